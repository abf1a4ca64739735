/*
 * Shows each quiz segment as a list row with its name, total score, a percentage progress bar and
 * a start button. For each row it adds up the segment's stored scores and counts the questions in
 * all of its levels. The percentage is the score divided by that count times the segment's
 * positive points. Tapping start plays a sound and passes the segment to SegmentCallback. The
 * database lookups run inside getView, so they repeat each time a row is built.
 */
package com.telnero.zehniazmaishquizapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.beans.LevelBean;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.callbacks.SegmentCallback;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.util.List;

public class SegmentAdapter extends BaseAdapter {

    private final Context context;
    private final List<SegmentBean> segments;
    private final SegmentCallback listener;

    public SegmentAdapter(Context context, SegmentCallback listener, List<SegmentBean> segments) {
        this.context = context;
        this.segments = segments;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return segments.size();
    }

    @Override
    public Object getItem(int position) {
        return segments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Get layout in XML
        view = View.inflate(context, R.layout.list_view_segment_resources, null);

        // Init component
        TextView txtSegmentName = (TextView) view.findViewById(R.id.txtSegmentName);
        ImageButton startButton = (ImageButton) view.findViewById(R.id.imgStart);
        TextView txtScore = (TextView) view.findViewById(R.id.score);
        TextView txtProgressPercentage = (TextView) view.findViewById(R.id.txtProgressPercentage);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The custom progress drawable is applied to every newly inflated row.
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_progressbar));

        // Set items to component
        SegmentBean segment = segments.get(position);
        txtSegmentName.setText(segment.getName());

        // Calculate overall score
        int score = 0;
        // The score is the sum of getScore over every stored score row for this segment,
        // keyed by getSegmentNo.
        List<ScoreBean> scoreList = QuizDatabase.findScoresBySegment(segment.getSegmentNo());
        for (ScoreBean scoreBean : scoreList)
            score += scoreBean.getScore();

        int maxScore = 0;
        // maxScore here counts questions only; positive points are multiplied in when progress is
        // worked out.
        List<LevelBean> levels = QuizDatabase.findLevelsBySegment(segment.getSegmentNo());
        String type = segment.getType();
        // The maximum counts the questions in every level of the segment. A type other than the
        // three cases leaves questions null, so that level adds nothing.
        for (LevelBean level : levels) {

            // List<?> holds the result of any of the three lookups, since only its size is read.
            List<?> questions = null;
            // A String switch on a null type throws NullPointerException; an unmatched type leaves
            // questions null.
            switch (type) {
                case "MCQ":
                    questions = QuizDatabase.findMcqQuestionsByLevel(level.getLevelNo());
                    break;

                case "WYOA":
                    questions = QuizDatabase.findWyoaQuestionsByLevel(level.getLevelNo());
                    break;

                case "FITB":
                    questions = QuizDatabase.findFitbQuestionsByLevel(level.getLevelNo());
                    break;
            }
            if (questions != null)
                maxScore += questions.size();
        }

        // Set other properties to component
        txtScore.setText("Score: " + score);

        // Float division, scaled to a percent and cut toward zero: score 17 with 20 questions at 1
        // point gives 0.85 → 85. With no questions and score 0 the result is NaN, which the int
        // cast turns into 0.
        int progress = (int) (((float) score / (float) (maxScore * segment.getPositivePoints())) * 100.0);
        progressBar.setProgress(progress);
        txtProgressPercentage.setText(progress + "%");

        // position is final so the listener can capture it; each row's button reports its own
        // segment.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playButtonPressSound();
                listener.onSegmentLoaded(segments.get(position));
            }
        });

        return view;
    }
}
