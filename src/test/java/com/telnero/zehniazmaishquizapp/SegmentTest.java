/*
 * Walks the segment list through first run, downloading a segment and a failed download. rows
 * idles the main looper so layout and posted work finish before the ListView is read, and text
 * reads a TextView from a laid-out child row, so only rows on screen can be read this way.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telnero.zehniazmaishquizapp.activities.ActivityLevel;
import com.telnero.zehniazmaishquizapp.activities.ActivityMainMenu;
import com.telnero.zehniazmaishquizapp.activities.SegmentActivity;
import com.telnero.zehniazmaishquizapp.activities.SplashScreen;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
/** Job 3: the segment list, downloading and loading a new segment, and a failed download. */
public class SegmentTest extends GameTestBase {

    private ListView rows(SegmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.listViewSegment);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listDownloadsNewSegmentThenOpensItsLevels() {
        // The splash screen's first run fills the segment list from the server before moving on to
        // the main menu.
        open(SplashScreen.class, new Intent()); // first run: the segment list is synced
        next(ActivityMainMenu.class).findViewById(R.id.start).performClick();
        ListView list = rows(next(SegmentActivity.class));
        assertEquals(3, list.getChildCount()); // English only
        assertEquals("General Knowledge", text(list, 0, R.id.txtSegmentName));
        assertEquals("Score: 0", text(list, 0, R.id.score));

        // Segment 1 is still marked for update, so this tap downloads it first; the started intent
        // is kept in an array because the lambda cannot assign a local.
        list.getChildAt(0).findViewById(R.id.imgStart).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ActivityLevel.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, ((SegmentBean) started[0].getSerializableExtra("arg_segment_bean")).getSegmentNo());
        // The download leaves 1.json and three media files in the segment's folder, and its
        // content is parsed into two levels with three MCQ questions for level 101.
        String folder = AppUtils.StoragePaths.getSegmentPath(1);
        assertTrue(new File(folder, "1.json").isFile());
        for (String media : new String[]{"picture.jpg", "tone.mp3", "clip.mp4"}) {
            assertTrue(media, new File(folder, media).isFile());
        }
        assertEquals(2, QuizDatabase.findLevelsBySegment(1).size());
        assertEquals(3, QuizDatabase.findMcqQuestionsByLevel(101).size());
        assertFalse(QuizDatabase.findSegment(1).isUpdate());

        // A loaded segment opens without the server; score and progress (15 of 7 questions x 10).
        server.stop();
        QuizDatabase.insertScore(new ScoreBean(0, 1, 101, 15, 1, 2, true));
        list = rows(open(SegmentActivity.class, new Intent()));
        assertEquals("Score: 15", text(list, 0, R.id.score));
        // 15 of 70 points is 21.4%, shown as 21%.
        assertEquals("21%", text(list, 0, R.id.txtProgressPercentage));
        list.getChildAt(0).findViewById(R.id.imgStart).performClick();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLevel.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void failedDownloadSaysSoAndLeavesSegmentMarkedForUpdate() throws Exception {
        LevelTest.loadSegments(); // the list only
        server.stop();
        ListView list = rows(open(SegmentActivity.class, new Intent()));
        // Row 2 is segment 3, which the list load leaves marked for update, so the tap tries a
        // download that fails with the server stopped.
        list.getChildAt(2).findViewById(R.id.imgStart).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast());
        // After the failure the segment is still marked, has no levels and no screen was started.
        assertTrue(QuizDatabase.findSegment(3).isUpdate());
        assertTrue(QuizDatabase.findLevelsBySegment(3).isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
