/*
 * Checks the main menu under Robolectric: what each button opens, the volume toggle, where guests
 * are sent, the hi-score list and logout. Helpers open a fresh menu after QuizDatabase.init, store
 * a logged-in user in prefs, and read the resource id an ImageView's drawable was created from, so
 * icons can be compared with R.mipmap ids. Tests that need a logged-in user call logIn before
 * menu(), so the screen opens in that state. Dialogs are reached through
 * ShadowDialog.getLatestDialog, which gives the most recently shown one.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telnero.zehniazmaishquizapp.activities.ActivityMainMenu;
import com.telnero.zehniazmaishquizapp.activities.ActivitySetting;
import com.telnero.zehniazmaishquizapp.activities.ActivityUpdateProfile;
import com.telnero.zehniazmaishquizapp.activities.ActivityUserLogin;
import com.telnero.zehniazmaishquizapp.activities.Hi_Score;
import com.telnero.zehniazmaishquizapp.activities.SegmentActivity;
import com.telnero.zehniazmaishquizapp.activities.Web_View_Class;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.beans.UserBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.LoginTask;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.ScoreSyncTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 2, the main menu's buttons; job 13, hi-score; job 15, logout. */
public class MainMenuTest extends GameTestBase {

    /**
     * A second init in the same test keeps stored rows: logoutClearsLoginAndScores inserts a
     * score, then opens the menu through here and still finds that one score.
     */
    private ActivityMainMenu menu() {
        QuizDatabase.init(app);
        return open(ActivityMainMenu.class, new Intent(app, ActivityMainMenu.class));
    }

    /**
     * User type 1 with name Asad and this email; moreApps expects the email in the page URL, and
     * the hi-score test expects the name in a row.
     */
    private void logIn() {
        PrefsHelper.saveLoginInfo(app, new UserBean(1, "Asad", "asad@example.pk", "password1"));
    }

    /**
     * Robolectric's drawable shadow records the resource the drawable was inflated from, so the
     * result can be compared directly with R.mipmap ids.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * performClick runs the view's click listener at once on the test thread.
     */
    private static void click(ActivityMainMenu menu, int id) {
        menu.findViewById(id).performClick();
    }

