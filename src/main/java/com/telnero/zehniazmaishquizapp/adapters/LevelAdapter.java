/*
 * Builds the cells of one page of a level grid: each cell shows a level's index, an enabled or
 * disabled box and up to three stars. Both the lock state and the stars come from scores stored in
 * QuizDatabase. A score is divided by the level's question count times the segment's positive
 * points. levels holds only this page's cells while segmentLevels holds the whole segment's list,
 * and pageStart links a cell to its place in that full list so the level before it can be found.
 * Unlocked cells pass taps to LevelCallback; locked ones only show a toast.
 */
package com.telnero.zehniazmaishquizapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.beans.LevelBean;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.callbacks.LevelCallback;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.util.List;

public class LevelAdapter extends BaseAdapter {

    /**
     * Up to ten levels shown on this page; segmentLevels is the full list they were sliced from.
     */
    private final java.util.List<LevelBean> levels;
    private final java.util.List<LevelBean> segmentLevels;
    private final Context context;
    private final LevelCallback listener;
    /**
     * Index in segmentLevels of this page's first level.
     */
    private final int pageStart;
    /**
     * Position in segmentLevels of the level read for this cell: 0 for an index-1 cell, else the
     * entry just before the cell.
     */
    private int selectedIndex;
    /**
     * Kept as a field but given a new value on every path through getView before the button step
     * reads it.
     */
    private boolean unlocked = false;
    private SegmentBean segment;

    public LevelAdapter(Context context, LevelCallback listener, List<LevelBean> levels, List<LevelBean> segmentLevels, int pageStart, SegmentBean segment) {
        this.context = context;
        this.listener = listener;
        this.levels = levels;
        this.segmentLevels = segmentLevels;
        this.pageStart = pageStart;
        this.segment = segment;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        Log.d("HSN", String.valueOf(pageStart));

        // Get layout in XML
        view = View.inflate(context, R.layout.grid_view_sub_level_resources, null);
        ViewPager viewPager = (ViewPager) View.inflate(context, R.layout.activity_sub_level, null)
                .findViewById(R.id.viewPagerSublevel);
        LevelBean level = levels.get(position);

        // Get screen height
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Init component
        TextView txtLevel = (TextView) view.findViewById(R.id.txtLevel0);
        ImageView star1 = (ImageView) view.findViewById(R.id.leftStart0);
        ImageView star2 = (ImageView) view.findViewById(R.id.madStar0);
        ImageView star3 = (ImageView) view.findViewById(R.id.rightStar0);
        // The box's minimum height is set near the end to (deviceHeight / 5) × 1.65 with integer
        // division first: 1920 px gives 384 × 1.65 = 633.6, cast to 633.
        ImageView button = (ImageView) view.findViewById(R.id.levelBox0);

        // Check 1 then unlock the button enable image while others are loaded disable
        if (level.getIndex() == 1) {
            unlocked = true;
            button.setImageResource(R.mipmap.level_box_enable);
            star1.setImageResource(R.mipmap.left_star_disable);
            star2.setImageResource(R.mipmap.mid_star_disable);
            star3.setImageResource(R.mipmap.right_star_disable);

            int firstIndex = 0;
            selectedIndex = firstIndex;

            // result is the question count for this level.
            int levelNo = level.getLevelNo();
            double result = questionCount(levelNo);

            // Segment and score are looked up by the segment of the first entry in segmentLevels;
            // a null score means no row is stored, so all stars stay disabled.
            ScoreBean score = QuizDatabase.findScore(segmentLevels.get(firstIndex).getSegment(), levelNo);
            if (score != null) {
                SegmentBean selectedSegment = QuizDatabase.findSegment(segmentLevels.get(firstIndex).getSegment());

                double levelScore = score.getScore();
                double maxScore = result * selectedSegment.getPositivePoints();

                // percent = score / (questions × positivePoints) × 100. For example,
                // 8 / (10 × 1) × 100 = 80 lights the left and middle stars but not the right,
                // which needs 90.
                double percent = (levelScore / maxScore) * 100;
                if (percent >= 50)
                    star1.setImageResource(R.mipmap.left_star_enable);
                if (percent >= 75)
                    star2.setImageResource(R.mipmap.mid_star_enable);
                if (percent >= 90)
                    star3.setImageResource(R.mipmap.right_star_enable);
            }
        } else {
            // The cell's own entry in segmentLevels is pageStart + position, so this is the level
            // before it: with pageStart 10 and position 3 it reads entry 12, the cell itself being
            // entry 13.
            selectedIndex = pageStart + position - 1;
            int previousLevelNo = segmentLevels.get(selectedIndex).getLevelNo();

            // The questions are counted for the previous level, the divisor of the unlock rule.
            double result = questionCount(previousLevelNo);

            // If the previous level has no score row, the cell stays locked and its stars stay
            // disabled even if it has a score of its own.
            ScoreBean score = QuizDatabase.findScore(segmentLevels.get(0).getSegment(), previousLevelNo);
            if (score != null) {
                SegmentBean selectedSegment = QuizDatabase.findSegment(segmentLevels.get(0).getSegment());

                double previousScore = score.getScore();
                double maxScore = result * selectedSegment.getPositivePoints();

                // Unlock rule: the previous level needs at least 50 percent, e.g. 4 of 10
                // questions at 1 point is 40 and stays locked, while 5 gives 50 and unlocks.
                if ((previousScore / maxScore) * 100 >= 50)
                    unlocked = true;
                else
                    unlocked = false;

                // This reads the cell's own level score, out of the cell's own question count.
                // Stars are only evaluated once the previous level has a score row.
                score = QuizDatabase.findScore(segmentLevels.get(0).getSegment(), level.getLevelNo());
                if (score != null) {
                    double levelScore2 = score.getScore();
                    double maxScore2 = questionCount(level.getLevelNo()) * selectedSegment.getPositivePoints();

                    double percent = (levelScore2 / maxScore2) * 100;
                    if (percent >= 50)
                        star1.setImageResource(R.mipmap.left_star_enable);
                    if (percent >= 75)
                        star2.setImageResource(R.mipmap.mid_star_enable);
                    if (percent >= 90)
                        star3.setImageResource(R.mipmap.right_star_enable);
                }
            } else
                unlocked = false;
        }

        // If unlocked then set all properties in button image
        if (unlocked) {
            // The enabled image is set again here because an index-1 cell already set it, while
            // other cells reach this point with only the layout's default.
            button.setImageResource(R.mipmap.level_box_enable);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonPressSound();
                    // position is relative to this page, not to the whole segment; the LevelBean
                    // itself is passed alongside it.
                    listener.onLevelLoaded(position, levels.get(position));
                }
            });
        }
        // If locked then show a toast on click
        else {
            button.setImageResource(R.mipmap.level_box_disable);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "This level is lock", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Set level name
        txtLevel.setText(levels.get(position).getIndex() + "");

        // Set image minimum height
        button.setMinimumHeight((int) (((deviceHeight / 5) * 1.65)));

        return view;
    }

    /** The question count of the given level, by the segment's type; 0 for any other type. */
    private int questionCount(int levelId) {
        // The String switch matches the type exactly and case-sensitively; a null type throws
        // NullPointerException.
        switch (segment.getType()) {
            case "MCQ":
                return QuizDatabase.findMcqQuestionsByLevel(levelId).size();
            case "WYOA":
                return QuizDatabase.findWyoaQuestionsByLevel(levelId).size();
            case "FITB":
                return QuizDatabase.findFitbQuestionsByLevel(levelId).size();
            default:
                return 0;
        }
    }
}
