/*
 * Runs the email sign-up form. It checks the fields on the screen, starts a LoginTask that both
 * registers and logs in, and handles the result through the LoginCallback interface. On success,
 * the returned user details are saved with PrefsHelper and a dialog leads on to the main menu. On
 * failure, a toast shows the server message. A progress dialog spans the time between the request
 * and the callback. Back or the arrow button returns to the login screen instead of the previous
 * activity.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.beans.UserBean;
import com.telnero.zehniazmaishquizapp.callbacks.LoginCallback;
import com.telnero.zehniazmaishquizapp.utils.LoginTask;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

public class ActivityUpdateProfile extends AppCompatActivity implements LoginCallback {

    /**
     * Set only when a registration request starts. It stays null if the user never got past
     * validation, which is why the callback checks it before dismissing.
     */
    ProgressDialog progressDialog;

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Wraps LoginTask construction and launch. This activity is passed as the LoginCallback that
     * receives the result.
     */
    public void startRegistration(int loginType, String name, String password,
                                  String email, boolean doLogin, boolean doRegister) {
        LoginTask loginTask = new LoginTask(loginType, name, password, email, doLogin, doRegister, this);
        loginTask.execute();
    }

    @Override
    public void onLoginComplete(boolean success, int loginType, String name, String password, String email, String message) {

        // The dialog is closed first in both branches, so neither the success dialog nor the error
        // toast shows behind a spinner.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (success) {
            // UserBean takes email before password, which is a different order from the callback's
            // parameters.
            UserBean userBean = new UserBean(loginType, name, email, password);
            PrefsHelper.saveLoginInfo(this, userBean);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUpdateProfile.this);
            alertDialogBuilder.setMessage("Successfully Registered User")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            navigateToMainMenu();

                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } else {
            // The generic text is used when message is null, empty, or exactly one space. Any
            // other text, even "  " with two spaces, is shown as is.
            if (message != null && (message.equals("") || message.equals(" ")) || message == null) {
                showToast("Error! Please Contact Administrator");
            } else {
                showToast(message);
            }
        }
    }

    public void setupRegisterButton() {
        ImageButton registerButton = (ImageButton) findViewById(R.id.btnReginter);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndRegister();
            }
        });
    }

    /**
     * Every check runs even after an earlier one fails, so each bad field shows its own error at
     * the same time. A request is sent only when all three flags are true.
     */
    public void validateAndRegister() {
        final EditText edtUser = (EditText) findViewById(R.id.userName);
        final EditText edtEmail = (EditText) findViewById(R.id.email);
        final EditText edtPassword = (EditText) findViewById(R.id.password);
        final EditText edtRepassword = (EditText) findViewById(R.id.repassword);
        String userName = edtUser.getText().toString();
        String userEmail = edtEmail.getText().toString();
        String userPassword = edtPassword.getText().toString();
        String userRepassword = edtRepassword.getText().toString();
        boolean samePasswordFlag, passwordCorrectLength, userDetailsFlag;

        if (userPassword.equals(userRepassword)) {
            samePasswordFlag = true;
        } else {
            samePasswordFlag = false;
            edtRepassword.setError("Password does not match");
        }

        // The length is counted in characters. For example, "abc1234" has 7 and is rejected, while
        // "abc12345" has 8 and is accepted.
        if (userPassword.length() >= 8) {
            passwordCorrectLength = true;
        } else {
            passwordCorrectLength = false;
            edtPassword.setError("Password Should be 8 charecters or more");
        }

        // Both the email check and the name check write to userDetailsFlag, so either one can
        // block registration.
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
            userDetailsFlag = true;
        } else {
            userDetailsFlag = false;
            edtEmail.setError("Invalid Email");
        }


        // Only an empty name or a single space is rejected. Names made of several spaces pass.
        if (userName.equals("") || userName.equals(" ")) {
            userDetailsFlag = false;
            edtUser.setError("Invalid User Name");
        }


        if (samePasswordFlag && passwordCorrectLength && userDetailsFlag) {
            // loginType 1 marks an email/password account, and both doLogin and doRegister are
            // true, so one task both registers and signs in.
            startRegistration(1, userName, userPassword, userEmail, true, true);
            // The spinner cannot be cancelled by the user and is closed in onLoginComplete.
            progressDialog = ProgressDialog.show(this, "Fetching Data", "Getting Data From Server", true);
        }
    }

    public void navigateToMainMenu() {
        SoundManager.playButtonPressSound();
        //Opening ActivityMainMenu.
        Intent mainMenu = new Intent(this, ActivityMainMenu.class);
        startActivity(mainMenu);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the login screen and finishes this one, instead of returning to
        // whatever screen opened the sign-up form.
        Intent userLogin = new Intent(this, ActivityUserLogin.class);
        startActivity(userLogin);
        SoundManager.playButtonPressSound();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_update_profile);
        ImageButton btnBackArrow = (ImageButton) findViewById(R.id.backArrow);

        btnBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        setupRegisterButton();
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

    }
}