    @Test
    public void buttonsOpenTheirScreensAndDialogs() {
        ActivityMainMenu menu = menu();
        // Each click is followed by next with the class it should start, checked before the next
        // click so each started screen is matched to its button.
        click(menu, R.id.start);
        next(SegmentActivity.class);
        click(menu, R.id.settings);
        next(ActivitySetting.class);

        click(menu, R.id.share_icon);
        // The share button wraps an ACTION_SEND in a chooser, so the intent that is actually
        // shared is the chooser's EXTRA_INTENT; its text must end with details?id= and this app's
        // package name.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        // About and help each show a custom dialog with a R.id.text view and a close button;
        // closing it must dismiss it.
        for (int id : new int[]{R.id.aboutus, R.id.help_icon}) {
            click(menu, id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(dialog.findViewById(R.id.text));
            dialog.findViewById(R.id.close_btn).performClick();
            assertFalse(dialog.isShowing());
        }
        // Only help's text is compared, against the help_text string resource.
        click(menu, R.id.help_icon);
        assertEquals(app.getString(R.string.help_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void volumeSetsBothSoundsAndItsIcon() {
        // Only background sound is turned off; effects stay at their default of on (SettingsTest
        // sees the same default), so the menu opens in a mixed state and shows volume_off.
        PrefsHelper.setBgSoundEnabled(app, false);
        ActivityMainMenu menu = menu();
        ImageView volume = menu.findViewById(R.id.volume);
        assertEquals(R.mipmap.volume_off, image(volume));

        // From a mixed state one tap turns both on, the next both off.
        volume.performClick();
        assertTrue(PrefsHelper.isBgSoundEnabled(app) && PrefsHelper.isSoundEffectEnabled(app));
        assertEquals(R.mipmap.volume_on, image(volume));
        volume.performClick();
        assertFalse(PrefsHelper.isBgSoundEnabled(app) || PrefsHelper.isSoundEffectEnabled(app));
        assertEquals(R.mipmap.volume_off, image(volume));
    }

    @Test
    public void guestsAreSentToSignUpOrLogin() {
        // With no login stored, hi-score shows a dialog whose register button leads to
        // ActivityUpdateProfile; each menu() call opens a fresh menu.
        click(menu(), R.id.hiscore);
        ShadowDialog.getLatestDialog().findViewById(R.id.register_btn).performClick();
        next(ActivityUpdateProfile.class);

        click(menu(), R.id.more_apps);
        next(ActivityUserLogin.class);
    }

    @Test
    public void moreAppsOpensServerPageForLoggedInUser() {
        logIn();
        click(menu(), R.id.more_apps);
        Web_View_Class page = next(Web_View_Class.class);
        String url = page.getIntent().getStringExtra("url");
        // startsWith allows further query parameters after usertype; the url is passed as the
        // message so a failure prints it.
        assertTrue(url, url.startsWith(server.url() + "/zehniazmaish/?email=asad@example.pk&usertype=Default"));
    }

    @Test
    public void hiScoreListsRankedPlayersAndTotalsLocalPoints() throws Exception {
        QuizDatabase.init(app);
        // execute().get() blocks until each task ends, so both users exist on the server and
        // Bilal's synced score of 50 is there before the menu opens.
        new LoginTask(1, "Asad", "password1", "asad@example.pk", true, true, null).execute().get();
        new LoginTask(1, "Bilal", "password2", "bilal@example.pk", true, true, null).execute().get();
        new ScoreSyncTask("bilal@example.pk", "password2", 1,
                Arrays.asList(new ScoreBean(0, 1, 101, 50, 1, 5, true))).execute().get();
        logIn();
        // These local scores belong to the logged-in Asad and are never synced, so his row shows 0
        // while the total below is 30 + 12 = 42.
        QuizDatabase.insertScore(new ScoreBean(0, 1, 101, 30, 1, 5, true));
        QuizDatabase.insertScore(new ScoreBean(0, 2, 201, 12, 2, 4, false));

        click(menu(), R.id.hiscore);
        Hi_Score hiScore = next(Hi_Score.class);
        // Taken right after next, so this is the dialog the hi-score screen shows while loading;
        // the list is only read once it is dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        ListView list = hiScore.findViewById(R.id.listViewHiScore);
        assertEquals(2, list.getAdapter().getCount());
        // Each row is rank, score, name: Bilal ranks first with 50, Asad second with 0.
        String[][] rows = {{"1", "50", "Bilal"}, {"2", "0", "Asad"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txtSNo)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.txtScore)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.txtParticipent)).getText().toString());
        }
        assertEquals("42", ((TextView) hiScore.findViewById(R.id.totalPoints)).getText().toString());
    }

    @Test
    public void logoutClearsLoginAndScores() {
        logIn();
        QuizDatabase.init(app);
        QuizDatabase.insertScore(new ScoreBean(0, 1, 101, 30, 1, 5, true));
        ActivityMainMenu menu = menu();
        ImageView button = menu.findViewById(R.id.login_btn);
        // A logged-in menu shows the logout image on the login button.
        assertEquals(R.mipmap.logout_btn, image(button));

        // Offline, the tap only warns and nothing is cleared.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored; with no active network the app sees
        // itself as offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        assertEquals(1, QuizDatabase.findAllScores().size());
        // Back online, the same tap shows a confirmation whose positive button reads Yes;
        // confirming clears the stored login and all scores, swaps the icon back to login_btn, and
        // the next tap opens the login screen.
        shadowOf(cm).setActiveNetworkInfo(network);

        button.performClick();
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        assertNull(PrefsHelper.getLoginInfo(app));
        assertTrue(QuizDatabase.findAllScores().isEmpty());
        assertEquals(R.mipmap.login_btn, image(button));
        button.performClick();
        next(ActivityUserLogin.class);
    }
}
