/*
 * Offers three ways to sign in, email/password, Google and Facebook, and sends each one into the
 * same LoginTask with its own loginType. Google sign-in returns through onActivityResult with
 * request code 9001. Facebook results go through the CallbackManager and then a Graph "me" request
 * that supplies the name and id. A shared progress dialog is shown while a task runs.
 * onLoginComplete saves the user on success or re-enables the login control on failure.
 * onBackPressed is used both as the back action and as the exit after a successful login: it
 * closes the dialog and opens the main menu.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.beans.UserBean;
import com.telnero.zehniazmaishquizapp.callbacks.LoginCallback;
import com.telnero.zehniazmaishquizapp.utils.LoginTask;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserLogin extends AppCompatActivity implements LoginCallback {

    TextView loginText;
    // Facebook
    LoginButton facebookLoginButton;
    /**
     * Must be created in onCreate before registerCallback, because onActivityResult passes every
     * result to it, Facebook's own included.
     */
    CallbackManager callbackManager;

    //Google SignIn
    GoogleApiClient googleApiClient;

    /**
     * Shared by all three sign-in paths. It holds the most recently shown dialog, and both
     * onLoginComplete and onBackPressed dismiss that one.
     */
    ProgressDialog progressDialog;


    /**
     * On success, the Google display name and email are sent as loginType 3 with an empty
     * password, and the task is asked both to log in and to register.
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String personName = acct.getDisplayName();
            String personEmail = acct.getEmail();
            progressDialog = ProgressDialog.show(this, "Fetching Data", "Getting Data From Server", true);

            startLoginTask(3, personName, "", personEmail, true, true);
        } else {
            Toast.makeText(ActivityUserLogin.this, "Error in Google Sign in", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupForgotPassword() {
        TextView forgetPass = (TextView) findViewById(R.id.txtForgetPassword);
        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openForgotPassword();

            }
        });
    }

    private void signInWithGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The code 9001 must match the check in onActivityResult, or the Google result is never
        // handled.
        startActivityForResult(signInIntent, 9001);
    }

    /**
     * The sign-up screen replaces this one, since finish is called right after it starts.
     */
    private void openSignUp() {
        Intent signUpActivity = new Intent(this, ActivityUpdateProfile.class);
        signUpActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(signUpActivity);
        Log.e("Login Activity", "In Method");
        finish();
        SoundManager.playButtonPressSound();

    }

    private void openForgotPassword() {
        Intent forgotActivity = new Intent(this, ActivityForgotPassword.class);
        startActivity(forgotActivity);
    }

    public void startLoginTask(int loginType, String name, String password,
                               String email, boolean doLogin, boolean doRegister) {
        LoginTask loginTask = new LoginTask(loginType, name, password, email, doLogin, doRegister, this);
        loginTask.execute();
    }

    @Override
    public void onLoginComplete(boolean success, int loginType, String name, String password, String email, String message) {

        // On success the spinner is not closed here. The dialog's OK button calls onBackPressed,
        // which closes it and opens the main menu.
        if (success) {
            UserBean userBean = new UserBean(loginType, name, email, password);
            PrefsHelper.saveLoginInfo(this, userBean);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityUserLogin.this);
            alertDialogBuilder.setMessage("Successfully Logged In")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            Toast.makeText(ActivityUserLogin.this, message, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            // Undoes the disable done in attemptLogin, so the user can try again after a failure.
            loginText.setEnabled(true);
        }

    }

    public void setupBackButton() {
        ImageButton homeButton = (ImageButton) findViewById(R.id.backArrow);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
    }

    public void setupSignUpLink() {
        TextView txtSignUp = (TextView) findViewById(R.id.txtsignup);
        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSignUp();
            }
        });
    }

    public void setupLoginButton() {
        loginText = (TextView) findViewById(R.id.login);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google request code is decoded here. Other codes are left to the Facebook
        // callback manager below.
        if (requestCode == 9001) {
            // Result returned from launching the Google sign-in intent.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        }

        // Called for every result, not only Facebook ones, so the Facebook login result reaches
        // the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Also reached from the success dialog's OK button, so this is the point where an open
        // spinner gets closed after a login.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        SoundManager.playButtonPressSound();
        Intent mainMenu = new Intent(this, ActivityMainMenu.class);
        startActivity(mainMenu);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is called further
        // down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Facebook Sdk Integration.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        // The Facebook SDK is set up before setContentView, so the LoginButton in the layout is
        // inflated with the SDK ready.
        AppEventsLogger.activateApp(this);

        setContentView(R.layout.activity_user_login);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage links the client's connect and disconnect to this activity's lifecycle.
        // The connection-failure listener is left empty, so failures there are not reported.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        // Gives the button the same scopes as the options, which here means the default sign-in
        // plus email.
        signInButton.setScopes(gso.getScopeArray());
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });
        // Logs a Base64 SHA digest of each signing certificate of the package named here. The
        // app's flow does not use these values; they are only written to the log.
        try {

            PackageInfo info = getPackageManager().getPackageInfo("com.telnero.zehniazmaishquizapp", PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");

                md.update(signature.toByteArray());

                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {

            Log.d("KeyHash:", e.getMessage());

        } catch (NoSuchAlgorithmException e) {

        }
        //Setting up Facebook Login button.
        facebookLoginButton = (LoginButton) findViewById(R.id.facebook_login_button);
        callbackManager = CallbackManager.Factory.create();
        // Asks for the listed read permissions when the Facebook button starts a login.
        facebookLoginButton.setReadPermissions(Arrays.asList("user_status", "public_profile", "email"));
        Log.d("ActivityUserLogin", AccessToken.getCurrentAccessToken() + "");
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                //nothing happen on Cancel
                Log.e("crap", "In Cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                //if any error occur we will catch it here
                exception.printStackTrace();
            }

            // After Facebook login, a Graph "me" request fetches only the id and name. The sign-in
            // goes on from that request's callback, not from here.
            @Override
            public void onSuccess(final LoginResult result) {
                // The user is logged in; request the user's id and name.
                GraphRequest graphRequest = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            Log.e("FaceBook Api", object.toString());
                            String Name = object.getString("name");
                            // The Graph id, not an email address, is stored in the variable passed
                            // as the email argument.
                            String email = object.getString("id");
                            progressDialog = ProgressDialog.show(ActivityUserLogin.this, "Fetching Data", "Getting Data From Server", true);
                            // loginType 2 marks a Facebook account. As with Google, the password
                            // is empty and both login and register are requested.
                            startLoginTask(2, Name, "", email, true, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle params = new Bundle();
                //fetching the particular parameter of which we want
                params.putString("fields", "id,name");
                graphRequest.setParameters(params);
                // Runs off the main thread; onCompleted receives the result later.
                graphRequest.executeAsync();
            }
        });


        setupBackButton();
        setupSignUpLink();
        setupLoginButton();
        setupForgotPassword();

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

    /**
     * The email must match the platform's address pattern before the password is checked, so a bad
     * email shows only the email error.
     */
    public void attemptLogin() {

        final EditText edtEmail = (EditText) findViewById(R.id.email);
        final EditText edtPassword = (EditText) findViewById(R.id.password);
        String userEmail = edtEmail.getText().toString();
        String userPassword = edtPassword.getText().toString();
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
            // Only an empty password or a single space is rejected here. Length is not checked on
            // this screen.
            if (userPassword.equals("") || userPassword.equals(" ")) {
                edtPassword.setError("Enter Password");
            } else {
                progressDialog = ProgressDialog.show(this, "Fetching Data", "Getting Data From Server", true);
                // loginType 1 with an empty name, doLogin true and doRegister false, so this path
                // only signs in to an existing account.
                startLoginTask(1, "", userPassword, userEmail, true, false);
                // Only disable the button once a login request is actually running.
                loginText.setEnabled(false);

            }
        } else {
            edtEmail.setError("Invalid Email");
        }

    }
}
