/*
 * Gives every game test a freshly started QuizServer, cleared game statics and a signed package,
 * then stops the server after the test. Tests drive screens in two ways: next waits for the
 * activity the game itself started and builds it from that same Intent, and open builds a screen
 * from an Intent the test supplies. Time moves in two ways as well: waitFor idles the main looper
 * in real time until a condition holds, and pass advances the looper's clock.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.facebook.AccessToken;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import quizserver.QuizServer;

/**
 * Runs each test against a fresh server stand-in on 127.0.0.1 and a fresh app state, and drives
 * the screens as the system would: started activities are created from the Intent the game sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected QuizServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The game keeps these in static fields, which outlive one test's application.
        clearStatic(QuizDatabase.class, "helper");
        clearStatic(SoundManager.class, "context");
        clearStatic(SoundManager.class, "bgPlayer");
        AccessToken.setCurrentAccessToken(null);
        // Port 0 lets the server pick a free port. The game reads the address from the server.url
        // property, so the property must be set before any screen opens.
        server = QuizServer.start(0);
        System.setProperty("server.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // The login screen logs the app's key hash; Robolectric's package has no signature, a device's always does.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, even a failed one, so each test starts with its own
        // server.
        server.stop();
    }

    /**
     * Nulls a static field by reflection, so renaming the field in the game makes every test fail
     * here with NoSuchFieldException.
     */
    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, where the game's background tasks report, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds of wall time. Before each 10 ms sleep it idles the looper, so
        // results that background threads post get delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the given time pass on the main looper (timers and delayed posts). */
    protected static void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next activity the game starts, checks its class and creates it from that Intent. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the Intent it polled. Each call consumes
        // the next started Intent, so calls must follow the game's order of screens.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
