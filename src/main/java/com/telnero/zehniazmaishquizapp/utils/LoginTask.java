/*
 * Runs an optional registration and then a login against the server on a background thread, each
 * as a UTF-8 form POST of the same four fields. A successful login response supplies the display
 * name and a leaderboard, whose rows are merged into the local score table through QuizDatabase.
 * success, message, username and exitCode are written in the background and read in onPostExecute,
 * which hands them to the callback on the UI thread. Any failure leaves success false but still
 * reaches the callback.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.callbacks.LoginCallback;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<Void, Integer, Void> {
    /**
     * loginType is sent as the logintype field and returned unchanged to the callback.
     */
    private int loginType;
    private String username;
    private String password;
    private String email;
    private String message;
    /**
     * With doRegister true the register request runs first; with doLogin true the login request
     * may follow it.
     */
    boolean doRegister;
    boolean doLogin;
    private LoginCallback callback;
    boolean success;
    /**
     * exitCode holds the register response's exitcode. As an int field it starts at 0, so without
     * a register step the login check on exitCode passes.
     */
    int exitCode;

    public LoginTask(int type, String name, String password, String email, boolean doLogin, boolean doRegister, LoginCallback callback) {
        this.loginType = type;
        this.username = name;
        this.password = password;
        this.email = email;
        this.doRegister = doRegister;
        this.doLogin = doLogin;
        success = false;
        this.callback = callback;
        // Login-only tasks set exitCode to 0. Every other combination relies on the default value
        // or on the register response.
        if (doLogin && !doRegister)
            exitCode = 0;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendRequests(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyResult(result);
    }

    protected Void sendRequests(Void... params) {
        // Register and login send the same username, password, email and logintype fields.
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("username", username));
        data.add(new BasicNameValuePair("password", password));
        data.add(new BasicNameValuePair("email", email));
        data.add(new BasicNameValuePair("logintype", String.valueOf(loginType)));


        try {
            if (doRegister) {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(AppUtils.serverUrl() + "/api/user/register");
                post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
                HttpResponse response = client.execute(post);

                // The whole body is joined line by line, without separators, before being parsed
                // as one JSON object.
                InputStream in = response.getEntity().getContent();
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String result = builder.toString();
                Log.d("SYNC_TO_RESULT Register", result);
                JSONObject json = new JSONObject(result);
                // exitcode is required. If it is missing, the JSONException skips the login step
                // and leaves success false.
                exitCode = json.getInt("exitcode");
                try {
                    // message is optional. If it is absent, the field stays null or keeps the
                    // value set earlier.
                    message = json.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Login follows only when exitCode is 0 or 4. For example, a register response of 4
            // still logs in, while 1 skips login and the task ends with success false. With
            // doLogin false nothing more runs, and success stays false even after a good
            // registration.
            if (doLogin && (exitCode == 0 || 4 == exitCode)) {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(AppUtils.serverUrl() + "/api/user/login");
                post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
                HttpResponse response = client.execute(post);

                InputStream in = response.getEntity().getContent();
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String result = builder.toString();
                Log.d("SYNC_TO_RESULT", result);
                JSONObject json = new JSONObject(result);
                try {
                    message = json.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The server's name replaces the typed username, and that name is what the
                // callback receives.
                this.username = json.getString("name");
                // leaderboard is required. A missing array throws and ends the task with success
                // false.
                JSONArray leaders = json.getJSONArray("leaderboard");
                if (leaders != null && leaders.length() > 0) {
                    for (int x = 0; x < leaders.length(); x++) {
                        JSONObject leaderObject = leaders.getJSONObject(x);
                        int level = leaderObject.getInt("level");
                        int segment = leaderObject.getInt("segment");
                        int score = leaderObject.getInt("score");
                        int playCount = leaderObject.getInt("playCount");
                        int questionsAnswered = leaderObject.getInt("questionsAnswered");
                        // Rows with any zero field are skipped; for example, a row with score 0
                        // never reaches the database.
                        if ((level == 0) || (segment == 0) || (score == 0) || (playCount == 0) || (questionsAnswered == 0))
                            continue;
                        ScoreBean sc = QuizDatabase.findScore(segment, level);
                        // Existing score: playCount accumulates. score keeps the larger of stored
                        // and incoming score, e.g. stored 7 and incoming 9 gives 9. published is
                        // forced true.
                        if (sc != null) {
                            sc.setSegment(segment);
                            sc.setLevel(level);
                            sc.setPlayCount(sc.getPlayCount() + playCount);
                            sc.setPublished(true);
                            if (sc.getScore() < score) {
                                sc.setScore(score);
                            }
                            // questionsAnswered is replaced by the incoming value, not added to
                            // the stored one.
                            sc.setQuestionsAnswered(questionsAnswered);
                            QuizDatabase.updateScore(sc);
                        } else {
                            sc = new ScoreBean();
                            sc.setSegment(segment);
                            sc.setLevel(level);
                            sc.setScore(score);
                            sc.setPlayCount(playCount);
                            sc.setQuestionsAnswered(questionsAnswered);
                            // New rows start with published false.
                            sc.setPublished(false);
                            QuizDatabase.insertScore(sc);
                        }
                    }
                }
                // success becomes true only after every row has been handled. A throw partway
                // leaves the earlier rows written but success false.
                success = true;
                return null;
            }
        } catch (final JSONException e) {
            // Parse errors from either response end here, and the callback still runs with success
            // false.
            Log.e("JSON", "Error in JSON connection " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HTTP", "Error in http connection " + e.toString());
        }

        return null;
    }

    /**
     * Runs on the UI thread after the background work. If callback is null, the result is dropped.
     */
    protected void notifyResult(Void v) {
        super.onPostExecute(v);
        if (callback != null) {
            callback.onLoginComplete(success, loginType, username, password, email, message);
        }
    }
}
