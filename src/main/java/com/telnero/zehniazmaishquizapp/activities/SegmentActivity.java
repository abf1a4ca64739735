/*
 * Shows the saved language's segments in a list and reacts through onSegmentLoaded, since the
 * SegmentAdapter gets this activity as its SegmentCallback. A segment with no pending update opens
 * ActivityLevel at once. A segment flagged for update is fetched by a DownloadTask subclass, whose
 * background step unpacks the zip and parses the segment's JSON; its finish step then clears the
 * flag, saves it and opens the levels. The listener writes downloadProgress from the download
 * thread and the same task's doInBackground reads it later, so the field is volatile. Back press
 * and the back arrow both return to the main menu.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.adapters.SegmentAdapter;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.callbacks.DownloadListener;
import com.telnero.zehniazmaishquizapp.callbacks.SegmentCallback;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;
import com.telnero.zehniazmaishquizapp.utils.DownloadTask;
import com.telnero.zehniazmaishquizapp.utils.NetworkUtils;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.QuizJsonParser;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lists the segments of the chosen language. A segment marked for update is downloaded, unzipped
 * into its segment folder and loaded before its levels open.
 */
public class SegmentActivity extends AppCompatActivity implements SegmentCallback {
    /**
     * Created anew for each download and dismissed in the task's finish step, so a second download
     * replaces the reference.
     */
    private ProgressDialog progressDialog;
    // Last percentage DownloadTask reported; 100 means the whole file arrived, -1 a failure.
    private volatile int downloadProgress;

    /**
     * The bean goes to ActivityLevel under the "arg_segment_bean" key, which must match the key
     * ActivityLevel reads.
     */
    private void openLevels(SegmentBean segment) {
        Intent intent = new Intent(SegmentActivity.this, ActivityLevel.class);
        intent.putExtra("arg_segment_bean", segment);
        startActivity(intent);
    }

    @Override
    public void onSegmentLoaded(SegmentBean segment) {
        // There are three outcomes. With no update pending, the levels open at once. With an
        // update pending and a connection, the download starts. Offline, a blocking alert shows
        // and the flag stays set, so the next tap tries again.
        if (!segment.isUpdate()) {
            openLevels(segment);
        } else if (NetworkUtils.isConnectedOrVibrate(this, true)) {
            downloadSegment(segment);
        } else {
            // With setCancelable(false) only the OK button closes the alert; its listener is empty
            // because the button already dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(SegmentActivity.this);
            builder.setMessage("No Internet Connection Available!").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Shows a 0–100 progress dialog, then runs a DownloadTask for
     * <server>/zaquiz/segments/<n>.zip. For segment 4 the URL ends in /zaquiz/segments/4.zip and
     * the zip is read from getTempPath() + "4.zip". It is unpacked into getSegmentPath(4), and the
     * file parsed is that path + "4.json".
     */
    private void downloadSegment(final SegmentBean segment) {
        final int number = segment.getSegmentNo();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage("Downloading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Reset before the task starts, so a 100 left from an earlier download cannot make a
        // failed one look complete.
        downloadProgress = 0;

        // DownloadTask calls the listener from its background thread.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgress(final int progress) {
                // Stored before posting to the UI thread, so doInBackground sees the final value
                // once super.doInBackground returns.
                downloadProgress = progress;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Negative values such as the -1 failure code are not drawn; the bar keeps
                        // its last position.
                        if (progress >= 0) {
                            progressDialog.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onBytesRead(long bytes) {
            }

            @Override
            public void onDone() {
            }
        };

        String url = AppUtils.serverUrl() + "/zaquiz/segments/" + number + ".zip";
        new DownloadTask(listener, url, number) {
            // Written on the background thread in doInBackground and read in finish. It stays
            // false unless all three steps succeed.
            private boolean loaded;

            // The zip is closed once the download returns, so it is unpacked and loaded here,
            // still off the main thread.
            @Override
            protected Void doInBackground(Void... params) {
                super.doInBackground(params);
                String segmentPath = AppUtils.StoragePaths.getSegmentPath(number);
                // The && chain short-circuits. The zip is opened only when the download reported
                // 100, and the JSON is parsed only when unzip returned true. For example, progress
                // stopping at 87 leaves loaded false without touching any file.
                loaded = downloadProgress == 100
                        && unzip(AppUtils.StoragePaths.getTempPath() + number + ".zip", segmentPath)
                        && QuizJsonParser.loadFromFile(segmentPath + number + ".json");
                return null;
            }

            @Override
            protected void finish(Void v) {
                super.finish(v);
                progressDialog.dismiss();
                if (loaded) {
                    // The update flag is cleared and saved only after a successful load. On
                    // failure it stays set, so the segment downloads again on the next tap.
                    segment.setUpdate(false);
                    QuizDatabase.updateSegment(segment);
                    openLevels(segment);
                } else {
                    Toast.makeText(SegmentActivity.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Writes every entry under targetDir, creating folders as needed. It returns true only if the
     * whole archive was read without an IOException, and an empty archive still returns true.
     * Entry names are joined to targetDir as they are, so "img/a.png" lands at
     * targetDir/img/a.png, and existing files are overwritten.
     */
    private static boolean unzip(String zipPath, String targetDir) {
        try {
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            byte[] buffer = new byte[1024];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may hold no directory entries, so each file's parent folder is
                // created before the file is written.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                int len;
                // zis.read returns -1 at the end of the current entry, not of the whole archive,
                // so this loop copies exactly one entry.
                while ((len = zis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
            zis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Starts a new main menu rather than returning to an earlier one, and finishes this screen
        // so it leaves the back stack.
        startActivity(new Intent(this, ActivityMainMenu.class));
        finish();
        SoundManager.playButtonPressSound();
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

        setContentView(R.layout.activity_segment);

        // Queried once in onCreate for the saved language, which is "en" until another is saved.
        List<SegmentBean> segments = QuizDatabase.findSegmentsByLanguage(PrefsHelper.getLanguage(this));
        ListView listView = (ListView) findViewById(R.id.listViewSegment);
        // The activity is passed both as the Context and as the SegmentCallback whose
        // onSegmentLoaded handles a chosen segment.
        listView.setAdapter(new SegmentAdapter(this, this, segments));

        ImageButton backButton = (ImageButton) findViewById(R.id.backArrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music pauses whenever this screen leaves the foreground; onResume restarts it and also
        // supplies SoundManager's context.
        SoundManager.pauseBgMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.startBgMusic(this);
    }
}
