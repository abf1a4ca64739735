/*
 * Runs one quiz level. The level comes from the intent, and its questions are loaded from
 * QuizDatabase by the segment's type. Each question is shown in a gameplay fragment and timed with
 * a CountDownTimer, and its answer comes back through the StatusCallback methods. Each onResult
 * advances questionIndex, adds points or a penalty, and then either swaps in the next fragment and
 * restarts the timer or, after the last question, saves the score and shows the result dialog.
 * Timer fields are shared by the timer callbacks, pause and resume, and scoring, and cancelTimer
 * zeroes secondsLeft, so scoring must read it before any cancel.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.beans.FITBQuestionBean;
import com.telnero.zehniazmaishquizapp.beans.LevelBean;
import com.telnero.zehniazmaishquizapp.beans.MCQQuestionBean;
import com.telnero.zehniazmaishquizapp.beans.QuestionBean;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.beans.UserBean;
import com.telnero.zehniazmaishquizapp.beans.WYOAQuestionBean;
import com.telnero.zehniazmaishquizapp.callbacks.StatusCallback;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.gameplay.FITBGameplayFragment;
import com.telnero.zehniazmaishquizapp.gameplay.McqGameplayFragment;
import com.telnero.zehniazmaishquizapp.gameplay.WyoaGameplayFragment;
import com.telnero.zehniazmaishquizapp.utils.NetworkUtils;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;
import com.telnero.zehniazmaishquizapp.utils.ScoreSyncTask;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityGamePlay extends FragmentActivity implements StatusCallback{
	
	private TextView questionCounterText;
	private TextView timeoutCounterText;
	private TextView pointsCounterText;

	ImageButton backArrow;
	
	/**
	 * Segment type read in initViews; it picks the question loader, the fragment class and the
	 * hint handler by "MCQ", "FITB" or "WYOA", and any other value matches no case.
	 */
	String questionType;
	private int correctCount, wrongCount;
	/**
	 * Share of the maximum possible points, in percent, computed when the level ends; it decides
	 * completion (50), the Next button and the star count.
	 */
	private double percentage;

	private boolean levelCompleted=false;

	private CountDownTimer countDownTimer;
	/**
	 * Set true by every tick and false when the timer runs out; the navigation methods check it
	 * before cancelling.
	 */
	private boolean timerRunning;

	/**
	 * Whole seconds left at the last tick, read by onResult for the time bonus; zero after a
	 * timeout or cancelTimer.
	 */
	private long secondsLeft;

	private int score;
	
	private LevelBean level;
	
	private SegmentBean segment;
	
	private ScoreBean scoreBean;

	/**
	 * Letter last reported through onMessage; useMcqHint passes it to the matching getIdsWithout
	 * method.
	 */
	private String selectedOption;
	
	private ImageView hintImage;
	private TextView hintCountText;
	
	/**
	 * All levels of the current segment; nextLevel uses level.getIndex() as the list position of
	 * the level to launch.
	 */
	private List<LevelBean>levels;
	
	private List<QuestionBean> questions;
	
	/**
	 * Position of the current question in questions; it equals questionCount once every question
	 * is answered.
	 */
	private int questionIndex;
	private int questionCount;
	
	private Fragment questionFragment;
	
	private String language;
	
	private Handler handler = new Handler();
	
	private Dialog resultDialog;

	private Dialog signupDialog;

	/**
	 * Seconds the next startTimer counts from. Each tick overwrites it, so resuming after a pause
	 * continues from the last tick instead of the full timeout.
	 */
	private int remainingSeconds;
	
	/**
	 * Full timeout of the current question, the denominator of the time bonus.
	 */
	private int initialSeconds;

	/**
	 * Set false by a timeout so the following wrong result plays the time-end sound instead of the
	 * wrong-answer sound.
	 */
	private boolean answeredInTime = true;

	/**
	 * Segment's points per question: half is awarded for any correct answer and up to half more as
	 * a time bonus.
	 */
	private int questionPoints;

	private int wrongPenalty;

	/**
	 * True between onResume and onPause; a timer that runs out reports a timeout only while this
	 * is true.
	 */
	private boolean resumed = false;

	/**
	 * Starts true so the first onResume after onCreate shows no pause menu. Set true again before
	 * opening another screen so returning from it doesn't pause; onResume then resets it so later
	 * resumes pause the game.
	 */
	private boolean skipResumeMenu = true;
	
	/**
	 * Shows the full-screen help popup, swapping background music for the help sound until the
	 * close button restores the music.
	 */
	private void showHelpDialog() {
		SoundManager.pauseBgMusic();
		SoundManager.playHelpSound();
		
		final Dialog dialog = new Dialog(ActivityGamePlay.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.about_us_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		
		ImageButton closeBtn = (ImageButton)dialog.findViewById(R.id.close_btn);
		TextView content = (TextView)dialog.findViewById(R.id.text);
		content.setText(getString(R.string.help_text));
		Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/urdu_font.ttf");
		content.setTypeface(tf);
		
		closeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SoundManager.playButtonPressSound();
				SoundManager.startBgMusic(getApplicationContext());
				SoundManager.stopHelpSound();
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Uploads scores only when NetworkUtils reports a connection, otherwise it shows a toast.
	 * Nothing is sent when no login is stored or QuizDatabase returns no published scores.
	 */
	private void syncScores() {
		if (!NetworkUtils.isConnectedOrVibrate(this, true)) {
			showToast("No Internet Connection");
		} else {
			
			List<ScoreBean>scores= QuizDatabase.findPublishedScores();
			
			UserBean userBean = PrefsHelper.getLoginInfo(this);
			
			if (userBean !=null && !scores.isEmpty()) {
				new ScoreSyncTask(userBean.getEmail(), userBean.getPassword(), userBean.getUserType(), scores).execute();
			}
		}
	}
	
	/**
	 * The order matters: the level comes from the extras, the segment from the level, questionType
	 * from the segment, and loadQuestions reads questionType.
	 */
	private void initViews() {
		questionCounterText = (TextView) findViewById(R.id.noOfQuestions);
		timeoutCounterText = (TextView) findViewById(R.id.timeoutCounter);
		pointsCounterText = (TextView) findViewById(R.id.pointsCounter);
		backArrow = (ImageButton) findViewById(R.id.backArrow);
		setupBackButton();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			level = (LevelBean) extras.getSerializable("arg_level_bean");
			int segmentNo = level != null ? level.getSegment() : 0;

			levels = QuizDatabase.findLevelsBySegment(segmentNo);
		}

		// The intent must carry arg_level_bean, since level is used from here on without a check.
		segment = QuizDatabase.findSegment(level.getSegment());

		questionType = segment.getType();
		
		// May be null when no score is saved for this level; onCreate then creates a new bean.
		scoreBean = QuizDatabase.findScore(segment.getSegmentNo(), level.getLevelNo());

		loadQuestions(level.getLevelNo());

		questionCount = questions.size();
		
		questionIndex = 0;

		
		// Language is passed to every question fragment.
		language = PrefsHelper.getLanguage(this);
	}
	
	/**
	 * Logged-in users see the high scores, and the flag keeps the pause menu from opening when
	 * they come back; others get the signup prompt.
	 */
	private void openHiScore() {
		if (PrefsHelper.getLoginInfo(this) != null) {
			startActivity(new Intent(this, Hi_Score.class));
			
			skipResumeMenu = true;
		} else {
			
			showSignupDialog();
		}
	}
	
	/**
	 * Signup prompt sized to the full display. Register hands off to registerAndOpenProfile, and
	 * Skip only closes it.
	 */
	private void showSignupDialog() {
		signupDialog = new Dialog(ActivityGamePlay.this);
		signupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		signupDialog.setContentView(R.layout.dialog_signup);
		signupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		signupDialog.setCanceledOnTouchOutside(false);
		signupDialog.setCancelable(false);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		signupDialog.getWindow().setLayout(width, height);
		
		Button registerBtn = (Button)signupDialog.findViewById(R.id.register_btn);
		Button skipBtn =  (Button)signupDialog.findViewById(R.id.skip_btn);
		
		registerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playButtonPressSound();
				
				registerAndOpenProfile();
				
				signupDialog.dismiss();
			}
		});
		
		skipBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playButtonPressSound();
				
				signupDialog.dismiss();
			}
		});
		
		signupDialog.show();
	}
	
	/**
	 * Offline, only an alert appears and its OK button does nothing more. Online, it closes
	 * dialogs, stops the timer, syncs scores, then replaces this screen with the profile screen.
	 */
	private void registerAndOpenProfile() {
		
		if (!NetworkUtils.isConnectedOrVibrate(this, true)) {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("No Internet Connection Available!")
			.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			alert.create().show();
		} else {
			dismissDialogs();
			
			if (timerRunning && countDownTimer != null) {
				cancelTimer();
			}
			
			syncScores();
			
			Intent intent = new Intent(this, ActivityUpdateProfile.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Leaves for the segment list. Dialogs are dismissed and the timer stopped before finish, and
	 * scores are synced on the way out.
	 */
	private void goToSegment() {
		dismissDialogs();
		
		if (timerRunning && countDownTimer != null) {
			cancelTimer();
		}
		
		syncScores();
		
		Intent intent = new Intent(this, SegmentActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void dismissDialogs() {
		if (resultDialog != null && resultDialog.isShowing()) {
			resultDialog.dismiss();
		}
		
		if (signupDialog != null && signupDialog.isShowing()) {
			signupDialog.dismiss();
		}
	}
	
	/**
	 * Relaunches this screen with the same level so all counters start from zero; unlike nextLevel
	 * it does not sync scores.
	 */
	private void restartLevel() {
		if (timerRunning && countDownTimer != null) {
			cancelTimer();
		}
		
		Intent intent = new Intent(this, ActivityGamePlay.class);
		intent.putExtra("arg_level_bean", level);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Launches the level at position level.getIndex() in levels. The result dialog hides Next and
	 * its listener rechecks the bound, so this runs only when that position exists.
	 */
	private void nextLevel() {
		if (timerRunning && countDownTimer != null) {
			cancelTimer();
		}
		
		syncScores();
		
		Intent intent = new Intent(this, ActivityGamePlay.class);
		intent.putExtra("arg_level_bean", levels.get(level.getIndex()));
		startActivity(intent);
		finish();
	}
	
	/**
	 * Any running timer is cancelled first so two timers never tick at once. remainingSeconds 30
	 * gives a 30000 ms countdown with one tick per second.
	 */
	private void startTimer() {
		if (countDownTimer != null) {
			cancelTimer();
		}
		
		countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
			
			@Override
			public void onFinish() {
				timerRunning = false;
				answeredInTime = false;
				
				if (resumed) {
					onResult(false);
				}

				// onResult has already run by this point and counted the timeout as a wrong
				// answer.
				secondsLeft = 0;
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors, so 2400 ms left is shown and scored as 2 seconds.
				secondsLeft = millisUntilFinished / 1000;
				remainingSeconds = (int) secondsLeft;
				
				timeoutCounterText.setText("" + secondsLeft);
				
				timerRunning = true;
			}
		};
		
		countDownTimer.start();
	}

	/**
	 * Routes the hint image to the handler for the segment's question type; each handler disables
	 * the image until the next onResult.
	 */
	private void initHintButton() {
		hintImage = (ImageView) findViewById(R.id.imgHint);
		hintCountText = (TextView) findViewById(R.id.txtHintNumber);
		
		hintImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (questionType) {
					case "MCQ":	
						useMcqHint();
						break;
					case "FITB":
						useFitbHint();
						break;
					case "WYOA":
						useWyoaHint();
						break;
				}
			}
		});
	}

	/**
	 * A fill-in hint only works while the current fragment is a FITBGameplayFragment. It costs one
	 * hint from the counter but no points.
	 */
	private void useFitbHint() {
		if (questionFragment instanceof FITBGameplayFragment) {
			// The hint counter is held only as the text of hintCountText, so it must hold an
			// integer string for parseInt.
			int noOfHints = Integer.parseInt((String) hintCountText.getText());
			
			if (noOfHints > 0) {
				FITBGameplayFragment f = (FITBGameplayFragment) questionFragment;
				// Disabled first: a hint that completes the word reports at once, and onResult
				// enables the button for the next question.
				hintImage.setEnabled(false);
				f.answerNext();
				hintCountText.setText("" + (noOfHints - 1));
			}
		}
	}
	
	/**
	 * Reveals one letter of the answer for a hint from the counter, at no point cost, then
	 * disables the image until the next question.
	 */
	private void useWyoaHint() {
		if (questionFragment instanceof WyoaGameplayFragment) {
			int noOfHints = Integer.parseInt((String) hintCountText.getText());
			
			if (noOfHints > 0) {
				WyoaGameplayFragment f = (WyoaGameplayFragment) questionFragment;
				f.revealNextLetter();
				hintCountText.setText("" + (noOfHints - 1));

				hintImage.setEnabled(false);
			}
		}
	}
	
	/**
	 * Each MCQ hint costs 5 points and one hint, and it hides two of the options the fragment
	 * returns for the reported letter. A score of 40 drops to 35 on screen at once.
	 */
	private void useMcqHint() {
		
		int noOfHints = Integer.parseInt((String) hintCountText.getText());
		
		List<int[]> ids = new ArrayList<>();
		
		if (noOfHints > 0) {
						
			SoundManager.playButtonPressSound();

			McqGameplayFragment f = (McqGameplayFragment) questionFragment;
			
			score -= 5;
			pointsCounterText.setText("" + score);
			
			// The reported letter decides which getIdsWithout list is used; the two hidden options
			// come only from that list.
			if (selectedOption.equals("A")) {
				ids = f.getIdsWithoutA();
			}
			
			if (selectedOption.equals("B")) {
				ids = f.getIdsWithoutB();
			}
			
			if (selectedOption.equals("C")) {
				ids = f.getIdsWithoutC();
			}
			
			if (selectedOption.equals("D")) {
				ids = f.getIdsWithoutD();
			}
			
			// Element 0 of the list holds button ids and element 1 holds the matching text view
			// ids.
			int[] buttonIds = ids.get(0);
			int[] textViewIds = ids.get(1);
			
			hintCountText.setText("" + (noOfHints - 1));
			
			// Pick two different options at random to hide
			Random r = new Random();
			int first = r.nextInt(buttonIds.length);
			int second;
			
			r = new Random();
			
			// Redraws until the second index differs from the first, so buttonIds must hold at least
			// two entries or this loop never ends.
			while (true) {
				second = r.nextInt(buttonIds.length);
				if (first != second) {
					break;
				}
				
				r = new Random();
			}
			
			// buttonIds and textViewIds are parallel, so the same index hides both an option's
			// button and its text.
			f.hideTwoOptions(buttonIds[first], buttonIds[second], textViewIds[first], textViewIds[second]);

			hintImage.setEnabled(false);
		}
	}

	/**
	 * Stops the timer and shows the full-screen pause menu. Because cancelTimer zeroes secondsLeft
	 * but remainingSeconds keeps the last tick, Resume continues the countdown from where it
	 * stopped.
	 */
	private void showPauseMenu() {
		if (countDownTimer != null) {
			cancelTimer();
		}
		
		final Dialog pauseDlg = new Dialog(ActivityGamePlay.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		pauseDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pauseDlg.setContentView(R.layout.pause_screen_popup);
		pauseDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		pauseDlg.setCanceledOnTouchOutside(false);
		pauseDlg.setCancelable(false);
		pauseDlg.show();
        
        ImageButton resumeBtn = (ImageButton) pauseDlg.findViewById(R.id.resume_btn);
        ImageButton restartBtn = (ImageButton) pauseDlg.findViewById(R.id.restart_btn);
        final ImageButton soundBtn = (ImageButton) pauseDlg.findViewById(R.id.sound_on);
        ImageButton helpBtn = (ImageButton) pauseDlg.findViewById(R.id.help_btn);
        ImageButton quitBtn = (ImageButton) pauseDlg.findViewById(R.id.quit_btn);
        
        resumeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playClickSound();
				pauseDlg.dismiss();
				// Once the last question is answered the level is over and no timer runs again.
				if (questionIndex < questionCount) {
					startTimer();
				}
			}
		});
        
        // Finishes and relaunches with this screen's own intent, so the same level starts over.
        restartBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playClickSound();
				pauseDlg.dismiss();
				
				finish();
				startActivity(getIntent());
			}
		});
        
        // Quit only finishes this screen: no score is saved and nothing is synced.
        quitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playClickSound();
				pauseDlg.dismiss();
				finish();
			}
		});
        
        helpBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playClickSound();
				showHelpDialog();
			}
		});
        
        //Checking to enable sound or disable. 
        
		if(PrefsHelper.isBgSoundEnabled(this) && PrefsHelper.isSoundEffectEnabled(this)){
			soundBtn.setImageResource(R.mipmap.sound_on);
		}else{
			soundBtn.setImageResource(R.mipmap.sound_off);
		}

		soundBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Toggles both settings together: when both are on, both are turned off; when
				// either one is off, tapping turns both on.
				if(PrefsHelper.isBgSoundEnabled(ActivityGamePlay.this) && PrefsHelper.isSoundEffectEnabled(ActivityGamePlay.this)){
					soundBtn.setImageResource(R.mipmap.sound_off);
					PrefsHelper.setSoundEffectEnabled(ActivityGamePlay.this, false);
					PrefsHelper.setBgSoundEnabled(ActivityGamePlay.this, false);
					SoundManager.stopBgMusic();
				}else{
					soundBtn.setImageResource(R.mipmap.sound_on);
					PrefsHelper.setSoundEffectEnabled(ActivityGamePlay.this, true);
					PrefsHelper.setBgSoundEnabled(ActivityGamePlay.this, true);
					SoundManager.restartBgMusic();
				}
				playClickSound();
			}
		});
	}

	/**
	 * Callers must ensure countDownTimer is not null. Zeroing secondsLeft removes the time
	 * bonus from any later onResult.
	 */
	public void cancelTimer() {
		countDownTimer.cancel();
		secondsLeft = 0;
	}
	
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Builds the fragment for questions.get(questionIndex). The casts hold because loadQuestions
	 * filled the list using the same questionType, and only MCQ fragments also receive the segment
	 * number.
	 */
	private void updateQuestionFragment() {
		switch (questionType) {
			case "MCQ":
				questionFragment = McqGameplayFragment.newInstance((MCQQuestionBean) questions.get(questionIndex), language, segment.getSegmentNo());
				break;
			case "FITB":
				questionFragment = FITBGameplayFragment.newInstance((FITBQuestionBean) questions.get(questionIndex), language);
				break;
			case "WYOA":
				questionFragment = WyoaGameplayFragment.newInstance((WYOAQuestionBean) questions.get(questionIndex), language);
				break;
		}
	}

	@Override
	public void onResult(boolean isCorrect) {//Result of a question
		
		
		// Advanced first, so the check below compares the number of answered questions with
		// questionCount.
		questionIndex++;

		hintImage.setEnabled(true);
		
		//Calculate score
		if (isCorrect) {
			// With questionPoints 10, initialSeconds 20 and 8 seconds left, the base is 10/2 = 5
			// and the bonus is ceil(10/2/20*8) = 2, so the score rises by 7. An odd questionPoints
			// loses its remainder in the integer base.
			score += (questionPoints/2);
			
			// secondsLeft holds the seconds left at the last tick. It is 0 after a timeout or
			// cancelTimer, so then only the base half is awarded.
			if (0 != secondsLeft) {
				score = (int) (score + Math.ceil((double) questionPoints / 2 / initialSeconds * secondsLeft));
			}
			
			correctCount++;
			
			SoundManager.playCorrectAnswerSound();
		} else {
			// A wrong answer or a timeout subtracts the segment's penalty, and the score can go
			// below zero.
			score = score - wrongPenalty;
			wrongCount++;
			
			if (answeredInTime) {
				SoundManager.playWrongAnswerSound();
			} else {
				SoundManager.playTimeEndSound();
			}
			
			answeredInTime = true;
		}
		
		// This must come after the score step, because cancelTimer zeroes secondsLeft and would
		// drop the time bonus.
		if (countDownTimer != null) {
			cancelTimer();
		}

		// More questions remain: the next question's own timeout becomes both the countdown start
		// and the bonus denominator.
		if (questionIndex < questionCount && !isFinishing()) {
			
			remainingSeconds = questions.get(questionIndex).getQuestionTimeout();
			
			initialSeconds = remainingSeconds;
			
			updateQuestionFragment();
			
			// The counter is shown from 1, so after the first answer of 10 it reads "2-10".
			questionCounterText.setText((questionIndex + 1) + "-" + questionCount);
			
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
			transaction.replace(R.id.questionFragment, questionFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
			
			// The new question always starts with a full countdown.
			startTimer();

		} else {//game over
			
			//Calculating percentage
			double totalPoints = questionCount * questionPoints;
			percentage = ((double)score/totalPoints)*100;//actual percentage
			
			if (percentage >= 50) {
				levelCompleted = true;
				
				SoundManager.playResultSound();
			}
			
			// Each finished run adds one to the play count, whether or not the level was passed.
			scoreBean.setPlayCount(scoreBean.getPlayCount() + 1);
			scoreBean.setPublished(true);
			
			// A getScoreId() of 0 takes the insert path. Otherwise score and questionsAnswered only
			// move up, to the higher of the stored and the new value.
			if (scoreBean.getScoreId() == 0) {
				scoreBean.setScore(score);
				scoreBean.setQuestionsAnswered(correctCount);
				
				QuizDatabase.insertScore(scoreBean);
			} else {
				if (score >= scoreBean.getScore()) {
					scoreBean.setScore(score);
				}
				
				if(correctCount >= scoreBean.getQuestionsAnswered()){
					scoreBean.setQuestionsAnswered(correctCount);
				}
				
				QuizDatabase.updateScore(scoreBean);
			}

			
			// The result dialog fills the window and can't be cancelled, so the player must leave
			// through one of its buttons.
			resultDialog = new Dialog(this);
			resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			resultDialog.setContentView(R.layout.result_screen_pop_up);
			resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			resultDialog.setCanceledOnTouchOutside(false);
			resultDialog.setCancelable(false);
			resultDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			
			TextView wrongAnswers = (TextView) resultDialog.findViewById(R.id.WrongAns);
			TextView correctAnswers = (TextView)resultDialog.findViewById(R.id.CorrectAns);
			TextView scoreTxt = (TextView)resultDialog.findViewById(R.id.score);
			TextView levelHeading = (TextView)resultDialog.findViewById(R.id.LevelHeading);
			
			ImageView star1 = (ImageView)resultDialog.findViewById(R.id.firstStar);
			ImageView star2 = (ImageView)resultDialog.findViewById(R.id.secondStar);
			ImageView star3 = (ImageView)resultDialog.findViewById(R.id.thirdStar);
			ImageButton menuBtn = (ImageButton)resultDialog.findViewById(R.id.result_menu_btn);
			ImageButton restartBtn = (ImageButton)resultDialog.findViewById(R.id.result_restart_btn);
			ImageButton nextBtn = (ImageButton)resultDialog.findViewById(R.id.result_next_btn);
			ImageButton resultHiscoreBtn = (ImageButton)resultDialog.findViewById(R.id.result_hiscore_btn);
			ImageButton moreAppBtn = (ImageButton)resultDialog.findViewById(R.id.result_more_app_btn);
			
			// Next is hidden when the level was not passed.
			if(percentage < 50){
				nextBtn.setVisibility(View.INVISIBLE);
			}
			
			// nextLevel reads levels.get(level.getIndex()), so Next is hidden whenever that
			// index would be out of range.
			if(levels.size() <= level.getIndex()){
				nextBtn.setVisibility(View.INVISIBLE);
			}
			
			// Star thresholds: 50 percent for one star, 75 for two and 90 for three.
			if(percentage>=50){
				star1.setImageResource(R.mipmap.star_enable);
			}
			
			if(percentage>=75){
				star2.setImageResource(R.mipmap.star_enable);
			}
			
			if(percentage>=90){
				star3.setImageResource(R.mipmap.star_enable);
			}
			
			scoreTxt.setText(""+score);
			correctAnswers.setText("" + correctCount);
			wrongAnswers.setText("" + wrongCount);
			
			if (levelCompleted) {
				// The heading uses the level's index, as the header in onCreate does, not its
				// level number.
				levelHeading.setText("Level " + level.getIndex() + " Completed");
			} else {
				levelHeading.setText("Level " + level.getIndex() + " Not Completed");
			}
			
			
			menuBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonPressSound();
					
					goToSegment();
					
					resultDialog.dismiss();
				}
			});
			
			restartBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonPressSound();
					
					restartLevel();
					
					resultDialog.dismiss();
				}
			});
			
			nextBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Rechecks completion and the list bound before nextLevel, so a tap can never
					// index past the levels list.
					if(levelCompleted && levels.size() > level.getIndex()){
						nextLevel();
					
						SoundManager.playButtonPressSound();
					}
					
					resultDialog.dismiss();
				}
			});
			
			// Opening high scores leaves the result dialog showing, so it is still there when the
			// player returns.
			resultHiscoreBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonPressSound();
					
					openHiScore();
					
				}
			});
			

			// Opens the developer's store page with ACTION_VIEW and sets the flag so returning
			// here shows no pause menu.
			moreAppBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonPressSound();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en"));
					startActivity(i);
					
					skipResumeMenu = true;
				}
			});
						
			resultDialog.show();
			
			// A player without a stored login gets the signup dialog 100 ms after the result
			// dialog opens.
			if (PrefsHelper.getLoginInfo(this) == null) {
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						showSignupDialog();
					}
				}, 100);
			}

		}
		//score text is updated only after an answer has been selected
		pointsCounterText.setText(String.valueOf(score));
	}

	/**
	 * Keeps the string the MCQ fragment reports through this callback; useMcqHint relies on it
	 * being one of A to D.
	 */
	@Override
	public void onMessage(String message) {

		selectedOption = message;

	}

	@Override
	public void onCancel() {
		// Unlike cancelTimer, this leaves secondsLeft as it was.
		countDownTimer.cancel();
	}

	/**
	 * Rebuilds the question list for the given level in the order QuizDatabase returns it.
	 * questionType must already be set, and an unknown type leaves the list empty.
	 */
	public void loadQuestions(int levelNo) {
		questions = new ArrayList<>();
		
		switch (questionType) {
			case "MCQ":
				List<MCQQuestionBean> mcqQuestions = QuizDatabase.findMcqQuestionsByLevel(levelNo);
				for (MCQQuestionBean question : mcqQuestions) {
					questions.add(question);
				}
				break;
			case "WYOA":
				List<WYOAQuestionBean> wyoaQuestions = QuizDatabase.findWyoaQuestionsByLevel(levelNo);
				for (WYOAQuestionBean question : wyoaQuestions) {
					questions.add(question);
				}
				break;
			case "FITB":
				List<FITBQuestionBean> fitbQuestions = QuizDatabase.findFitbQuestionsByLevel(levelNo);
				for (FITBQuestionBean question : fitbQuestions) {
					questions.add(question);
				}
				break;
		}
	}
	/**
	 * The on-screen back arrow opens the pause menu, while the system back key leaves the level.
	 */
	public void setupBackButton(){
		backArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playButtonPressSound();
				
				showPauseMenu();
			}
		});
	}
	
	public void playClickSound(){
		SoundManager.playButtonPressSound();
	}
	
	/**
	 * Returns to the level list of this segment and finishes without saving or syncing the score.
	 * The timer stops through onPause.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, ActivityLevel.class); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("arg_segment_bean", segment);
		startActivity(intent);
		finish();
		SoundManager.playButtonPressSound();
	}
	
	/**
	 * Window features and flags are set before setContentView. A countdown dialog covers the first
	 * question for 3000 ms before the timer starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		setContentView(R.layout.activity_game_play);
		
		final Dialog countdownDialog = new Dialog(ActivityGamePlay.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		countdownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		countdownDialog.setContentView(R.layout.start_game_countdown_popup);
		countdownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		countdownDialog.setCanceledOnTouchOutside(false);
		countdownDialog.setCancelable(false);
		countdownDialog.show();
		
		SoundManager.playDuroodSound();
		
		// Runs after onCreate returns, so remainingSeconds has been set below by then. The timer
		// starts only if the countdown dialog is still showing.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (countdownDialog != null && countdownDialog.isShowing()) {
					try {
						startTimer();
						countdownDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					
				}
			}
		}, 3000);
		
		// initViews must come before initHintButton and everything below, since they read level,
		// segment and questions.
		initViews();
		
		initHintButton();
		
		TextView levelNumber = (TextView) findViewById(R.id.txtHeader);
		levelNumber.setText("Level " + level.getIndex());
		
		//Initialize values
		correctCount = 0;
		wrongCount = 0;
		score = 0;
		
		//Getting points against correct answers and penalty against wrong answers and time out
		questionPoints = segment.getPositivePoints();
		wrongPenalty = segment.getNegativePoints();
		
		//No saved score for this level yet
		if(scoreBean == null){
			score = 0;
			scoreBean = new ScoreBean();
			scoreBean.setSegment(segment.getSegmentNo());
			scoreBean.setLevel(level.getLevelNo());
		}

		pointsCounterText.setText("" + score);
		questionCounterText.setText("1-" + questionCount);
		
		// Only a fresh start adds the first fragment. On recreation the fragment manager restores
		// its own fragments.
		if (savedInstanceState == null) {
			
			if (questionIndex < questionCount) {
				updateQuestionFragment();
				
				// The first question's timeout is stored here, and the delayed runnable above
				// starts counting from it.
				remainingSeconds = questions.get(questionIndex).getQuestionTimeout();
				
				initialSeconds = remainingSeconds;
				
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.questionFragment, questionFragment, "questions").commit();
			}
		}
		
	}
	
	/**
	 * Cancelling here zeroes secondsLeft but keeps remainingSeconds, and resumed is cleared so no
	 * timeout is reported while paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		resumed = false;
		
		SoundManager.pauseBgMusic();
		
		if (countDownTimer != null) {
			cancelTimer();
		}
	}
	
	/**
	 * A return to this screen opens the pause menu unless the flag says to skip it once;
	 * background music restarts either way.
	 */
	@Override
	protected void onResume() {
		super.onResume();
				
		resumed = true;
		
		if (!skipResumeMenu) {
			showPauseMenu();
		} else {
			skipResumeMenu = false;
		}
		
		
		SoundManager.startBgMusic(this);
	}
}
