/*
 * Tests the settings screen's sound toggles, language switch and sync-data button. launch opens
 * SplashScreen and takes the main menu it leads to, settings taps the menu's settings button and
 * takes ActivitySetting, and segmentNames opens the segment list and reads every row through the
 * adapter's getView, so rows not laid out count too. image reads the resource id a button's
 * drawable came from.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnero.zehniazmaishquizapp.activities.ActivityMainMenu;
import com.telnero.zehniazmaishquizapp.activities.ActivitySetting;
import com.telnero.zehniazmaishquizapp.activities.SegmentActivity;
import com.telnero.zehniazmaishquizapp.activities.SplashScreen;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 14, settings: sound toggles, language and the segment list, sync data again. */
public class SettingsTest extends GameTestBase {

    private ActivityMainMenu launch() {
        open(SplashScreen.class, new Intent(app, SplashScreen.class));
        return next(ActivityMainMenu.class);
    }

    private ActivitySetting settings(ActivityMainMenu menu) {
        menu.findViewById(R.id.settings).performClick();
        return next(ActivitySetting.class);
    }

    private static int image(ActivitySetting settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private List<String> segmentNames(ActivityMainMenu menu) {
        menu.findViewById(R.id.start).performClick();
        ListView list = next(SegmentActivity.class).findViewById(R.id.listViewSegment);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.txtSegmentName);
            names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void soundTogglesSetPrefsAndImages() {
        ActivitySetting settings = open(ActivitySetting.class, new Intent(app, ActivitySetting.class));
        // Both sounds start on; this tap turns off background sound only.
        settings.findViewById(R.id.bgSoundBtn).performClick();
        assertFalse(PrefsHelper.isBgSoundEnabled(app));
        assertTrue(PrefsHelper.isSoundEffectEnabled(app));
        assertEquals(R.mipmap.toggle_off, image(settings, R.id.bgSoundBtn));
        settings.findViewById(R.id.soundEffectBtn).performClick();
        assertFalse(PrefsHelper.isSoundEffectEnabled(app));
        assertEquals(R.mipmap.toggle_off, image(settings, R.id.soundEffectBtn));

        // Reopened, the screen shows the stored state; a second tap turns the sound back on.
        settings = open(ActivitySetting.class, new Intent(app, ActivitySetting.class));
        assertEquals(R.mipmap.toggle_off, image(settings, R.id.bgSoundBtn));
        assertEquals(R.mipmap.toggle_off, image(settings, R.id.soundEffectBtn));
        settings.findViewById(R.id.bgSoundBtn).performClick();
        assertTrue(PrefsHelper.isBgSoundEnabled(app));
        assertEquals(R.mipmap.toggle_on, image(settings, R.id.bgSoundBtn));
    }

    @Test
    public void languageChoosesTheSegmentsListed() {
        ActivityMainMenu menu = launch();
        ActivitySetting settings = settings(menu);
        TextView language = settings.findViewById(R.id.txtLanguage);
        // The label works as a two-way toggle: from the default en a tap gives ur and shows Urdu,
        // the tap at the next visit gives en again.
        language.performClick();
        assertEquals("ur", PrefsHelper.getLanguage(app));
        assertEquals("Urdu", language.getText().toString());
        settings.findViewById(R.id.backArrow).performClick();
        // With Urdu chosen the list holds only the one Urdu segment.
        assertEquals(List.of("معلومات عامہ"), segmentNames(menu));

        settings = settings(menu);
        settings.findViewById(R.id.txtLanguage).performClick();
        assertEquals("en", PrefsHelper.getLanguage(app));
        // English lists its three segments in this order.
        assertEquals(List.of("General Knowledge", "Spelling", "Word Builder"), segmentNames(menu));
    }

    @Test
    public void syncDataFetchesSegmentsAgain() {
        ActivityMainMenu menu = launch();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline, sync only shows a dialog and leaves the first-run flag unset.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySetting settings = settings(menu);
        settings.findViewById(R.id.syncData).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PrefsHelper.isFirstRun(app));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Online, sync sets first run, finishes settings and starts SplashScreen, which syncs
        // again, opens the menu and clears the flag.
        settings.findViewById(R.id.syncData).performClick();
        assertTrue(PrefsHelper.isFirstRun(app));
        assertTrue(settings.isFinishing());
        next(SplashScreen.class);
        next(ActivityMainMenu.class);
        assertFalse(PrefsHelper.isFirstRun(app));
    }
}
