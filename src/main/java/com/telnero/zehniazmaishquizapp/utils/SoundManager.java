/*
 * Static audio helper built on MediaPlayer. It keeps one long-lived looping player for background
 * music, a tracked player for the help clip, and a throwaway player for each effect. Every effect
 * first checks the stored application context and the sound-effect preference, so toggling the
 * setting takes effect on the next sound. All state lives in static fields shared by every screen.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.telnero.zehniazmaishquizapp.R;

/**
 * Sound effects and the looping background music. The application context comes from
 * startBgMusic, which every screen calls in onResume; calls made before that do nothing.
 */
public class SoundManager {
    /**
     * The application context, not an activity, so holding it statically does not keep a screen
     * alive.
     */
    private static Context context;
    private static MediaPlayer bgPlayer;
    /**
     * Kept so that a new help clip or stopHelpSound can stop the one still playing; the completion
     * listener clears it.
     */
    private static MediaPlayer helpPlayer;

    public static void playButtonPressSound() {
        playEffect(R.raw.button_press);
    }

    public static void playCorrectAnswerSound() {
        playEffect(R.raw.correct_answer);
    }

    public static void playWrongAnswerSound() {
        playEffect(R.raw.wrong_answer);
    }

    public static void playTimeEndSound() {
        playEffect(R.raw.time_end);
    }

    public static void playResultSound() {
        playEffect(R.raw.result);
    }

    public static void playDuroodSound() {
        playEffect(R.raw.durood);
    }

    public static void playHelpSound() {
        // Stops any clip already playing first, so repeated presses never overlap.
        stopHelpSound();
        helpPlayer = playEffect(R.raw.help);
    }

    public static void stopHelpSound() {
        if (helpPlayer != null) {
            helpPlayer.stop();
            helpPlayer.release();
            helpPlayer = null;
        }
    }

    /**
     * Starts the music, or resumes it after pauseBgMusic, while background sound is on.
     */
    public static void startBgMusic(Context ctx) {
        // The context is stored before the preference check, so effects can still play while music
        // is off.
        context = ctx.getApplicationContext();
        if (!PrefsHelper.isBgSoundEnabled(context)) {
            return;
        }
        // Created once and reused. After stopBgMusic it is null and a fresh player is built.
        if (bgPlayer == null) {
            bgPlayer = MediaPlayer.create(context, R.raw.bg_music);
            // MediaPlayer.create returns null when the resource cannot be prepared; music is then
            // skipped silently.
            if (bgPlayer == null) {
                return;
            }
            bgPlayer.setLooping(true);
        }
        if (!bgPlayer.isPlaying()) {
            bgPlayer.start();
        }
    }

    public static void pauseBgMusic() {
        if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.pause();
        }
    }

    /**
     * Unlike pause, this releases the player, so the next startBgMusic plays the track from its
     * beginning.
     */
    public static void stopBgMusic() {
        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * Reuses the last stored context; before any startBgMusic call it does nothing.
     */
    public static void restartBgMusic() {
        if (context != null) {
            startBgMusic(context);
        }
    }

    /**
     * Plays one effect on its own player, released when it completes. Returns null when nothing
     * plays.
     */
    private static MediaPlayer playEffect(int resId) {
        if (context == null || !PrefsHelper.isSoundEffectEnabled(context)) {
            return null;
        }
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            return null;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clears the help reference, so stopHelpSound will not stop or release a player
                // that is already released.
                if (mp == helpPlayer) {
                    helpPlayer = null;
                }
                mp.release();
            }
        });
        player.start();
        return player;
    }
}
