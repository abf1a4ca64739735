/*
 * Hosts the main menu and routes each button to its screen or dialog. Login state lives in
 * PrefsHelper: setupLoginButton reads it once to choose a login or logout action, while the
 * high-score and more-apps buttons check it again on each click. Several paths that need the
 * server first call NetworkUtils.isConnectedOrVibrate and show the same no-connection alert when
 * it fails. Background music follows the screen's pause and resume, and the volume button toggles
 * both sound preferences together. QuizDatabase is set up on a separate thread when it reports
 * itself uninitialised.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.beans.UserBean;
import com.telnero.zehniazmaishquizapp.utils.FontLoader;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;
import com.telnero.zehniazmaishquizapp.utils.NetworkUtils;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

public class ActivityMainMenu extends AppCompatActivity {

    /**
     * volumeButton is kept as a field because onResume refreshes its icon and listener through
     * updateVolumeIcon.
     */
    ImageButton volumeButton;
    ImageButton shareButton;

    /**
     * Both the login button and the more-apps button use this when nobody is logged in. Without a
     * connection it shows an alert whose OK button only dismisses it; otherwise it moves to the
     * login screen.
     */
    private void checkNetworkAndLogin() {
        if (!NetworkUtils.isConnectedOrVibrate(ActivityMainMenu.this, true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMainMenu.this);
            builder.setMessage("No Internet Connection Available!").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = builder.create();
            // show it
            alertDialog.show();
        } else {
            navigateToLogin();
        }
    }

    private void navigateToLogin() {
        startActivity(new Intent(ActivityMainMenu.this, ActivityUserLogin.class));
        // finish closes the menu, so it is not left underneath the login screen.
        finish();
        SoundManager.playButtonPressSound();
    }

    private void clearGmailSession() {

    }

    /**
     * Clears the saved login in a way chosen by the stored user type, then deletes all locally
     * stored scores and turns the button back into a login button. With no saved user, or a type
     * other than 1, 2 or 3, the saved login is left as it is, but the scores are still deleted and
     * the button still swapped. The progress dialog is shown and dismissed within this one call on
     * the UI thread.
     */
    private void logout(final ImageView imgBtn) {
        final ProgressDialog pd = ProgressDialog.show(ActivityMainMenu.this, "Processing", "Processing User Request", true);

        UserBean user = PrefsHelper.getLoginInfo(ActivityMainMenu.this);
        if (user != null) {
            // 2 = Facebook, 3 = Gmail, 1 = default account
            if (2 == user.getUserType()) {
                // A Facebook user is also signed out through the Facebook SDK's LoginManager
                // before the saved login is cleared.
                LoginManager.getInstance().logOut();
                PrefsHelper.clearLoginInfo(ActivityMainMenu.this);
            } else if (3 == user.getUserType()) {
                clearGmailSession();
                PrefsHelper.clearLoginInfo(ActivityMainMenu.this);
            } else if (1 == user.getUserType()) {
                PrefsHelper.clearLoginInfo(ActivityMainMenu.this);
            }
        }

        // This runs on every logout, so scores from the previous account do not carry over to the
        // next one.
        QuizDatabase.deleteAllScores();

        imgBtn.setImageResource(R.mipmap.login_btn);
        // The new listener matches the logged-out branch of setupLoginButton: it checks the
        // connection, then opens the login screen.
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnectedOrVibrate(ActivityMainMenu.this, true)) {
                    navigateToLogin();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMainMenu.this);
                    builder.setMessage("No Internet Connection Available!").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = builder.create();
                    // show it
                    alertDialog.show();
                }
            }
        });

        pd.dismiss();
    }

    private void setupHelpIcon() {

        ImageView help_icon = (ImageView) findViewById(R.id.help_icon);
        help_icon.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                SoundManager.playButtonPressSound();
                showHelpDialog();
            }

        });

    }

    /**
     * Help pauses background music and plays its own help sound, and closing reverses both. Back
     * and outside touches are disabled, so the close button is the only way out and always
     * restores the sounds.
     */
    private void showHelpDialog() {

        SoundManager.pauseBgMusic();
        SoundManager.playHelpSound();
        final Dialog dialog = new Dialog(ActivityMainMenu.this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.about_us_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageButton close_btn = (ImageButton) dialog.findViewById(R.id.close_btn);
        TextView txt = (TextView) dialog.findViewById(R.id.text);

        // Both branches show the same help string. Any language other than en also applies the
        // Urdu font from assets to the text.
        String appLang = PrefsHelper.getLanguage(getApplicationContext());

        if (appLang.equals("en")) {
            txt.setText(getString(R.string.help_text));
        } else {
            txt.setText(getString(R.string.help_text));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Fonts/urdu_font.ttf");

            txt.setTypeface(typeface);
        }

        close_btn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                SoundManager.playButtonPressSound();
                SoundManager.startBgMusic(getApplicationContext());
                SoundManager.stopHelpSound();
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * A plain thread keeps database setup off the UI thread. Failures are only logged, and nothing
     * here waits for the thread to finish.
     */
    private void initDatabaseInBackground() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    QuizDatabase.init(getApplicationContext());
                } catch (Exception ex) {
                    Log.e("ActivityMainMenu", "initDatabase Exception: " + ex.toString());
                }

            }
        };

        thread.start();
    }

    /**
     * Unlike the login paths, this leaves the menu open beneath the segment list.
     */
    private void openSegments() {
        startActivity(new Intent(ActivityMainMenu.this, SegmentActivity.class));
    }

    /**
     * Without a saved login, a sign-up prompt appears instead of scores: register goes through
     * openUpdateProfile, and skip just closes the prompt. With a login, the high-score screen
     * opens only when a connection is available.
     */
    private void openHiScore() {
        if (PrefsHelper.getLoginInfo(ActivityMainMenu.this) == null) {
            final Dialog dialog = new Dialog(ActivityMainMenu.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_signup);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // The dialog window is sized to the display's full pixel width and height, read from
            // its metrics.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            dialog.getWindow().setLayout(width, height);
            Button registerButton = (Button) dialog.findViewById(R.id.register_btn);
            Button skipButton = (Button) dialog.findViewById(R.id.skip_btn);

            registerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundManager.playButtonPressSound();
                    // When a connection is present, openUpdateProfile also finishes this activity;
                    // the dialog is dismissed either way.
                    openUpdateProfile();
                    dialog.dismiss();
                }
            });

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonPressSound();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            if (!NetworkUtils.isConnectedOrVibrate(ActivityMainMenu.this, true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMainMenu.this);
                builder.setMessage("No Internet Connection Available!").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = builder.create();
                // show it
                alertDialog.show();
            } else {
                startActivity(new Intent(ActivityMainMenu.this, Hi_Score.class));
            }
        }
    }

    /**
     * Opens profile editing and finishes the menu. Without a connection the alert shows and the
     * menu stays open.
     */
    private void openUpdateProfile() {
        if (!NetworkUtils.isConnectedOrVibrate(ActivityMainMenu.this, true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMainMenu.this);
            builder.setMessage("No Internet Connection Available!").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = builder.create();
            // show it
            alertDialog.show();
        } else {
            startActivity(new Intent(ActivityMainMenu.this, ActivityUpdateProfile.class));
            finish();
        }


    }

    public void setupHiScoreButton() {
        ImageButton imgBtn = (ImageButton) findViewById(R.id.hiscore);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.playButtonPressSound();
                openHiScore();
            }
        });
    }

    public void setupSettingsButton() {
        ImageButton imgBtn = (ImageButton) findViewById(R.id.settings);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.playButtonPressSound();
                Intent setting_activity = new Intent(getApplicationContext(), ActivitySetting.class);
                startActivity(setting_activity);
            }
        });
    }

    /**
     * Reuses the help popup layout but leaves its text, font and sounds untouched, and closes with
     * cancel.
     */
    public void setupAboutButton() {
        ImageButton imgBtn = (ImageButton) findViewById(R.id.aboutus);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.playButtonPressSound();
                final Dialog dialog = new Dialog(ActivityMainMenu.this,
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.about_us_popup);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                ImageButton close_btn = (ImageButton) dialog.findViewById(R.id.close_btn);
                close_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundManager.playButtonPressSound();
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The sound is requested after super, which may already have finished this activity.
        super.onBackPressed();
        SoundManager.playButtonPressSound();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The SDK is initialised first, and then app activation is logged through AppEventsLogger.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and flags go before setContentView, since a feature requested afterwards
        // throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        setContentView(R.layout.activity_main_menu);

        // volumeButton is looked up here but wired in onResume, which runs after onCreate.
        volumeButton = (ImageButton) findViewById(R.id.volume);
        ImageButton start_button = (ImageButton) findViewById(R.id.start);
        start_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityMainMenu.this.openSegments();
                SoundManager.playButtonPressSound();
            }
        });

        setupHiScoreButton();
        setupAboutButton();
        setupSettingsButton();
        setupHelpIcon();
        setupShareButton();
        setupMoreAppsButton();

        // The background setup starts only while the database reports itself uninitialised, so a
        // later creation of this screen skips it.
        if (!QuizDatabase.isInitialized()) {
            initDatabaseInBackground();
        }

        FontLoader.setAppFont(this, "Fonts/english_font.ttf");

        // Login state is read once here. After a logout, logout() swaps the button in place
        // instead of recreating the screen.
        setupLoginButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.pauseBgMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.startBgMusic(this);
        // Both sound preferences are read again each time the screen returns to the front, so the
        // icon and toggle match the stored values.
        updateVolumeIcon();
    }

    /**
     * Sound counts as on only when both background music and effects are enabled; any other mix
     * shows the off icon. From the off state a tap turns both on and restarts music, and from both
     * on a tap turns both off and stops music. For example, music on with effects off shows the
     * off icon, and one tap makes both on.
     */
    public void updateVolumeIcon() {
        final Context activity = this;
        if (PrefsHelper.isBgSoundEnabled(activity) && PrefsHelper.isSoundEffectEnabled(activity)) {
            volumeButton.setImageResource(R.mipmap.volume_on);
        } else {
            volumeButton.setImageResource(R.mipmap.volume_off);
        }


        volumeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PrefsHelper.isBgSoundEnabled(activity) && PrefsHelper.isSoundEffectEnabled(activity)) { //On
                    volumeButton.setImageResource(R.mipmap.volume_off);
                    PrefsHelper.setSoundEffectEnabled(activity, false);
                    PrefsHelper.setBgSoundEnabled(activity, false);
                    SoundManager.stopBgMusic();
                } else {
                    volumeButton.setImageResource(R.mipmap.volume_on);
                    PrefsHelper.setSoundEffectEnabled(activity, true);
                    PrefsHelper.setBgSoundEnabled(activity, true);
                    SoundManager.restartBgMusic();
                }
            }
        });
    }

    public void setupLoginButton() {

        // The button's role is chosen from the saved login at creation. When logged out it keeps
        // the layout image and runs checkNetworkAndLogin; when logged in it shows the logout image
        // and asks for confirmation.
        final ImageView loginButton = (ImageView) findViewById(R.id.login_btn);
        if (PrefsHelper.getLoginInfo(ActivityMainMenu.this) == null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checkNetworkAndLogin();

                }
            });
        } else {
            loginButton.setImageResource(R.mipmap.logout_btn);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AlertDialog.Builder builder;
                    // With a connection, the builder gets the confirmation dialog; without one, it
                    // gets the no-connection message. A single create-and-show below serves both
                    // cases.
                    if (NetworkUtils.isConnectedOrVibrate(ActivityMainMenu.this, true)) {
                        builder = new AlertDialog.Builder(ActivityMainMenu.this);
                        builder.setTitle("Logout");
                        builder.setMessage("Do you wish to logout?").setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // logout turns this same button into a login button, so
                                        // later taps follow the login path.
                                        logout(loginButton);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    } else {
                        builder = new AlertDialog.Builder(ActivityMainMenu.this);
                        builder.setMessage("No Internet Connection Available!").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                    }
                    // create alert dialog
                    AlertDialog alertDialog = builder.create();
                    // show it
                    alertDialog.show();
                }
            });
        }
    }

    public void setupShareButton() {
        shareButton = (ImageButton) findViewById(R.id.share_icon);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
    }

    /**
     * Sends a plain-text share through the system chooser. The message ends with a store listing
     * link built from this app's package name.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String msg = "Download Now!\n"
                + "Zehni Azmaish (Quiz App)"
                + "\n  https://play.google.com/store/apps/details?id="
                + getPackageName();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Zehni Azmaish (Quiz App)");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public void setupMoreAppsButton() {

        ImageButton imgBtn = (ImageButton) findViewById(R.id.more_apps);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users go through the login path instead of to the web page.
                if (PrefsHelper.getLoginInfo(getApplicationContext()) == null) {
                    checkNetworkAndLogin();
                } else {

                    Intent intent = new Intent(getApplicationContext(), Web_View_Class.class);

                    UserBean usr = PrefsHelper.getLoginInfo(getApplicationContext());


                    // User types map 1 to Default, 2 to Facebook and 3 to Gmail. Any other type
                    // leaves usertype null, which string concatenation writes as the text null.
                    String usertype = null, email;

                    if (usr.getUserType() == 1) {
                        usertype = "Default";
                    } else if (usr.getUserType() == 2) {
                        usertype = "Facebook";
                    } else if (usr.getUserType() == 3) {
                        usertype = "Gmail";
                    }

                    email = usr.getEmail();


                    // The web page receives the email and user type as query parameters, with ios
                    // and program fixed to false. No connection check is made on this path.
                    String url = AppUtils.serverUrl() + "/zehniazmaish/" + "?email=" + email + "&usertype=" + usertype + "&ios=false" + "&program=false";
                    intent.putExtra("url", url);

                    startActivity(intent);
                }
            }
        });
    }
}
