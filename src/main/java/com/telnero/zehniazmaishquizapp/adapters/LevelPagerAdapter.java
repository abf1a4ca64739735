/*
 * Splits a segment's level list into pages of ten for a ViewPager, each page a grid filled by a
 * LevelAdapter. instantiateItem copies a slice of up to ten levels and hands over the slice, the
 * full list and the slice's start index. With these, each cell can find the level before it, even
 * across a page boundary.
 */
package com.telnero.zehniazmaishquizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.beans.LevelBean;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.callbacks.LevelCallback;

import java.util.ArrayList;
import java.util.List;

public class LevelPagerAdapter extends PagerAdapter {

    private final Context context;
    private final LevelCallback listener;
    private final List<LevelBean> levels;
    private int position;
    private LayoutInflater inflater;
    private SegmentBean segment;

    public LevelPagerAdapter(Context context, LevelCallback listener, List<LevelBean> levels, SegmentBean segment) {
        this.context = context;
        this.levels = levels;
        this.listener = listener;
        position = 0;
        this.segment=segment;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still appears: 23 levels give ceil(2.3) = 3 pages, the
        // last holding 3; an empty list gives 0 pages.
        return (int) (Math.ceil((double) levels.size() / 10));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view as its key, so identity comparison pairs
        // them.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Get layout in xml
        View view = inflater.inflate(R.layout.view_pager_sublevel_resources, container, false);

        // Start of the requested page in the level list
        this.position = position * 10;

        // Create list for contain item
        List<LevelBean> newLevels = new ArrayList<>();
        //fill list
        for (int i = 0, j = this.position; j < levels.size() && i < 10; i++, j++) {
            newLevels.add(levels.get(j));
        }
        this.position += 10;

        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // Adding 10 above and subtracting it here passes the slice's start, e.g. 20 for page 2.
        gridView.setAdapter(new LevelAdapter(context, listener, newLevels, levels, this.position - 10,segment));

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView((GridLayout) object);
    }
}
