/*
 * Shows the server's high-score table next to the sum of the player's locally stored scores. When
 * the device is online, onCreate starts FetchHighScoresTask and shows a progress dialog. The task
 * downloads and parses the JSON in the background, adding entries to the shared scores list, and
 * onPostExecute hands that list to the adapter and closes the dialog. The local total comes from
 * QuizDatabase and is shown in every case, online or not.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.adapters.HighScoreAdapter;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.beans.HighScore;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;
import com.telnero.zehniazmaishquizapp.utils.NetworkUtils;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hi_Score extends AppCompatActivity {

    /**
     * Filled by the background task and then passed back to the adapter. The adapter also gets
     * this same list object in onCreate.
     */
    private List<HighScore> scores;
    private ListView scoreListView;
    private HighScoreAdapter scoreAdapter;

    ProgressDialog progressDialog;

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setupBackButton() {
        ImageButton homeButton = (ImageButton) findViewById(R.id.menuBtn);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Hi_Score.this.onBackPressed();
            }
        });
    }

    /**
     * Runs from onPostExecute on the main thread. It relies on progressDialog having been shown,
     * which happens whenever the task is started.
     */
    public void refreshScores() {
        scoreAdapter.setItems(scores);
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SoundManager.playButtonPressSound();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_hi_score);

        setupBackButton();
        // The list must exist before the adapter is built, since the adapter is given it at
        // construction.
        scores = new ArrayList<>();

        //Setting Up ListView

        scoreListView = (ListView) findViewById(R.id.listViewHiScore);
        scoreAdapter = new HighScoreAdapter(getApplicationContext(), scores);
        scoreListView.setAdapter(scoreAdapter);

        if (NetworkUtils.isConnectedOrVibrate(this, true)) {

            new FetchHighScoresTask().execute();
            // The dialog is assigned after execute, but onPostExecute runs on the main thread only
            // after onCreate returns, so progressDialog is set by the time refreshScores uses it.
            progressDialog = ProgressDialog.show(this, "Fetching Data", "Getting Data From Server", true);
        } else {
            showToast("No Internet Connection");
        }

        // Adds up every locally saved score. For example, scores of 10, 20 and 5 show "35". An
        // empty list shows "0".
        List<ScoreBean> scoreBeans = QuizDatabase.findAllScores();
        int totalPoints = 0;
        for (ScoreBean scoreBean : scoreBeans) {
            totalPoints += scoreBean.getScore();
        }
        TextView txtPoints = (TextView) findViewById(R.id.totalPoints);
        txtPoints.setText("" + totalPoints);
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
     * Inner, non-static class, so it reads and writes the activity's scores list and calls
     * refreshScores on it.
     */
    public class FetchHighScoresTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String getUrl = AppUtils.serverUrl() + "/zaquiz/user/highscore";

            InputStream inputStream = null;
            String result = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(getUrl);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();

                inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();

                String line = null;
                // Lines are joined with no separator, which works for JSON since line breaks there
                // are only whitespace.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();

                Log.d("SYNC_TO_RESULT", result);

                JSONObject jObject = new JSONObject(result);
                int exitCode = jObject.getInt("exitcode");
                String status = jObject.getString("status");
                String message = jObject.getString("message");

                Log.d("HighScore Code", exitCode + "");
                Log.d("HighScore Status", status);
                Log.d("HighScore Message", message);

                // Score entries are read only when exitcode is 0. With any other code the list is
                // left unchanged, and the adapter is still refreshed.
                final boolean success = exitCode == 0;

                if (success) {
                    JSONArray scoresJsonArray = jObject.getJSONArray("scores");
                    for (int i = 0; i < scoresJsonArray.length(); i++) {
                        // Each entry has its own try block, so a malformed entry is logged and
                        // skipped while the rest still load.
                        try {
                            JSONObject scoreObject = scoresJsonArray.getJSONObject(i);
                            int score = scoreObject.getInt("highScore");
                            int position = scoreObject.getInt("position");
                            String name = scoreObject.getString("name");

                            HighScore highScore = new HighScore(position, name, score);
                            scores.add(highScore);

                        } catch (JSONException e) {
                            Log.e("JSONException: ", e.toString());
                        } catch (NumberFormatException e) {
                            Log.e("NumberFormatException: ", e.toString());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshScores();
        }
    }
}
