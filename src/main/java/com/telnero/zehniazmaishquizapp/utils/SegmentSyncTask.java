/*
 * On a background thread, upserts each segment object from a JSON array into QuizDatabase and
 * flags the segments whose zip needs fetching. Progress is published once per array entry, or once
 * as -1 when the array is null or empty. reportProgress only passes these values to the
 * superclass, so the listener does not see them. When the work ends, finish calls listener.onDone
 * on the UI thread.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.callbacks.DownloadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentSyncTask extends AsyncTask<Void, Integer, Void> {
    private final JSONArray segments;
    private final DownloadListener listener;

    public SegmentSyncTask(DownloadListener listener, JSONArray segments) {
        this.listener = listener;
        this.segments = segments;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return syncSegments(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        finish(result);
    }

    /**
     * Each entry has its own try, so a bad entry is logged and skipped while the rest still sync.
     * id, positivePoints, negativePoints and zipVersion are required; name, language and type
     * default to empty.
     */
    protected Void syncSegments(Void... params) {
        // Null or empty input publishes -1 once and stores nothing; onDone still follows.
        if (segments == null || segments.length() < 1) {
            publishProgress(-1);
        } else {
            for (int x = 0; x < segments.length(); x++) {
                try {
                    JSONObject segmentObj = segments.getJSONObject(x);
                    int id = segmentObj.getInt("id");
                    String name = segmentObj.optString("name");
                    int positivePoints = segmentObj.getInt("positivePoints");
                    int negativePoints = segmentObj.getInt("negativePoints");
                    int zipVersion = segmentObj.getInt("zipVersion");
                    String language = segmentObj.optString("language");
                    String type = segmentObj.optString("type");
                    // Entries with id 0 or an empty name are skipped, but they still count toward
                    // the progress below.
                    if (id != 0 && name != null && !name.equals("")) {
                        SegmentBean seg = QuizDatabase.findSegment(id);
                        if (seg != null) {
                            // A segment stays marked for update once marked. It is also marked when
                            // the stored zipVersion is below the incoming one, e.g. stored 3 and
                            // incoming 4.
                            boolean updateZip = (seg.getZipVersion() < zipVersion) || seg.isUpdate();
                            seg.setName(name);
                            seg.setPositivePoints(positivePoints);
                            seg.setNegativePoints(negativePoints);
                            seg.setZipVersion(zipVersion);
                            seg.setUpdate(updateZip);
                            seg.setLanguage(language);
                            seg.setType(type);
                            QuizDatabase.updateSegment(seg);
                        } else {
                            seg = new SegmentBean();
                            // segmentNo is set only on insert; updates keep the stored number.
                            seg.setSegmentNo(id);
                            seg.setName(name);
                            seg.setPositivePoints(positivePoints);
                            seg.setNegativePoints(negativePoints);
                            seg.setZipVersion(zipVersion);
                            // New segments always start marked for update.
                            seg.setUpdate(true);
                            seg.setLanguage(language);
                            seg.setType(type);
                            QuizDatabase.insertSegment(seg);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("JSONException: ", e.toString());
                } catch (NumberFormatException e) {
                    Log.e("NumberFormatException: ", e.toString());
                }
                // 0 is published after every entry, including failed or skipped ones, so the
                // number of updates equals the array length.
                publishProgress(0);
            }
        }
        return null;
    }

    protected void reportProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * If listener is null nothing is notified; otherwise onDone runs once, after all entries.
     */
    protected void finish(Void result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onDone();
        }
    }
}
