/*
 * Uploads local score rows in the background. sendScores turns each ScoreBean into a JSON object,
 * packs the array with the login fields into a URL-encoded form, POSTs it to /api/user/score and
 * reads the reply as JSON. Only an exitcode of 0 changes local state; then every bean sent is
 * flagged and written back through QuizDatabase.updateScore. Any network or JSON failure is logged
 * and swallowed, so the rows keep their flag and are still returned for a later sync. The task
 * produces no result.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;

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

/**
 * Sends the published scores with the user's credentials. Once the server answers exitcode 0,
 * the sent rows are stored as unpublished, so findPublishedScores no longer returns them.
 */
public class ScoreSyncTask extends AsyncTask<Void, Integer, Void> {
    private String email;
    private String password;
    private int loginType;
    /**
     * The same bean objects are changed and saved after a successful send.
     */
    private List<ScoreBean> scores;

    public ScoreSyncTask(String email, String password, int loginType, List<ScoreBean> scores) {
        this.email = email;
        this.password = password;
        this.loginType = loginType;
        this.scores = scores;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendScores(params);
    }

    protected Void sendScores(Void... params) {
        try {
            JSONArray array = new JSONArray();
            // An empty list still sends "scores" as "[]". Each bean becomes an object with the
            // keys segment, level, score, playCount and questionsAnswered.
            for (ScoreBean bean : scores) {
                JSONObject item = new JSONObject();
                item.put("segment", bean.getSegment());
                item.put("level", bean.getLevel());
                item.put("score", bean.getScore());
                item.put("playCount", bean.getPlayCount());
                item.put("questionsAnswered", bean.getQuestionsAnswered());
                array.put(item);
            }

            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("email", email));
            data.add(new BasicNameValuePair("password", password));
            data.add(new BasicNameValuePair("logintype", String.valueOf(loginType)));
            // The array travels as one form field holding its JSON text, so the server parses it
            // from a string.
            data.add(new BasicNameValuePair("scores", array.toString()));

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(AppUtils.serverUrl() + "/api/user/score");
            // With UTF-8 set, non-ASCII characters in any field are percent-encoded as UTF-8
            // bytes.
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
            Log.d("SYNC_TO_RESULT Score", result);
            JSONObject json = new JSONObject(result);
            // getInt throws JSONException when exitcode is missing or not a number. That lands in
            // the JSON catch and leaves the rows unchanged.
            if (json.getInt("exitcode") == 0) {
                for (ScoreBean bean : scores) {
                    bean.setPublished(false);
                    QuizDatabase.updateScore(bean);
                }
            }
        } catch (final JSONException e) {
            Log.e("JSON", "Error in JSON connection " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HTTP", "Error in http connection " + e.toString());
        }
        return null;
    }
}
