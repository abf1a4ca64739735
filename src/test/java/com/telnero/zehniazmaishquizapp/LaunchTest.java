/*
 * Checks the launch path from splash screen to menu. The first launch fetches and stores four
 * segments and clears the first-run flag, and later launches skip the fetch. A first launch that
 * gets no segments still reaches the menu but leaves the flag set and the segment table empty.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.telnero.zehniazmaishquizapp.activities.ActivityMainMenu;
import com.telnero.zehniazmaishquizapp.activities.SplashScreen;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1, launch: first-run segment sync, later launches, first runs that get no segments. */
public class LaunchTest extends GameTestBase {

    /**
     * Opens the splash screen from the launcher Intent and waits for it to start the main menu,
     * failing if it starts any other screen first.
     */
    private void launch() {
        open(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        next(ActivityMainMenu.class);
    }

    @Test
    public void firstLaunchStoresSegmentsAndLaterLaunchesDoNotFetch() {
        launch();
        assertEquals(4, QuizDatabase.findAllSegments().size());
        assertFalse(PrefsHelper.isFirstRun(app));

        // A fetch would fail here and say so before the menu opens.
        System.setProperty("server.url", "http://127.0.0.1:1");
        launch();
        // No toast at all means no fetch was tried, because a fetch to the unreachable URL would
        // have toasted an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(4, QuizDatabase.findAllSegments().size());
    }

    @Test
    public void firstRunWithoutSegmentsOpensMenuAndKeepsFlag() {
        System.setProperty("server.url", "http://127.0.0.1:1");
        launch();
        assertEquals("Could not get data from server", ShadowToast.getTextOfLatestToast());

        // With no active network the splash reports the missing connection instead of the server
        // error. Neither failure stores segments.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsHelper.isFirstRun(app));
        assertTrue(QuizDatabase.findAllSegments().isEmpty());
    }
}
