/*
 * Shows the levels of one segment as swipeable pages and opens gameplay for the level a page
 * reports. The segment comes from the launching intent, and its levels are loaded from
 * QuizDatabase. Both go to LevelPagerAdapter together with this activity, which receives the
 * chosen level through onLevelLoaded. Back navigation returns to the segment list.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.adapters.LevelPagerAdapter;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.beans.LevelBean;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.callbacks.LevelCallback;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityLevel extends AppCompatActivity implements LevelCallback {
	private LevelPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private SegmentBean segment;
	ImageButton nextButton;
	ImageButton previousButton;
	private int pageCount;

	private void setupArrows() {
		nextButton = (ImageButton)findViewById(R.id.go_right);
		previousButton = (ImageButton)findViewById(R.id.go_left);

		// Each arrow tap moves one page with animation. ViewPager clamps the index to the
		// adapter's range, so tapping past the first or last page leaves the page unchanged.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
			}
		});
	}

	private void setupPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPagerSublevel);

		// adding the requried data
		List<LevelBean> levels = new ArrayList<LevelBean>();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The segment bean travels as a Serializable extra under this key. With no extras,
			// levels stays an empty list and segment stays null.
			segment = (SegmentBean) extras.getSerializable("arg_segment_bean");
			levels = QuizDatabase.findLevelsBySegment(segment.getSegmentNo());
		}


		// The division is integer division. For example, 25 levels
		// gives 25/10 + 1 = 3 pages, and 0 levels gives 1.
		pageCount = (levels.size() /10) + 1;
		Log.d("HSN_Round", String.valueOf(pageCount));
		// Setting the limit to the page count keeps every page built on both sides of the current
		// one, so swiping back never rebuilds a page.
		viewPager.setOffscreenPageLimit(pageCount);

		pagerAdapter = new LevelPagerAdapter(this, this, levels, segment);
		viewPager.setAdapter(pagerAdapter);
	}



	@Override
	public void onLevelLoaded(int levelIndex, LevelBean level) {
		// Gameplay gets the level as an extra. This screen then finishes, so it is not left on the
		// stack behind the game.
		Intent intent = new Intent(ActivityLevel.this, ActivityGamePlay.class);
		intent.putExtra("arg_level_bean", level);
		startActivity(intent);
		finish();
	}

	/**
	 * It takes a View so it can serve as a layout click handler, and it reuses onBackPressed for
	 * the same navigation and sound.
	 */
	public void beckToSegment(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// super is not called. Instead of popping the stack, this opens the segment list fresh and
		// finishes the level screen.
		startActivity(new Intent(this, SegmentActivity.class));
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

		setContentView(R.layout.activity_sub_level);

		// setupPager assigns viewPager, which the arrow listeners read, so it runs first.
		setupPager();
		setupArrows();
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
}
