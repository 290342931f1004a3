/*
 * Runs a code-breaking game: a hidden row of four colours is drawn at random, and the player fills
 * rows of four guess buttons from a six-colour palette, for up to eight rows. A palette tap sets
 * selectedColor and a guess tap paints a cell. Once all four cells of the current row are set, the
 * row is locked and scored into a matching row of result pegs: black for a right colour in the
 * right place, white for a right colour elsewhere. Play moves to the next row unless the guess was
 * exact or eight rows are used, and in both of those cases the hidden row is revealed. The row and
 * resultRow counters advance together and pick which id arrays are active, while restart and quit
 * go through confirmation dialogs.
 */
package np.com.pangait.ColorMatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the palette colour that the next guess tap paints; it is always one of the
     * colorCircle literals, which changeButtonColor and unselectButton match by identity.
     */
    private String selectedColor;
    /**
     * The six palette colours; generateQuestion indexes it with 0..5, so its length must stay six
     * unless the random index changes with it.
     */
    private String[] colorCircle = {"red", "green", "yellow", "blue", "cyan", "magenta"};
    /**
     * The hidden answer, one colour per column, filled by generateQuestion and read by
     * generateResult.
     */
    private String[] question = {"","","",""};
    /**
     * Colours placed in the current row; slots are overwritten rather than cleared between rows,
     * which works because scoring waits until all four columns are set again.
     */
    private String[] guessColor = {"","","",""};
    /**
     * Marks which columns of the current row have been painted; makeARowDropable resets it to all
     * false, and handleDropColor sets entries until isAllColumnFilled sees four trues.
     */
    private Boolean[] guessColumn = {false, false, false, false};
    /**
     * Button ids per guess row, left to right; getCurrentRow maps row numbers 1 to 8 onto these
     * eight arrays.
     */
    private final int[] firstRowButtonIds = {R.id.guessButton11, R.id.guessButton12, R.id.guessButton13, R.id.guessButton14};
    private final int[] secondRowButtonIds = {R.id.guessButton21, R.id.guessButton22, R.id.guessButton23, R.id.guessButton24};
    private final int[] thirdRowButtonIds = {R.id.guessButton31, R.id.guessButton32, R.id.guessButton33, R.id.guessButton34};
    private final int[] fourthRowButtonIds = {R.id.guessButton41, R.id.guessButton42, R.id.guessButton43, R.id.guessButton44};
    private final int[] fifthRowButtonIds = {R.id.guessButton51, R.id.guessButton52, R.id.guessButton53, R.id.guessButton54};
    private final int[] sixthRowButtonIds = {R.id.guessButton61, R.id.guessButton62, R.id.guessButton63, R.id.guessButton64};
    private final int[] seventhRowButtonIds = {R.id.guessButton71, R.id.guessButton72, R.id.guessButton73, R.id.guessButton74};
    private final int[] eighthRowButtonIds = {R.id.guessButton81, R.id.guessButton82, R.id.guessButton83, R.id.guessButton84};
    /**
     * Peg ids per result row; getCurrentResultRow maps them with the same 1 to 8 numbering, and
     * generateResult fills them from the left.
     */
    private final int[] firstResultRowButtonIds = {R.id.resultButton11, R.id.resultButton12, R.id.resultButton13, R.id.resultButton14};
    private final int[] secondResultRowButtonIds = {R.id.resultButton21, R.id.resultButton22, R.id.resultButton23, R.id.resultButton24};
    private final int[] thirdResultRowButtonIds = {R.id.resultButton31, R.id.resultButton32, R.id.resultButton33, R.id.resultButton34};
    private final int[] fourthResultRowButtonIds = {R.id.resultButton41, R.id.resultButton42, R.id.resultButton43, R.id.resultButton44};
    private final int[] fifthResultRowButtonIds = {R.id.resultButton51, R.id.resultButton52, R.id.resultButton53, R.id.resultButton54};
    private final int[] sixthResultRowButtonIds = {R.id.resultButton61, R.id.resultButton62, R.id.resultButton63, R.id.resultButton64};
    private final int[] seventhResultRowButtonIds = {R.id.resultButton71, R.id.resultButton72, R.id.resultButton73, R.id.resultButton74};
    private final int[] eighthResultRowButtonIds = {R.id.resultButton81, R.id.resultButton82, R.id.resultButton83, R.id.resultButton84};

    /**
     * Current guess row, counted from 1; it is raised only after a row is scored without ending
     * the game, so it stays equal to resultRow during play.
     */
    private int row = 1;
    /**
     * Next result row to fill; generateResult raises it right after fetching that row's ids, so a
     * value of 9 after scoring means eight rows were used.
     */
    private int resultRow = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Red starts selected, and selectedColor must agree with the red palette drawable, since
        // unselectButton uses the name to know which button to restore.
        selectedColor = colorCircle[0];
        ((Button)findViewById(R.id.redButton)).setBackground(getResources().getDrawable(R.drawable.red_button_selected));
        // The answer is drawn and hidden before the first row is opened for taps.
        generateQuestion();
        makeARowDropable(firstRowButtonIds);
        addClickListener();
    }

    private void addClickListener() {
        ((Button)findViewById(R.id.bRestart)).setOnClickListener(this);
        ((Button)findViewById(R.id.bQuit)).setOnClickListener(this);
        ((Button)findViewById(R.id.bHelp)).setOnClickListener(this);
    }

    /**
     * Opens a row for input: each of its four buttons gets a listener that keeps this row's id
     * array, so taps reach handleDropColor with the right row. Resetting guessColumn here means
     * the new row must have all four cells painted before it is scored.
     */
    private void makeARowDropable(final int[] aRowButtonIds) {
        for(int i = 0; i < 4; i++) {
            ((Button)findViewById(aRowButtonIds[i])).setOnClickListener(new Button.OnClickListener(){

                @Override
                public void onClick(View v) {
                    handleDropColor(v, aRowButtonIds);
                }
            });
            guessColumn[i] = false;
        }
    }

    /**
     * Linear search giving the column 0..3 of the tapped button within the row, or -1 if the id is
     * not in it.
     */
    private int getIndexOf(int viewId, int[] aRowButtonIds) {
        for(int i = 0; i < aRowButtonIds.length; i++) {
            if(aRowButtonIds[i] == viewId) return i;
        }
        return -1;
    }

    /**
     * Paints the tapped cell with the selected colour and records it; when the last unset column
     * is filled, the row is disabled and scored. For example, tapping columns 0, 2, 2, 1, 3 scores
     * after the fifth tap, since the repeated 2 only repaints.
     */
    public void handleDropColor(View v, int[] aRowButtonIds) {
        int position = getIndexOf(v.getId(), aRowButtonIds);
        switch (position) {
            case 0:
                changeButtonColor((Button)findViewById(aRowButtonIds[0]), selectedColor);
                break;
            case 1:
                changeButtonColor((Button)findViewById(aRowButtonIds[1]), selectedColor);
                break;
            case 2:
                changeButtonColor((Button)findViewById(aRowButtonIds[2]), selectedColor);
                break;
            case 3:
                changeButtonColor((Button)findViewById(aRowButtonIds[3]), selectedColor);
                break;
        }
        guessColor[position] = selectedColor;
        guessColumn[position] = true;
        // A column counts once it is filled, so repainting a cell changes its colour without
        // triggering an early score.
        if(isAllColumnFilled()) {
            // disable clicking of the row
            makeCurrentRowDisable(row);
            // generateResult returns true when the game has ended, so only a non-final score opens
            // the next row; row is pre-incremented so the opened row and the counter match.
            if (!generateResult()) {
                makeAnotherRowFillable(++row);
            }
        }
    }

    private void makeAnotherRowFillable(int rowNumber) {
        makeARowDropable(getCurrentRow(rowNumber));
    }

    /**
     * Turns off clicks on the row's buttons while their listeners stay attached. The guard skips
     * numbers past 8, for which getCurrentRow would give ids of 0.
     */
    private void makeCurrentRowDisable(int rowNumber) {
        int [] aRow = getCurrentRow(rowNumber);
        if(rowNumber <= 8) {
            for(int i = 0; i < 4; i++) {
                ((Button)findViewById(aRow[i])).setClickable(false);
            }
        }
    }

    /**
     * Maps 1..8 to that row's id array; any other number gets a fresh array of four zeros.
     */
    private int [] getCurrentRow(int rowNumber) {
        int [] aRow = {0,0,0,0};
        switch (rowNumber) {
            case 1:
                aRow = firstRowButtonIds;
                break;

            case 2:
                aRow = secondRowButtonIds;
                break;

            case 3:
                aRow = thirdRowButtonIds;
                break;

            case 4:
                aRow = fourthRowButtonIds;
                break;

            case 5:
                aRow = fifthRowButtonIds;
                break;

            case 6:
                aRow = sixthRowButtonIds;
                break;

            case 7:
                aRow = seventhRowButtonIds;
                break;

            case 8:
                aRow = eighthRowButtonIds;
                break;
        }
        return aRow;
    }

    /**
     * Same mapping for result peg rows, with the same all-zero fallback outside 1..8.
     */
    private int [] getCurrentResultRow(int rowNumber) {
        int [] aResultRow = {0,0,0,0};
        switch(rowNumber) {
            case 1:
                aResultRow = firstResultRowButtonIds;
                break;

            case 2:
                aResultRow = secondResultRowButtonIds;
                break;

            case 3:
                aResultRow = thirdResultRowButtonIds;
                break;

            case 4:
                aResultRow = fourthResultRowButtonIds;
                break;

            case 5:
                aResultRow = fifthResultRowButtonIds;
                break;

            case 6:
                aResultRow = sixthResultRowButtonIds;
                break;

            case 7:
                aResultRow = seventhResultRowButtonIds;
                break;

            case 8:
                aResultRow = eighthResultRowButtonIds;
                break;
        }
        return aResultRow;
    }

    /**
     * True only when every column of the current row has been painted; the loop stops at the first
     * gap.
     */
    private Boolean isAllColumnFilled() {
        int i;
        Boolean isAllColumnFilled = true;
        for(i = 0; i < 4; i++) {
            if(!guessColumn[i]) {
                isAllColumnFilled = false;
                break;
            }
        }
        return isAllColumnFilled;
    }

    /**
     * Scores the current guess, paints the pegs and reports whether the game is over. Exact
     * matches are counted first and their answer slots marked used; then each remaining guess
     * colour claims the first unused answer slot of the same colour, so no answer slot is counted
     * twice.
     */
    private Boolean generateResult() {
        int i, j;
        int correctGuess = 0;
        int rightDiffPlace = 0;
        Boolean[] correctGuessMatched = {false, false, false, false};
        Boolean[] alreadyMatched = {false, false, false, false};
        for(i = 0 ; i < 4; i++) {
            // Colours are compared by reference, which matches here because both arrays hold only
            // the string literals used in this class.
            if (question[i] == guessColor[i]) {
                correctGuess++;
                correctGuessMatched[i] = true;
                alreadyMatched[i] = true;
            }
        }
        // For answer red, green, red, blue and guess red, red, blue, yellow: column 0 is exact;
        // the red at column 1 skips used slot 0 and claims slot 2; blue claims slot 3; yellow
        // finds nothing. The result is 1 black and 2 white.
        for(i = 0; i < 4; i++) {
            for(j = 0; j < 4; j++) {
                if(!correctGuessMatched[i] && !alreadyMatched[j]) {
                    if(guessColor[i] == question[j]) {
                        rightDiffPlace++;
                        alreadyMatched[j] = true;
                        break;
                    }
                }
            }
        }

        // Ids are fetched before resultRow advances, so this row's pegs are used and the counter
        // already points past them for the end-of-game check.
        int [] resultRowIds = getCurrentResultRow(resultRow);
        resultRow++;
        // Black pegs take the leftmost positions and white ones follow from index i, the count of
        // blacks; blacks plus whites never exceed four, so the indexes stay within the row.
        for (i = 0; i < correctGuess; i++) {
            Button button = (Button)findViewById(resultRowIds[i]);
            changeButtonColor(button, "black");
        }
        for(j = i; j < i + rightDiffPlace; j++) {
            Button button = (Button)findViewById(resultRowIds[j]);
            changeButtonColor(button, "white");
        }
        // On a win or a loss the answer row is shown. Returning true leaves the last row disabled
        // and opens no new one.
        if(correctGuess == 4) {
            findViewById(R.id.questionRow).setVisibility(View.VISIBLE);
            // player wins
            showAlert("Congratulation!!!", "You won the game.");
            return true;
        }
        else if(resultRow > 8){
            findViewById(R.id.questionRow).setVisibility(View.VISIBLE);
            // player loses the game.
            showAlert("Try again", "Sorry, You lose the game.");
            return true;
        }
        else
            return false;
    }

    /**
     * Shows a modal message that can be dismissed only with its Ok button, because
     * setCancelable(false) ignores back presses and outside taps.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }



    /**
     * Each colour is drawn independently, so repeats are possible. The answer row is hidden first.
     */
    private void generateQuestion() {
        int i;
        int colorIndex = -1;
        String questionColor;
        // INVISIBLE keeps the row's space in the layout, so it appears in place when revealed.
        findViewById(R.id.questionRow).setVisibility(View.INVISIBLE);
        for(i = 0; i < 4; i++) {
            // random() is in [0,1), so the truncated product is 0..5, each index equally likely.
            // For example, 0.95 × 6 = 5.7, which truncates to 5, giving magenta.
            colorIndex = (int)(Math.random()*6);
            questionColor = colorCircle[colorIndex];
            question[i] = questionColor;
            setQuestionColor(i, questionColor);
        }
    }

    /**
     * The cases have no break, so position i paints question buttons i through 3. Because
     * generateQuestion calls positions 0 to 3 in order, each later call repaints the trailing
     * buttons, and the final state matches question.
     */
    private void setQuestionColor(int position, String questionColor) {

        switch(position) {
            case 0:
                Button button = (Button)findViewById(R.id.question1);
                changeButtonColor(button, questionColor);
            case 1:
                button = (Button)findViewById(R.id.question2);
                changeButtonColor(button, questionColor);
            case 2:
                button = (Button)findViewById(R.id.question3);
                changeButtonColor(button, questionColor);
            case 3:
                button = (Button)findViewById(R.id.question4);
                changeButtonColor(button, questionColor);
        }
    }

    /**
     * Sets the background drawable for a colour name; a name other than the eight listed leaves
     * the button unchanged. Names are matched by reference, so callers must pass the literal
     * strings used in this class.
     */
    private void changeButtonColor(Button button, String color) {
        if(color == "red") {
            button.setBackground(getResources().getDrawable(R.drawable.red_button));
        }
        else if(color == "green") {
            button.setBackground(getResources().getDrawable(R.drawable.green_button));
        }
        else if(color == "yellow") {
            button.setBackground(getResources().getDrawable(R.drawable.yellow_button));
        }
        else if(color == "blue") {
            button.setBackground(getResources().getDrawable(R.drawable.blue_button));
        }
        else if(color == "cyan") {
            button.setBackground(getResources().getDrawable(R.drawable.cyan_button));
        }
        else if(color == "magenta") {
            button.setBackground(getResources().getDrawable(R.drawable.magenta_button));
        }
        else if(color == "black") {
            button.setBackground(getResources().getDrawable(R.drawable.black_button));
        }
        else if(color == "white") {
            button.setBackground(getResources().getDrawable(R.drawable.white_button));
        }
    }

    /**
     * Selects a palette colour: the old selection's button gets its plain drawable back first,
     * then the tapped one gets its selected drawable and its name becomes selectedColor. An id
     * outside the six cases changes nothing.
     */
    public void onColorSelected (View v) {
        switch (v.getId()) {
            case R.id.redButton:
                unselectButton();
                ((Button)findViewById(R.id.redButton)).setBackground(getResources().getDrawable(R.drawable.red_button_selected));
                selectedColor = "red";
                break;
            case R.id.greenButton:
                unselectButton();
                ((Button)findViewById(R.id.greenButton)).setBackground(getResources().getDrawable(R.drawable.green_button_selected));
                selectedColor = "green";
                break;
            case R.id.yellowButton:
                unselectButton();
                ((Button)findViewById(R.id.yellowButton)).setBackground(getResources().getDrawable(R.drawable.yellow_button_selected));
                selectedColor = "yellow";
                break;
            case R.id.blueButton:
                unselectButton();
                ((Button)findViewById(R.id.blueButton)).setBackground(getResources().getDrawable(R.drawable.blue_button_selected));
                selectedColor = "blue";
                break;
            case R.id.cyanButton:
                unselectButton();
                ((Button)findViewById(R.id.cyanButton)).setBackground(getResources().getDrawable(R.drawable.cyan_button_selected));
                selectedColor = "cyan";
                break;
            case R.id.magentaButton:
                unselectButton();
                ((Button)findViewById(R.id.magentaButton)).setBackground(getResources().getDrawable(R.drawable.magenta_button_selected));
                selectedColor = "magenta";
                break;
        }
    }

    /**
     * Must run before selectedColor changes, because the current name decides which palette button
     * to restore.
     */
    private void unselectButton() {
        // unselect the selected button
        if(selectedColor == "red")
            ((Button)findViewById(R.id.redButton)).setBackground(getResources().getDrawable(R.drawable.red_button));
        else if (selectedColor == "green")
            ((Button)findViewById(R.id.greenButton)).setBackground(getResources().getDrawable(R.drawable.green_button));
        else if(selectedColor == "yellow")
            ((Button)findViewById(R.id.yellowButton)).setBackground(getResources().getDrawable(R.drawable.yellow_button));
        else if (selectedColor == "blue")
            ((Button)findViewById(R.id.blueButton)).setBackground(getResources().getDrawable(R.drawable.blue_button));
        else if (selectedColor == "cyan")
            ((Button)findViewById(R.id.cyanButton)).setBackground(getResources().getDrawable(R.drawable.cyan_button));
        else if (selectedColor == "magenta")
            ((Button)findViewById(R.id.magentaButton)).setBackground(getResources().getDrawable(R.drawable.magenta_button));    }

    /**
     * Handles the three control buttons. Only Restart and Quit ask for confirmation, and Help uses
     * the builder to show the how-to-play layout in a plain dialog.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (v.getId()) {
            case R.id.bRestart:
                builder.setTitle("Restart the game.");
                builder.setMessage("Are you sure?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartGame();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.bQuit:
                exitDialog();
                break;
            case R.id.bHelp:
                View dialogView = getLayoutInflater().inflate(R.layout.view_how_to_play, null);
                AlertDialog dialog = builder.create();
                dialog.setView(dialogView);
                dialog.show();
                break;
        }
    }

    /**
     * Asks before leaving: Exit finishes this activity, and Keep Playing only dismisses the
     * dialog. Both the Quit button and back lead here.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit.");
        builder
                .setMessage("Are you sure you want to quit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Keep Playing", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Back goes to the same confirmation as Quit instead of closing the game at once.
     */
    @Override
    public void onBackPressed() {
        exitDialog();
    }

    /**
     * Restarts by finishing this instance and starting a new one with the same intent, so every
     * field, the answer and all rows begin fresh; finish() only schedules the close, so the start
     * call after it still runs.
     */
    private void restartGame() {
        finish();
        Intent intent = getIntent();
        startActivity(intent);
    }
}
