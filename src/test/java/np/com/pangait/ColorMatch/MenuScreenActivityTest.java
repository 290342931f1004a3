/*
 * Checks, under Robolectric, that the launcher intent resolves to the menu activity and that each
 * of the menu's three buttons works. Every test starts from the menu built in the @Before method.
 * The dialog helper is static so the game screen's tests can reuse it for their own help button.
 */
package np.com.pangait.ColorMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app started as its launcher starts it, and the menu's three buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenActivityTest {

    private MenuScreenActivity menu;

    @Before
    public void launch() {
        // The intent is limited to this app's package, so resolving it can only pick one of the
        // app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // Fails early if another activity claims the launcher category, before any button test
        // runs.
        assertEquals(MenuScreenActivity.class.getName(), info.activityInfo.name);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable when a test begins.
        menu = Robolectric.buildActivity(MenuScreenActivity.class, launcher).setup().get();
    }

    /** Whether the dialog shown last is showing the given text. */
    static boolean latestDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole dialog window, title and body alike. findViewsWithText matches views
        // whose text contains the string, ignoring case, so a fragment such as the app name is
        // enough.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Both checks are needed, because a dismissed dialog still holds its views and would match
        // on text alone.
        return dialog.isShowing() && !found.isEmpty();
    }

    @Test
    public void startShowsTheMenu() {
        assertEquals("Play", ((Button) menu.findViewById(R.id.bPlay)).getText().toString());
        assertEquals("How to play", ((Button) menu.findViewById(R.id.bHowToPlay)).getText().toString());
        assertEquals("About", ((Button) menu.findViewById(R.id.bAbout)).getText().toString());
    }

    @Test
    public void playStartsTheGameScreen() {
        menu.findViewById(R.id.bPlay).performClick();
        // Robolectric launches nothing; the started intent is read back and resolved here to check
        // which activity it targets.
        Intent started = shadowOf(menu).getNextStartedActivity();
        ResolveInfo info = menu.getPackageManager().resolveActivity(started, 0);
        assertEquals(MyActivity.class.getName(), info.activityInfo.name);
        // Building the game from that same intent shows it opens with the answer row still hidden.
        MyActivity game = Robolectric.buildActivity(MyActivity.class, started).setup().get();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.questionRow).getVisibility());
    }

    @Test
    public void howToPlayShowsTheRules() {
        menu.findViewById(R.id.bHowToPlay).performClick();
        assertTrue(latestDialogShows(menu.getString(R.string.rules)));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        menu.findViewById(R.id.bAbout).performClick();
        assertTrue(latestDialogShows("ColorMatch"));
        assertTrue(latestDialogShows("Version " + BuildConfig.VERSION_NAME));
        // The latest dialog is the About one, so this checks that it does not also carry the rules
        // text.
        assertFalse(latestDialogShows(menu.getString(R.string.rules)));
    }
}
