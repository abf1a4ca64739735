/*
 * Robolectric test of the forgot-password screen. It first runs LoginTask so the server knows the
 * email, then checks three cases: a malformed email only sets a field error, a known email gets
 * the reset message, and an unknown one gets the not-registered message.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telnero.zehniazmaishquizapp.activities.ActivityForgotPassword;
import com.telnero.zehniazmaishquizapp.utils.LoginTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 12: forgot password checks the email, then shows the stand-in's message. */
public class ForgotPasswordTest extends GameTestBase {

    @Test
    public void resetShowsServerMessage() {
        boolean[] done = new boolean[1];
        // Runs LoginTask so the server knows the email used below; waitFor polls until its
        // callback sets done[0].
        new LoginTask(1, "Asha", "secret123", "asha@example.com", false, true, (s, t, n, p, e, m) -> done[0] = true).execute();
        waitFor(() -> done[0]);
        ActivityForgotPassword screen = open(ActivityForgotPassword.class, new Intent());
        EditText email = screen.findViewById(R.id.email);
        View reset = screen.findViewById(R.id.reset);

        email.setText("asha@");
        reset.performClick();
        assertEquals("Invalid Email", String.valueOf(email.getError()));
        email.setText("asha@example.com");
        reset.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Requests run one after another, so a request for the invalid email would have answered first.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("A password reset mail has been sent to asha@example.com", ShadowToast.getTextOfLatestToast());

        email.setText("nobody@example.com");
        reset.performClick();
        // The count must go above 1, because the earlier toast is still counted.
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("nobody@example.com is not registered", ShadowToast.getTextOfLatestToast());
    }
}
