/*
 * Initialises QuizDatabase first, then either opens the main menu at once or first fetches the
 * segment list. The fetch runs in FetchSegmentsTask. On success the JSON array goes to
 * SegmentSyncTask, whose onDone clears the first-run flag and opens the menu. Every failure path
 * (offline, HTTP error or parse error) still opens the menu but leaves the flag set, so the next
 * launch tries the sync again.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.callbacks.DownloadListener;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;
import com.telnero.zehniazmaishquizapp.utils.NetworkUtils;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.SegmentSyncTask;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * Launcher. Opens the database and, on the first run (or after Settings › sync data), stores the
 * server's segment list before opening the main menu. The first-run flag is cleared only after
 * the segments are stored.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * finish() removes the splash from the back stack, so pressing back in the menu does not
     * return here.
     */
    private void openMainMenu() {
        startActivity(new Intent(SplashScreen.this, ActivityMainMenu.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        setContentView(R.layout.activity_splash_screen);

        // Runs before any branch below, because every path leads to screens that query
        // QuizDatabase.
        QuizDatabase.init(getApplicationContext());

        if (!PrefsHelper.isFirstRun(this)) {
            openMainMenu();
        } else if (NetworkUtils.isConnectedOrVibrate(this, false)) {
            new FetchSegmentsTask().execute();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            openMainMenu();
        }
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
     * Fetches the segment list. onPostExecute gets null when the request or the parse failed.
     */
    public class FetchSegmentsTask extends AsyncTask<Void, Void, JSONArray> {

        /**
         * Reads the whole body into one string and parses it as a JSON array; readLine drops the
         * line breaks, which JSON parsing does not need. Any exception, including a body that is
         * not an array, yields null.
         */
        @Override
        protected JSONArray doInBackground(Void... params) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(AppUtils.serverUrl() + "/zaquiz/segments");
                HttpResponse response = httpclient.execute(httpget);

                InputStream inputStream = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                Log.d("SYNC_TO_RESULT Segments", sb.toString());
                return new JSONArray(sb.toString());
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONArray segments) {
            super.onPostExecute(segments);
            // Null covers both network and parse failures. The first-run flag stays true, so the
            // sync repeats on the next launch.
            if (segments == null) {
                Toast.makeText(SplashScreen.this, "Could not get data from server", Toast.LENGTH_SHORT).show();
                openMainMenu();
                return;
            }
            // Only onDone is used here; progress and byte counts are ignored because the splash
            // shows no bar.
            new SegmentSyncTask(new DownloadListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onBytesRead(long bytes) {
                }

                @Override
                public void onDone() {
                    // Cleared only once the sync reports done, just before the menu opens.
                    PrefsHelper.saveFirstRun(SplashScreen.this, false);
                    openMainMenu();
                }
            }, segments).execute();
        }
    }
}
