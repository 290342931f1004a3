/*
 * Serves as the game's start menu: onCreate sets the menu layout and then registers this activity
 * as the click listener for its three buttons, and onClick branches on the clicked view's id. Play
 * starts another screen through an intent carrying an action string, while the other two buttons
 * show dialogs whose content is an inflated layout.
 */
package np.com.pangait.ColorMatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MenuScreenActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_screen);
        addClickListener();
    }

    private void addClickListener() {
        ((Button)findViewById(R.id.bPlay)).setOnClickListener(this);
        ((Button)findViewById(R.id.bHowToPlay)).setOnClickListener(this);
        ((Button)findViewById(R.id.bAbout)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The builder is made on every click but used only by the two dialog branches; each
        // create() yields a new dialog, so repeated taps never reuse one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (v.getId()) {
            case R.id.bPlay:
                Intent intent = new Intent("np.com.pangait.ColorMatch.GAMESCREEN");
                startActivity(intent);
                break;
            case R.id.bHowToPlay:
                View howToPlayView = getLayoutInflater().inflate(R.layout.view_how_to_play, null);
                AlertDialog howToPlayDialog = builder.create();
                howToPlayDialog.setView(howToPlayView);
                howToPlayDialog.show();
                break;
            case R.id.bAbout:
                View dialogView = getLayoutInflater().inflate(R.layout.about, null);
                AlertDialog dialog = builder.create();
                dialog.setView(dialogView);
                dialog.show();
                break;
        }
    }

}
