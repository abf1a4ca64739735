/*
 * Runs SegmentSyncTask on hand-built segment JSON and checks the stored segments and their update
 * flags. sync joins segment objects into a JSONArray, starts the task and polls until its
 * AsyncTask status is FINISHED; downloaded clears a segment's update flag.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.SegmentSyncTask;

import org.json.JSONArray;
import org.junit.Test;

/** Rule under jobs 1 and 3: how SegmentSyncTask stores the segment list and marks segments for download (update). */
public class SegmentSyncTest extends GameTestBase {

    private static void sync(String... segments) throws Exception {
        SegmentSyncTask task = new SegmentSyncTask(null, new JSONArray("[" + String.join(",", segments) + "]"));
        task.execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    private static String segment(int id, String name, int zipVersion) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"positivePoints\":10,\"negativePoints\":5,\"zipVersion\":"
                + zipVersion + ",\"language\":\"en\",\"type\":\"MCQ\"}";
    }

    /** Marks a segment downloaded, as SegmentActivity does once its content is loaded. */
    private static void downloaded(int id) {
        SegmentBean seg = QuizDatabase.findSegment(id);
        seg.setUpdate(false);
        QuizDatabase.updateSegment(seg);
    }

    @Test
    public void newSegmentsAndRisingZipVersionAreMarkedForUpdate() throws Exception {
        QuizDatabase.init(app);
        // Segment 0 and the segment with an empty name are not stored; each new segment is marked
        // for update.
        sync(segment(1, "General", 3), segment(2, "Science", 3), segment(3, "History", 3),
                segment(0, "Nothing", 3), segment(6, "", 3));
        assertTrue(QuizDatabase.findSegment(1).isUpdate());
        assertNull(QuizDatabase.findSegment(0));
        assertNull(QuizDatabase.findSegment(6));
        // Segments 1 and 2 count as downloaded; 3 stays marked.
        downloaded(1);
        downloaded(2);

        // Segment 1 keeps zipVersion 3, so only its name changes and its flag stays off; segment 2
        // rises from 3 to 4 and is marked again; 3 was never downloaded and stays marked. The two
        // skipped entries never entered, so three segments remain.
        sync(segment(1, "General Knowledge", 3), segment(2, "Science", 4), segment(3, "History", 3));
        SegmentBean same = QuizDatabase.findSegment(1);
        assertFalse(same.isUpdate());
        assertEquals("General Knowledge", same.getName());
        SegmentBean risen = QuizDatabase.findSegment(2);
        assertTrue(risen.isUpdate());
        assertEquals(4, risen.getZipVersion());
        assertTrue(QuizDatabase.findSegment(3).isUpdate());
        assertEquals(3, QuizDatabase.findAllSegments().size());
    }
}
