/*
 * Feeds a list of high-score entries to an Android list view, one row per entry showing its serial
 * number, score and participant name. The list is held by reference and setItems swaps it for
 * another and redraws.
 */
package com.telnero.zehniazmaishquizapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.beans.HighScore;

import java.util.List;

public class HighScoreAdapter extends BaseAdapter {

    private Context context;

    private List<HighScore> items;

    public HighScoreAdapter(Context context, List<HighScore> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the whole list, then notifyDataSetChanged makes the attached view call getCount and
     * getView again for the new entries.
     */
    public void setItems(List<HighScore> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so after setItems the same id can name a different
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Get layout in XML
        view = View.inflate(context, R.layout.list_view_hi_score_resources, null);

        //Init layout
        TextView txtSerialNo = (TextView) view.findViewById(R.id.txtSNo);
        // A fresh row is inflated on every call; the view handed in for reuse is never used.
        TextView txtScore = (TextView) view.findViewById(R.id.txtScore);
        TextView txtName = (TextView) view.findViewById(R.id.txtParticipent);

        //Set value to component
        txtSerialNo.setText(items.get(position).getSerialNo() + "");
        // Numbers get "" appended because TextView.setText with a bare int would read it as a
        // string resource id.
        txtScore.setText(items.get(position).getScore() + "");
        txtName.setText(items.get(position).getParticipantName());

        return view;
    }
}
