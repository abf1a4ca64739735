/*
 * Drives ActivityUpdateProfile's register form. Each test gets an initialised database and a new
 * screen from @Before; register fills the four fields anew and taps the register button, and
 * awaitRegistered polls until the latest alert dialog carries the success message. assertLoggedIn
 * compares the user stored in prefs (type, name, email, password) with the fixed EMAIL and
 * PASSWORD and the given name, so the name is where the tests differ.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnero.zehniazmaishquizapp.activities.ActivityMainMenu;
import com.telnero.zehniazmaishquizapp.activities.ActivityUpdateProfile;
import com.telnero.zehniazmaishquizapp.activities.Hi_Score;
import com.telnero.zehniazmaishquizapp.beans.UserBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.LoginTask;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 11: registering on ActivityUpdateProfile at the stand-in, its field errors and an already registered email. */
public class RegisterTest extends GameTestBase {
    private static final String EMAIL = "asha@example.com";
    /**
     * Nine characters, over the eight-character minimum that fieldErrorsSendNothing checks.
     */
    private static final String PASSWORD = "secret123";
    private ActivityUpdateProfile screen;

    @Before
    public void openRegister() {
        QuizDatabase.init(app);
        screen = open(ActivityUpdateProfile.class, new Intent());
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private void register(String name, String email, String password, String repeat) {
        field(R.id.userName).setText(name);
        field(R.id.email).setText(email);
        field(R.id.password).setText(password);
        field(R.id.repassword).setText(repeat);
        screen.findViewById(R.id.btnReginter).performClick();
    }

    private static AlertDialog awaitRegistered() {
        // The latest alert is null until one is shown, so it is checked first; String.valueOf
        // turns a null message into text instead of failing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Successfully Registered User".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertLoggedIn(String name) {
        UserBean user = PrefsHelper.getLoginInfo(app);
        assertEquals(Arrays.asList(1, name, EMAIL, PASSWORD), Arrays.asList(user.getUserType(), user.getName(), user.getEmail(), user.getPassword()));
    }

    @Test
    public void registerLogsInAndOpensMainMenu() {
        register("Asha", EMAIL, PASSWORD, PASSWORD);
        AlertDialog done = awaitRegistered();
        // The name comes back from the stand-in's login, so the user is registered there.
        assertLoggedIn("Asha");
        // Confirming the success dialog leads on to the main menu.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(ActivityMainMenu.class);
    }

    @Test
    public void urduNameComesBackAsTypedAndShowsInTheHiScoreList() {
        // A non-ASCII name with a space must come back unchanged from the server and appear in the
        // hi-score list, which fills asynchronously, hence the wait for one row.
        String name = "عائشہ نور";
        register(name, EMAIL, PASSWORD, PASSWORD);
        awaitRegistered();
        assertLoggedIn(name);
        ListView list = open(Hi_Score.class, new Intent()).findViewById(R.id.listViewHiScore);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(name, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtParticipent)).getText().toString());
    }

    @Test
    public void fieldErrorsSendNothing() {
        // Each call breaks one rule at a time: "short12" has seven characters, the repeat differs,
        // the email has no dot after the @, the name is empty.
        register("Asha", EMAIL, "short12", "short12");
        assertEquals("Password Should be 8 charecters or more", String.valueOf(field(R.id.password).getError()));
        register("Asha", EMAIL, PASSWORD, "secret124");
        assertEquals("Password does not match", String.valueOf(field(R.id.repassword).getError()));
        register("Asha", "asha@example", PASSWORD, PASSWORD);
        assertEquals("Invalid Email", String.valueOf(field(R.id.email).getError()));
        register("", EMAIL, PASSWORD, PASSWORD);
        assertEquals("Invalid User Name", String.valueOf(field(R.id.userName).getError()));
        // No dialog was shown and no login stored, so no registration went through.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(PrefsHelper.getLoginInfo(app));
    }

    @Test
    public void registeredEmailWithSamePasswordLogsIn() {
        boolean[] done = new boolean[1];
        // Registers the email first as Asha; the callback only flags that the task finished,
        // ignoring its six arguments.
        new LoginTask(1, "Asha", PASSWORD, EMAIL, false, true, (s, t, n, p, e, m) -> done[0] = true).execute();
        waitFor(() -> done[0]);
        // Signing up again with the same email and password logs in with the name already stored,
        // Asha, not the one typed.
        register("Someone", EMAIL, PASSWORD, PASSWORD);
        awaitRegistered();
        assertLoggedIn("Asha");
    }
}
