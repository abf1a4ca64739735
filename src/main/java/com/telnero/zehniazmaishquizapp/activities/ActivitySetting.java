/*
 * Shows the settings screen and keeps it in step with saved preferences: background music, sound
 * effects and the English/Urdu language choice. setupViews reads PrefsHelper once to set the
 * starting labels and toggle images, then wires each control to a handler. Each toggle handler
 * first writes the new value to preferences, then updates its image and SoundManager. Sync checks
 * the network, marks the app as a first run and restarts from the splash screen. Background music
 * is paused in onPause and started again in onResume, the same as on the other screens.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.utils.NetworkUtils;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

public class ActivitySetting extends AppCompatActivity {
    ImageView bgSoundButton, soundEffectButton;
    TextView languageText;
    ImageButton syncButton, backButton;
    ImageView languageButton;
    boolean soundEffectEnabled = true;
    boolean bgSoundEnabled = true;
    /**
     * Holds the saved language so toggleLanguage can flip it without reading preferences. It stays
     * true when the stored code is neither "ur" nor "en", so the first tap then switches to Urdu.
     */
    boolean englishSelected = true;

    private void setupViews() {
        bgSoundButton = (ImageView) findViewById(R.id.bgSoundBtn);
        languageText = (TextView) findViewById(R.id.txtLanguage);
        soundEffectButton = (ImageView) findViewById(R.id.soundEffectBtn);
        syncButton = (ImageButton) findViewById(R.id.syncData);
        languageButton = (ImageView) findViewById(R.id.languageBtn);
        backButton = (ImageButton) findViewById(R.id.backArrow);
        // The label text and englishSelected are only changed for the two known codes, so any
        // other stored value leaves the layout's own label in place.
        String language = PrefsHelper.getLanguage(this);
        if (language.equals("ur")) {
            languageText.setText("Urdu");
            englishSelected = false;
        } else if (language.equals("en")) {
            languageText.setText("English");
            englishSelected = true;
        }
        // Only the off image is set here. When a setting is enabled, the view keeps whatever image
        // the layout gives it.
        if (!PrefsHelper.isBgSoundEnabled(this)) {
            bgSoundButton.setImageResource(R.mipmap.toggle_off);
        }
        if (!PrefsHelper.isSoundEffectEnabled(this)) {
            soundEffectButton.setImageResource(R.mipmap.toggle_off);
        }
        bgSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBgSound();
            }
        });

        soundEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSoundEffect();
            }
        });

        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLanguage();
            }
        });

        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncData();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Connected: the app restarts through the splash screen with the first-run flag set. Offline:
     * a blocking dialog is shown instead.
     */
    private void syncData() {

        if (NetworkUtils.isConnectedOrVibrate(this, true)) {
            // The first-run flag has to be written before SplashScreen starts, so it is already
            // saved when that screen runs.
            PrefsHelper.saveFirstRun(this, true);
            Intent loadingActivity = new Intent(this, SplashScreen.class);
            startActivity(loadingActivity);
            // finishAffinity closes every activity in this task, so back cannot return to the old
            // screens after the restart.
            finishAffinity();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The OK handler is empty because the dialog only reports the problem. It cannot be
            // cancelled, so OK is the only way to close it.
            builder.setMessage("No Internet Connection Available!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.create().show();
        }

    }

    public void toggleBgSound() {
        // The saved preference decides the current state, not a field, so the toggle stays correct
        // even if another screen changed the setting.
        if (PrefsHelper.isBgSoundEnabled(this)) {
            PrefsHelper.setBgSoundEnabled(this, false);
            bgSoundButton.setImageResource(R.mipmap.toggle_off);
            SoundManager.stopBgMusic();
        } else {
            PrefsHelper.setBgSoundEnabled(this, true);
            bgSoundButton.setImageResource(R.mipmap.toggle_on);
            // Turning music on restarts the track; turning it off stops it. onPause uses
            // pauseBgMusic instead.
            SoundManager.restartBgMusic();
        }
    }

    public void toggleSoundEffect() {
        if (PrefsHelper.isSoundEffectEnabled(this)) {
            PrefsHelper.setSoundEffectEnabled(this, false);
            soundEffectButton.setImageResource(R.mipmap.toggle_off);
        } else {
            PrefsHelper.setSoundEffectEnabled(this, true);
            soundEffectButton.setImageResource(R.mipmap.toggle_on);
            // The press sound plays only when effects are being turned on, which confirms the
            // change; turning them off makes no sound.
            SoundManager.playButtonPressSound();
        }
    }


    public void toggleLanguage() {
        // Flips the cached choice and then saves the matching code, so the field and the
        // preference stay in step. For example, true becomes false, the label shows "Urdu" and
        // "ur" is saved.
        englishSelected = !englishSelected;
        String language;
        if (englishSelected) {
            languageText.setText("English");
            language = "en";
        } else {
            languageText.setText("Urdu");
            language = "ur";

        }
        PrefsHelper.saveLanguage(this, language);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The sound and transition run after super.onBackPressed has begun finishing the activity,
        // so they go with the exit animation.
        SoundManager.playButtonPressSound();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Set Views and View Interactions.
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and starting in onResume keeps music playing only while this screen is in
        // the foreground.
        SoundManager.pauseBgMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.startBgMusic(this);

    }
}
