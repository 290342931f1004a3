/*
 * Plays the game screen through its views, as a user would after pressing Play on the menu.
 * Colours are picked on a palette and tapped into guess slots; score pegs, the hidden answer row
 * and alert dialogs are read back. Drawables are identified by the resource id they were created
 * from. Slot and peg ids are looked up by name from row and column numbers. One test fixes the
 * secret answer through reflection so that a scoring case can be traced exactly.
 */
package np.com.pangait.ColorMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen, opened from the menu's Play button. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    /**
     * The palette buttons and the plain drawables are in the same colour order, so an index in one
     * list selects the matching entry in the other.
     */
    private static final List<Integer> PALETTE = Arrays.asList(R.id.redButton, R.id.greenButton,
            R.id.yellowButton, R.id.blueButton, R.id.cyanButton, R.id.magentaButton);
    private static final List<Integer> PLAIN = Arrays.asList(R.drawable.red_button, R.drawable.green_button,
            R.drawable.yellow_button, R.drawable.blue_button, R.drawable.cyan_button, R.drawable.magenta_button);
    /**
     * The four hidden views holding the secret answer, in column order 1 to 4.
     */
    private static final int[] ANSWER = {R.id.question1, R.id.question2, R.id.question3, R.id.question4};

    private MyActivity game;

    @Before
    public void openFromMenu() {
        MenuScreenActivity menu = Robolectric.buildActivity(MenuScreenActivity.class).setup().get();
        menu.findViewById(R.id.bPlay).performClick();
        Intent playIntent = shadowOf(menu).getNextStartedActivity();
        game = Robolectric.buildActivity(MyActivity.class, playIntent).setup().get();
    }

    private int drawableOf(int viewId) {
        // Returns the resource id recorded by Robolectric's shadow when the background drawable
        // was inflated.
        return shadowOf(game.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /** Whether the code has painted the view with one of its colour drawables. */
    private boolean painted(int viewId) {
        // An unpainted slot or peg is taken to have a background that is not a BitmapDrawable.
        return game.findViewById(viewId).getBackground() instanceof BitmapDrawable;
    }

    /** Picks the palette colour that the given plain drawable shows, then taps the slot. */
    private void paint(int row, int column, int plainDrawable) {
        // Maps the drawable to its palette button through the shared index. For example,
        // blue_button is at index 3 in PLAIN, which selects blueButton.
        game.findViewById(PALETTE.get(PLAIN.indexOf(plainDrawable))).performClick();
        game.findViewById(slot(row, column)).performClick();
    }

    private int slot(int row, int column) {
        // For example, row 2 and column 1 build "guessButton21". getIdentifier returns 0 when no
        // such id exists.
        return game.getResources().getIdentifier("guessButton" + row + column, "id", game.getPackageName());
    }

    private int peg(int row, int column) {
        return game.getResources().getIdentifier("resultButton" + row + column, "id", game.getPackageName());
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String titleOf(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles the main looper so that handlers posted by the click run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newGameHidesAFourColourAnswerAndOpensRowOne() {
        assertEquals(View.INVISIBLE, game.findViewById(R.id.questionRow).getVisibility());
        for (int id : ANSWER) {
            assertTrue(PLAIN.contains(drawableOf(id)));
        }
        // Red is selected at start, so the first tap on slot 1,1 paints it red. Row 2 stays closed
        // until row 1 is scored.
        assertEquals(R.drawable.red_button_selected, drawableOf(R.id.redButton));
        game.findViewById(slot(1, 1)).performClick();
        assertEquals(R.drawable.red_button, drawableOf(slot(1, 1)));
        game.findViewById(slot(2, 1)).performClick();
        assertFalse(painted(slot(2, 1)));
    }

    @Test
    public void pickingAColourMovesTheHighlight() {
        game.findViewById(R.id.cyanButton).performClick();
        assertEquals(R.drawable.cyan_button_selected, drawableOf(R.id.cyanButton));
        assertEquals(R.drawable.red_button, drawableOf(R.id.redButton));
        game.findViewById(slot(1, 3)).performClick();
        assertEquals(R.drawable.cyan_button, drawableOf(slot(1, 3)));
    }

    @Test
    public void fullRowScoresBlackThenWhiteAndOpensTheNextRow() throws Exception {
        Field question = MyActivity.class.getDeclaredField("question");
        question.setAccessible(true);
        // Replaces the secret answer with colour names so the pegs below can be predicted.
        question.set(game, new String[] {"red", "red", "blue", "green"});
        paint(1, 1, R.drawable.red_button);
        paint(1, 2, R.drawable.green_button);
        paint(1, 2, R.drawable.blue_button);
        // Tapping a filled slot again before the row is complete repaints it, and no pegs appear
        // until all four slots are filled.
        assertEquals(R.drawable.blue_button, drawableOf(slot(1, 2)));
        assertFalse(painted(peg(1, 1)));
        paint(1, 3, R.drawable.red_button);
        paint(1, 4, R.drawable.red_button);
        // Guess red, blue, red, red against red, red, blue, green gives one black for column 1.
        // The rest of the answer, red, blue, green, matches one blue and only one of the two
        // remaining reds, so the duplicate red earns no third white and peg 4 stays blank.
        assertEquals(R.drawable.black_button, drawableOf(peg(1, 1)));
        assertEquals(R.drawable.white_button, drawableOf(peg(1, 2)));
        assertEquals(R.drawable.white_button, drawableOf(peg(1, 3)));
        assertFalse(painted(peg(1, 4)));
        // Once a row is scored its slots stop taking taps, and the next row opens.
        assertFalse(game.findViewById(slot(1, 1)).isClickable());
        paint(2, 1, R.drawable.yellow_button);
        assertEquals(R.drawable.yellow_button, drawableOf(slot(2, 1)));
    }

    @Test
    public void rightGuessRevealsTheAnswerAndWins() {
        for (int column = 1; column <= 4; column++) {
            // Copies each hidden answer colour into the matching slot, which gives four blacks.
            paint(1, column, drawableOf(ANSWER[column - 1]));
        }
        for (int column = 1; column <= 4; column++) {
            assertEquals(R.drawable.black_button, drawableOf(peg(1, column)));
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.questionRow).getVisibility());
        assertEquals("Congratulation!!!", titleOf(latestAlert()));
        game.findViewById(slot(2, 1)).performClick();
        assertFalse(painted(slot(2, 1)));
    }

    @Test
    public void eighthWrongGuessRevealsTheAnswerAndLoses() {
        // Finds a colour the answer does not use; with six colours and four places, at least two
        // are always absent. The last one in palette order is kept, so every guess scores no pegs
        // at all.
        int missing = R.drawable.red_button;
        for (int plain : PLAIN) {
            boolean inAnswer = false;
            for (int id : ANSWER) {
                inAnswer |= drawableOf(id) == plain;
            }
            if (!inAnswer) missing = plain;
        }
        for (int row = 1; row <= 8; row++) {
            // The answer stays hidden through each of the first seven wrong rows and is shown only
            // after the eighth.
            assertEquals(View.INVISIBLE, game.findViewById(R.id.questionRow).getVisibility());
            for (int column = 1; column <= 4; column++) {
                paint(row, column, missing);
            }
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.questionRow).getVisibility());
        assertEquals("Try again", titleOf(latestAlert()));
    }

    @Test
    public void restartAsksFirst() {
        game.findViewById(R.id.bRestart).performClick();
        assertEquals("Are you sure?", shadowOf(latestAlert()).getMessage().toString());
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        game.findViewById(R.id.bRestart).performClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        // Confirming finishes this screen and starts a new one with the game screen's action,
        // which opens with its answer hidden again.
        Intent restarted = shadowOf(game).getNextStartedActivity();
        assertEquals("np.com.pangait.ColorMatch.GAMESCREEN", restarted.getAction());
        MyActivity fresh = Robolectric.buildActivity(MyActivity.class, restarted).setup().get();
        assertEquals(View.INVISIBLE, fresh.findViewById(R.id.questionRow).getVisibility());
    }

    @Test
    public void quitAndBackAskBeforeLeaving() {
        game.findViewById(R.id.bQuit).performClick();
        AlertDialog quit = latestAlert();
        assertEquals("Exit.", titleOf(quit));
        press(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        // A back press sent as key down then up raises a fresh Exit dialog instead of closing the
        // screen.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(game.isFinishing());
        assertTrue(latestAlert() != quit && latestAlert().isShowing());
        assertEquals("Exit.", titleOf(latestAlert()));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void helpShowsTheRules() {
        game.findViewById(R.id.bHelp).performClick();
        // The help button shows the same rules text as the menu's How to play dialog.
        assertTrue(MenuScreenActivityTest.latestDialogShows(game.getString(R.string.rules)));
    }
}
