/*
 * Lets a user ask the server for a password reset by email. A click on the reset text checks the
 * typed address against the platform email pattern and the network state. Only then does it start
 * ResetPasswordTask, which posts the address on a worker thread and hands the parsed JSON reply
 * back to the UI thread, where its message is shown as a toast. Background music pauses and
 * restarts with the screen's pause and resume.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;
import com.telnero.zehniazmaishquizapp.utils.NetworkUtils;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgotPassword extends AppCompatActivity {
    EditText emailField;
    TextView resetButton;
    ImageButton backButton;

    private void setupViews() {
        emailField = (EditText) findViewById(R.id.email);
        resetButton = (TextView) findViewById(R.id.reset);
        backButton = (ImageButton) findViewById(R.id.backArrow);

        // The checks run in order. A malformed or empty address only marks the field with an
        // error, and no connection shows an alert. Only a valid address with a connection sends
        // the request.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailValue = emailField.getText().toString();

                if (!Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
                    emailField.setError("Invalid Email");
                } else if (NetworkUtils.isConnectedOrVibrate(ActivityForgotPassword.this, true)) {
                    // The array becomes the varargs parameter itself, so doInBackground receives a
                    // String[] whose first element is the address. A fresh task is made per click
                    // because an AsyncTask can run only once.
                    new ResetPasswordTask().execute(new String[]{emailValue});
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForgotPassword.this);
                    builder.setMessage("No Internet Connection Available!").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // The handler is empty because an AlertDialog button dismisses the
                                // dialog on its own.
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

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reuses the system back handling, so both behave the same.
                ActivityForgotPassword.this.onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title request above and these flags must come before setContentView, since
        // requesting a window feature after content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_forgot_password);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        setupViews();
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
     * This is a raw AsyncTask, so doInBackground and onPostExecute take Object and cast their way
     * into the typed helpers below. As a result, sendResetRequest runs on the worker thread and
     * showResult runs on the UI thread.
     */
    class ResetPasswordTask extends AsyncTask {
        private String email = null;
        private ProgressDialog progressDialog = null;

        /**
         * Sends the address as a form-encoded email field in a POST and parses the whole reply
         * body as one JSON object. It returns null when anything throws, including a network
         * failure or a body that is not valid JSON.
         */
        protected JSONObject sendResetRequest(String... email) {

            this.email = email[0];

            JSONObject resultJson = new JSONObject();
            HttpClient httpClient = new DefaultHttpClient();
            // The connection timeout is in milliseconds, so 100000 is 100 seconds; only connecting
            // is bounded by this setting.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 100000);

            try {
                HttpPost httpPost = new HttpPost(AppUtils.serverUrl() + "/zaquiz/user/forgotpassword");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("email", this.email));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);

                if (httpResponse != null) {
                    StringBuilder sb = new StringBuilder();
                    InputStream is = httpResponse.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;

                    // readLine strips line breaks, so a multi-line body is joined into one string
                    // before parsing.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    String result = sb.toString();
                    resultJson = new JSONObject(result);
                    Log.d("Login.ForgetPassword", result);
                    return resultJson;

                } else {
                    // A null response falls through to the final null return, the same result as
                    // an exception.
                    Log.d("Response", "Response == Null");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread through onPostExecute. A null result means the request failed.
         */
        protected void showResult(JSONObject result) {
            super.onPostExecute(result);

            // the request failed, so the same error as a blank register reply is shown
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Error! Please Contact Administrator", Toast.LENGTH_LONG).show();
                return;
            }

            try {

                // Only the message key is shown. A reply without that key throws JSONException,
                // which is caught, so no toast appears for it.
                String message = result.getString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

            } catch (JSONException ex) {
                ex.toString();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Object[] params) {
            return sendResetRequest((String[]) params);
        }
        @Override
        protected void onPostExecute(Object result) {
            showResult((JSONObject) result);
        }
    }
}
