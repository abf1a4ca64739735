/*
 * Static wrapper over one private SharedPreferences file. Each method opens the file by name and
 * either reads a key with a fixed default or writes through an editor saved with apply(), which
 * writes to disk asynchronously. The four login keys are written and removed together, and
 * getLoginInfo treats the presence of the type key as the sign of a login. The defaults define a
 * fresh install: English, both sounds on, and first run true.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnero.zehniazmaishquizapp.beans.UserBean;

/**
 * Login, language, sound and first-run settings, kept in one SharedPreferences file.
 */
public class PrefsHelper {
    /**
     * Renaming the file or any key below leaves the values already saved on a device unread.
     */
    private static final String PREFS_NAME = "zehni_azmaish_prefs";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_BG_SOUND = "bg_sound";
    private static final String KEY_SOUND_EFFECT = "sound_effect";
    private static final String KEY_FIRST_RUN = "first_run";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLoginInfo(Context context, UserBean user) {
        // apply() returns at once; a read right after in the same process already sees the new
        // values, because the in-memory copy is updated first.
        prefs(context).edit()
                .putInt(KEY_USER_TYPE, user.getUserType())
                .putString(KEY_USER_NAME, user.getName())
                .putString(KEY_USER_EMAIL, user.getEmail())
                .putString(KEY_USER_PASSWORD, user.getPassword())
                .apply();
    }

    /**
     * Returns null when nobody is logged in.
     */
    public static UserBean getLoginInfo(Context context) {
        SharedPreferences sp = prefs(context);
        // Only the type key is checked. If it exists, any missing string comes back as null.
        if (!sp.contains(KEY_USER_TYPE)) {
            return null;
        }
        return new UserBean(sp.getInt(KEY_USER_TYPE, 0), sp.getString(KEY_USER_NAME, null),
                sp.getString(KEY_USER_EMAIL, null), sp.getString(KEY_USER_PASSWORD, null));
    }

    public static void clearLoginInfo(Context context) {
        // The language, sound and first-run keys are kept, so logging out does not reset them.
        prefs(context).edit()
                .remove(KEY_USER_TYPE)
                .remove(KEY_USER_NAME)
                .remove(KEY_USER_EMAIL)
                .remove(KEY_USER_PASSWORD)
                .apply();
    }

    /**
     * "en" or "ur"; "en" until a language is saved.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "en");
    }

    public static void saveLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    public static boolean isBgSoundEnabled(Context context) {
        return prefs(context).getBoolean(KEY_BG_SOUND, true);
    }

    public static void setBgSoundEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_BG_SOUND, enabled).apply();
    }

    public static boolean isSoundEffectEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SOUND_EFFECT, true);
    }

    public static void setSoundEffectEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SOUND_EFFECT, enabled).apply();
    }

    /**
     * True on a new install and after Settings › sync data; the launcher then syncs the segments.
     */
    public static boolean isFirstRun(Context context) {
        return prefs(context).getBoolean(KEY_FIRST_RUN, true);
    }

    /**
     * Saved with apply(), so SplashScreen can open the menu right after without waiting for the
     * disk write.
     */
    public static void saveFirstRun(Context context, boolean firstRun) {
        prefs(context).edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }
}
