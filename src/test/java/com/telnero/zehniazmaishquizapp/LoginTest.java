/*
 * Drives ActivityUserLogin through email, Facebook and Google sign-in against the local
 * QuizServer. It checks the stored login info and the merge of server scores into the local
 * database. Each test prepares the server with the game's own LoginTask, which registers the
 * account, and ScoreSyncTask, which uploads scores. The Facebook and Google flows are completed by
 * handing the login screen result Intents for the requests it started. Success is detected through
 * the message of the latest alert dialog.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.telnero.zehniazmaishquizapp.activities.ActivityUserLogin;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.beans.UserBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.LoginTask;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.ScoreSyncTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 9 and 10: login by email, Facebook and Google against the stand-in; LoginTask's leaderboard merge. */
public class LoginTest extends GameTestBase {
    private static final String EMAIL = "asha@example.com";
    private static final String PASSWORD = "secret123";
    private ActivityUserLogin login;

    @Before
    public void openLogin() {
        // The launcher opens the database before any login.
        QuizDatabase.init(app);
        login = open(ActivityUserLogin.class, new Intent());
    }

    /** Registers Asha at the stand-in and syncs her scores there: {segment, level, score, playCount, questionsAnswered}. */
    private void registerWithScores(int[]... scores) {
        boolean[] done = new boolean[1];
        // The callback only sets a flag, so setup goes on once the task has answered, whatever the
        // outcome.
        new LoginTask(1, "Asha", PASSWORD, EMAIL, false, true, (s, t, n, p, e, m) -> done[0] = true).execute();
        waitFor(() -> done[0]);
        ScoreBean[] beans = new ScoreBean[scores.length];
        for (int i = 0; i < scores.length; i++) {
            int[] s = scores[i];
            beans[i] = new ScoreBean(0, s[0], s[1], s[2], s[3], s[4], true);
        }
        // Uploads the rows under the same email and password so a later login pulls them back.
        // Called with no arrays, it leaves the account with no scores.
        ScoreSyncTask sync = new ScoreSyncTask(EMAIL, PASSWORD, 1, Arrays.asList(beans));
        sync.execute();
        waitFor(() -> sync.getStatus() == AsyncTask.Status.FINISHED);
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null until an alert has been shown, so waitFor can poll it before the login
        // result arrives.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void assertScore(int segment, int level, int score, int playCount, int answered) {
        ScoreBean sc = QuizDatabase.findScore(segment, level);
        assertEquals(Arrays.asList(score, playCount, answered), Arrays.asList(sc.getScore(), sc.getPlayCount(), sc.getQuestionsAnswered()));
    }

    @Test
    public void emailLoginStoresUserAndMergesLeaderboard() {
        registerWithScores(new int[]{1, 101, 40, 2, 5});
        ((EditText) login.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        // Login runs on a background task. The success dialog is what the test waits for before
        // reading the stored user and scores.
        waitFor(() -> "Successfully Logged In".equals(dialogMessage()));
        UserBean user = PrefsHelper.getLoginInfo(app);
        assertEquals(Arrays.asList(1, "Asha", EMAIL), Arrays.asList(user.getUserType(), user.getName(), user.getEmail()));
        // There are no local rows, so the server's row for level 101 is inserted as it came.
        assertScore(1, 101, 40, 2, 5);
    }

    @Test
    public void emailLoginErrors() {
        registerWithScores();
        EditText email = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);
        TextView button = login.findViewById(R.id.login);
        // Each invalid field stops the click at local validation. The field gets an error, and no
        // dialog or request follows.
        email.setText("asha@");
        button.performClick();
        assertEquals("Invalid Email", String.valueOf(email.getError()));
        email.setText(EMAIL);
        button.performClick();
        assertEquals("Enter Password", String.valueOf(password.getError()));
        assertNull(ShadowDialog.getLatestDialog());

        password.setText("secret124");
        button.performClick();
        // The button stays disabled while the request is in flight and is re-enabled once the
        // server's rejection comes back, which the wait keys on.
        assertFalse(button.isEnabled());
        waitFor(button::isEnabled);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(PrefsHelper.getLoginInfo(app));
    }

    @Test
    public void facebookLogin() {
        login.findViewById(R.id.facebook_login_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CallbackManager.ACTION_LOGIN, started.intent.getAction());
        // A cancelled Facebook result must show no dialog. pass lets any posted callbacks run
        // before that is checked.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        pass(100);
        assertNull(ShadowDialog.getLatestDialog());

        login.findViewById(R.id.facebook_login_button).performClick();
        started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CallbackManager.LOGIN_REQUEST_CODE, started.requestCode);
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CallbackManager.EXTRA_ID, "fb-77").putExtra(CallbackManager.EXTRA_NAME, "Bilal"));
        waitFor(() -> "Successfully Logged In".equals(dialogMessage()));
        UserBean user = PrefsHelper.getLoginInfo(app);
        // A Facebook login stores user type 2 and keeps the Facebook id in the email field.
        assertEquals(Arrays.asList(2, "Bilal", "fb-77"), Arrays.asList(user.getUserType(), user.getName(), user.getEmail()));
    }

    @Test
    public void googleLogin() {
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, started.intent.getAction());
        assertEquals(9001, started.requestCode);
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        // A cancelled Google result shows its error toast at once, with no waiting needed.
        assertEquals("Error in Google Sign in", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.sign_in_button).performClick();
        started = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Sara").putExtra(GoogleSignInApi.EXTRA_EMAIL, "sara@example.com"));
        waitFor(() -> "Successfully Logged In".equals(dialogMessage()));
        UserBean user = PrefsHelper.getLoginInfo(app);
        // A Google login stores user type 3 with the account email.
        assertEquals(Arrays.asList(3, "Sara", "sara@example.com"), Arrays.asList(user.getUserType(), user.getName(), user.getEmail()));
    }

    /** Rule: existing rows add the play count, keep the best score and take questionsAnswered; zero fields skip; new rows insert. */
    @Test
    public void leaderboardMerge() {
        QuizDatabase.insertScore(new ScoreBean(0, 1, 101, 50, 3, 4, false));
        QuizDatabase.insertScore(new ScoreBean(0, 1, 102, 20, 1, 2, false));
        registerWithScores(new int[]{1, 101, 30, 2, 6}, new int[]{1, 102, 35, 1, 5},
                new int[]{2, 201, 0, 4, 3}, new int[]{2, 202, 15, 1, 5});
        boolean[] result = new boolean[2];
        // This LoginTask run, with the boolean pair reversed from registerWithScores, performs the
        // merge checked below. result[0] marks completion and result[1] holds the success flag.
        new LoginTask(1, "", PASSWORD, EMAIL, true, false, (s, t, n, p, e, m) -> {
            result[0] = true;
            result[1] = s;
        }).execute();
        waitFor(() -> result[0]);
        assertTrue(result[1]);
        // Level 101: local 50 with 3 plays and 4 answered meets the server's 30 with 2 plays and 6
        // answered. The result is the best score 50, plays 3 + 2 = 5 and answered 6.
        assertScore(1, 101, 50, 5, 6);
        // Level 102: the server's 35 beats the local 20, plays become 1 + 1 = 2 and answered
        // becomes the server's 5.
        assertScore(1, 102, 35, 2, 5);
        // The server row for level 201 has a score of 0, so it is skipped instead of inserted.
        assertNull(QuizDatabase.findScore(2, 201));
        assertScore(2, 202, 15, 1, 5);
        // Three rows remain: the two merged rows and the new row for level 202.
        assertEquals(3, QuizDatabase.findAllScores().size());
    }
}
