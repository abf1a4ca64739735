/*
 * Checks the level grid of segment 1. The first level is enabled and opens game play, and the
 * second stays locked until the first scores half its maximum. Star counts follow the scored
 * percentage. Each test loads segments through the game's own sync task and JSON parser from local
 * stub files and inserts scores straight into QuizDatabase. It then builds a fresh ActivityLevel
 * and identifies each image by the resource id it was created from.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.telnero.zehniazmaishquizapp.activities.ActivityGamePlay;
import com.telnero.zehniazmaishquizapp.activities.ActivityLevel;
import com.telnero.zehniazmaishquizapp.beans.LevelBean;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.QuizJsonParser;
import com.telnero.zehniazmaishquizapp.utils.SegmentSyncTask;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 4: the level grid (first level open, the next locked until 50 %, stars at 50/75/90 %). */
public class LevelTest extends GameTestBase {

    /** Runs SegmentSyncTask on the stand-in's segment list and QuizJsonParser on the given segments. */
    static void loadSegments(int... ids) throws Exception {
        // The database is opened first because the sync task writes segments into it. The segment
        // list is read from a local file, not fetched from the server.
        QuizDatabase.init(RuntimeEnvironment.getApplication());
        String list = new String(Files.readAllBytes(Paths.get("stubs/content/segments.json")));
        AsyncTask<?, ?, ?> sync = new SegmentSyncTask(null, new JSONArray(list)).execute();
        // AsyncTask reports FINISHED only after onPostExecute has run on the main looper, which
        // waitFor keeps idling. Only after that are the per-segment question files parsed.
        waitFor(() -> sync.getStatus() == AsyncTask.Status.FINISHED);
        for (int id : ids) {
            QuizJsonParser.loadFromFile("stubs/content/segment-" + id + ".json");
        }
    }

    @Before
    public void load() throws Exception {
        loadSegments(1);
    }

    /** The grid cell of the given level (0-based) on a fresh level screen for segment 1. */
    private View cell(int index) {
        // Builds a new screen on every call, so score rows inserted since the last call are
        // reflected in the cell.
        Intent intent = new Intent().putExtra("arg_segment_bean", QuizDatabase.findSegment(1));
        ViewPager pager = open(ActivityLevel.class, intent).findViewById(R.id.viewPagerSublevel);
        shadowOf(Looper.getMainLooper()).idle();
        return ((GridView) pager.getChildAt(0).findViewById(R.id.gridView)).getChildAt(index);
    }

    private static int image(View cell, int id) {
        // Robolectric records the resource id a drawable was created from, so cells can be
        // compared against R.mipmap constants instead of bitmaps.
        return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstLevelOpensGamePlayNextIsLocked() {
        View second = cell(1);
        assertEquals(R.mipmap.level_box_disable, image(second, R.id.levelBox0));
        second.findViewById(R.id.levelBox0).performClick();
        assertEquals("This level is lock", ShadowToast.getTextOfLatestToast());

        View first = cell(0);
        assertEquals(R.mipmap.level_box_enable, image(first, R.id.levelBox0));
        first.findViewById(R.id.levelBox0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityGamePlay.class.getName(), started.getComponent().getClassName());
        assertEquals(101, ((LevelBean) started.getSerializableExtra("arg_level_bean")).getLevelNo());
    }

    @Test
    public void starsAndUnlockFollowTheFirstLevelsPercentage() {
        // Level 101 has 3 questions at 10 points: 30 is 100 %.
        int[] scores = {14, 15, 22, 23, 26, 27};
        // With 30 as 100 %, each pair sits on either side of a threshold. 14 is 46.7 % and 15 is
        // 50 %, 22 is 73.3 % and 23 is 76.7 %, 26 is 86.7 % and 27 is 90 %. So the lit count must
        // step up at exactly 50, 75 and 90 %.
        int[] stars = {0, 1, 1, 2, 2, 3};
        for (int i = 0; i < scores.length; i++) {
            // Clears scores each round so only the current row for level 101 decides the stars and
            // the lock.
            QuizDatabase.deleteAllScores();
            QuizDatabase.insertScore(new ScoreBean(0, 1, 101, scores[i], 1, 3, true));
            View first = cell(0);
            int lit = (image(first, R.id.leftStart0) == R.mipmap.left_star_enable ? 1 : 0)
                    + (image(first, R.id.madStar0) == R.mipmap.mid_star_enable ? 1 : 0)
                    + (image(first, R.id.rightStar0) == R.mipmap.right_star_enable ? 1 : 0);
            assertEquals("stars at " + scores[i], stars[i], lit);
            // The second level unlocks from 15 upward, half of the 30 maximum.
            int box = scores[i] >= 15 ? R.mipmap.level_box_enable : R.mipmap.level_box_disable;
            assertEquals("level 2 at " + scores[i], box, image(cell(1), R.id.levelBox0));
        }
    }

    @Test
    public void cellStarsUseTheCellsOwnQuestionCount() {
        // Level 101 has 3 questions, level 102 has 4: 30 on level 102 is 75 %, two stars.
        QuizDatabase.insertScore(new ScoreBean(0, 1, 101, 30, 1, 3, true));
        QuizDatabase.insertScore(new ScoreBean(0, 1, 102, 30, 1, 4, true));
        View second = cell(1);
        // 30 of a 40-point maximum is 75 %, which lights the middle star but not the right one,
        // since that needs 90 %. Had level 101's three questions been used as the maximum, 30
        // would count as 100 % and light all three.
        assertEquals(R.mipmap.mid_star_enable, image(second, R.id.madStar0));
        assertEquals(R.mipmap.right_star_disable, image(second, R.id.rightStar0));
    }
}
