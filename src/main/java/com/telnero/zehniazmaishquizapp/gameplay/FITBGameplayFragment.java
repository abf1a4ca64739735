/*
 * Runs one fill-in-the-blanks round. The question text and the answer are split into
 * comma-separated parts, and the question parts fill up to three rows of seven cells: "_" becomes
 * an empty blank and any other part is shown already filled. The fragment also builds a letter
 * keyboard and a row of mistake markers. answerWords is cut down to the parts behind the blanks,
 * so index i in answerWords always matches index i in inputViews, and checkAnswer removes from
 * both at the same index. A finished answer or the last allowed mistake is reported to the host
 * activity through StatusCallback.
 */
package com.telnero.zehniazmaishquizapp.gameplay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.beans.FITBQuestionBean;
import com.telnero.zehniazmaishquizapp.callbacks.StatusCallback;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FITBGameplayFragment extends Fragment
{
	/**
	 * Sends every keyboard click to onLetterClicked; each letter button gets its own instance.
	 */
	private class KeyboardButtonClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			onLetterClicked(v);
		}		
	}
	
	/**
	 * Moves the scroll view 800 px per click, to the right when left is false and to the left
	 * otherwise. scrollBar is read at click time, so it only has to be set before the first click,
	 * which onCreateView does after setupViews.
	 */
	private class Scroller implements View.OnClickListener
	{
		private boolean left;
		
		public Scroller(boolean left){
			super();
			this.left = left;
		}
		@Override
		public void onClick(View v) {
			if(!left){
				scrollBar.scrollTo(scrollBar.getScrollX() + 800, scrollBar.getScrollY());
			}else{
				scrollBar.scrollTo(scrollBar.getScrollX() - 800, scrollBar.getScrollY());
			}
		}		
	}
	
	LinearLayout selectionView;
	LinearLayout inputView1;
	LinearLayout inputView2;
	LinearLayout inputView3;
	LinearLayout answerView;
	List<Button> buttons;
	/**
	 * Blank cells still to be filled, index-aligned with answerWords.
	 */
	List<TextView> inputViews;
	List<ImageView> mistakeImages;
	
	/**
	 * After setupViews, holds only the answer parts behind blanks, in the same order as
	 * inputViews.
	 */
	List<String> answerWords;
	List<String> choiceWords;
	
	private StatusCallback callback;
	
	/**
	 * Remaining allowed mistakes, capped at 5 in onCreateView; checkAnswer also uses it as the
	 * index of the next marker to turn red.
	 */
	int mistakesLeft;
	int buttonWidth;
	private String lang;
	HorizontalScrollView scrollBar;
	
	/**
	 * shownCount is the index of the question part being placed; removedCount counts the
	 * pre-filled parts already dropped from answerWords.
	 */
	int shownCount = 0;
	int removedCount = 0;
	
	/**
	 * The bean is passed as a Serializable argument so the fragment can be rebuilt from its
	 * arguments; lang chooses the layout, the keyboard string and the row direction.
	 */
	public static FITBGameplayFragment newInstance(FITBQuestionBean question, String lang){
		FITBGameplayFragment fragment = new FITBGameplayFragment();
		Bundle b = new Bundle();
		b.putSerializable("args_question", question);
		b.putString("args_lang", lang);
		fragment.setArguments(b);
		return fragment;
	}
	
	private void addInputView(Typeface nafees, LayoutInflater inflater, String choiceWord){
		View blankLine = inflater.inflate(R.layout.fragment_wyoa_blanklines, null);
		TextView tv = (TextView) blankLine.findViewById(R.id.inputTextView);
		tv.setTypeface(nafees);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.questionHeading));
		// "_" marks a blank to be filled, anything else is shown pre-filled
		if(choiceWord.equals("_")){
			inputViews.add(tv);
		}else{
			tv.setText(choiceWord);
			// shownCount - removedCount is this part's index in the shrinking answerWords.
			// Example: parts [A, _, C] against answer [A, B, C]; A drops index 0, the blank keeps
			// B, and C drops index 2 - 1 = 1, leaving [B] for the one blank.
			answerWords.remove(shownCount - removedCount);
			removedCount++;
		}
		addToInput(blankLine);
	}
	
	private void setupViews(Typeface nafees, View v, LayoutInflater inflater)
	{
		computeButtonWidth();
		
		buttons = new ArrayList<>();
		inputViews = new ArrayList<>();
		mistakeImages = new ArrayList<>();
		
		selectionView = (LinearLayout) v.findViewById(R.id.selectionCharectersView);
		inputView1 = (LinearLayout) v.findViewById(R.id.inputCharectersView1);
		inputView2 = (LinearLayout) v.findViewById(R.id.inputCharectersView2);
		inputView3 = (LinearLayout) v.findViewById(R.id.inputCharectersView3);		
		answerView = (LinearLayout) v.findViewById(R.id.rightWrongAnswers);
		
		/*populate buttons*/
		String buttonChars;
		
		if(lang.equals("en")){
			buttonChars = getString(R.string.english_characters_string);		
		}else{
			buttonChars = getString(R.string.urdu_characters_string);
		}
		
		// Keyboard letters are comma-separated with optional spaces; for non-English they are
		// reversed before the buttons are added in order.
		List<String> list = new LinkedList<String>(Arrays.asList(buttonChars.split("\\s*,\\s*")));
		if(!lang.equals("en")){
			java.util.Collections.reverse(list);
		}
		
		Iterator<String> iter = list.iterator();
		while(iter.hasNext()){
			addLetterButton(nafees, inflater, iter.next());
		}
		
		// partition answer words into lines of 7 and reverse each line unless english
		List<List<String>> partition = AppUtils.partition(answerWords, 7);
		// The answer is regrouped into the same rows of seven as the question parts, with the same
		// reversal, so position i still matches in both lists when they have equal part counts.
		List<String> words = new ArrayList<>();
		Iterator<List<String>> iter1 = partition.iterator();
		while(iter1.hasNext()){
			List<String> line = iter1.next();
			if(!lang.equals("en")){
				Collections.reverse(line);
			}
			Iterator<String> iter3 = line.iterator();
			while(iter3.hasNext()){
				words.add(iter3.next());
			}
		}
		answerWords = words;
		
		// populate input area: 3 lines having 7 words each
		partition = AppUtils.partition(choiceWords, 7);
		Iterator<List<String>> iter2 = partition.iterator();
		while(iter2.hasNext()){
			List<String> line = iter2.next();
			if(!lang.equals("en")){
				Collections.reverse(line);
			}
			Iterator<String> it = line.iterator();
			while(it.hasNext()){
				String choiceWord = it.next();
				// Only 21 words fit the three rows; later words are neither shown nor counted.
				if(shownCount >= 7 * 3){
					break;
				}
				addInputView(nafees, inflater, choiceWord);
				shownCount++;
			}
		}
		
		//populate mistakeImages
		for(int i = 0 ; i < mistakesLeft; i++){
			addMistakeImage();
		}
		// checkAnswer counts down from the highest index, so for English the first-added marker
		// turns red first and otherwise the last-added one does. Example with 3 markers: the first
		// English mistake reddens index 2 of the reversed list, which is the first one added.
		if(lang.equals("en")){
			Collections.reverse(mistakeImages);
		}
		
		ImageView rightScroller = (ImageView) v.findViewById(R.id.rightScroll);
		ImageView leftScroller = (ImageView) v.findViewById(R.id.leftScroll);
		
		rightScroller.setOnClickListener(new Scroller(false));
		leftScroller.setOnClickListener(new Scroller(true));
	}
	
	private void addToRow(View v, int whichRow){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(8,0,8,0);
		v.setLayoutParams(layoutParams);
		
		LinearLayout targetRow = null;
		if(1 == whichRow){
			targetRow = selectionView;
		}else if(2 == whichRow){
			// The caller increments shownCount only after this call, so it still holds the current
			// part's index: 0-6 go to the first row, 7-13 to the second, 14-20 to the third, and
			// anything else is not added.
			if(shownCount >= 0 && shownCount < 7){
				targetRow = inputView1;
			}else if(shownCount >= 7 && shownCount < 14){
				targetRow = inputView2;
			}else if(shownCount >= 14 && shownCount < 21){
				targetRow = inputView3;
			}else{
				return;
			}			
		}else{
			return;
		}		
		targetRow.addView(v);
	}
	
	private void computeButtonWidth(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// One twelfth of the screen width in pixels, for example 1080 / 12 = 90; it reads the
		// activity's display, so the fragment must be attached.
		buttonWidth = displayMetrics.widthPixels / 12;
	}
	
	private void addMistakeImage()
	{
		ImageView iv = new ImageView(getActivity());
		iv.setImageResource(R.drawable.mistake_gray);
        int verticalMargin = 10;
        int horizontalMargin = 5;
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // Zero width with weight 1 makes all markers share the row equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams.setMargins(horizontalMargin,verticalMargin,horizontalMargin,verticalMargin);		
		iv.setLayoutParams(layoutParams);
		
		mistakeImages.add(iv);
		answerView.addView(iv);
	}
	
	private void addLetterButton(Typeface font, LayoutInflater inflater, String character){
		// The listener is set on the inner Button, but the inflated parent view is what gets added
		// to the row.
		View buttonView = inflater.inflate(R.layout.fragment_wyoa_button, null);
		Button button = (Button) buttonView.findViewById(R.id.button);
		button.setText(character);
		button.setTypeface(font);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.questionHeading));
		button.setOnClickListener(new KeyboardButtonClickListener());
		buttons.add(button);
		addToSelection(buttonView);
	}
	
	/**
	 * Click listener for buttons on the fragment
	 * */
	private void onLetterClicked(View view){
		// inform if this was the correct selection
		SoundManager.playButtonPressSound();
		
        // The press sound has already played before this type check.
        if(!(view instanceof Button)){
        	return;
        }
        Button b = (Button)view;
        String letter = String.valueOf(b.getText());
        
        checkAnswer(letter);
	}
	
	private void checkAnswer(String letter)
	{
		synchronized (this) {
	        boolean match = false;
	        int remCount = 0;
	        int count = answerWords.size();
	        // count is the original size, and i - remCount makes up for the entries already
	        // removed, so each part is compared once and every occurrence of the letter is filled
	        // in a single click. Example: [X, Y, X] with X; i=0 removes index 0, i=1 checks Y at
	        // index 0, i=2 removes index 1.
	        for(int i = 0; i < count; i++){
	        	if(letter.equals(answerWords.get(i - remCount))){
		        	match = true;
		        	//remove matched letter from answer parts list
		        	answerWords.remove(i - remCount);
		        	//fill matched letter into displayed input view
		        	inputViews.get(i - remCount).setText(letter);
		        	// Removing from inputViews at the same index as answerWords keeps the two
		        	// lists aligned for the next click.
		        	inputViews.remove(i - remCount);
		        	remCount++;
	        	}
	        }
	        
	        // Once every blank is filled, count is 0, so any further letter takes the no-match
	        // branch.
	        if(match){
	        	//check if answer completed
	        	if(answerWords.size() == 0){
	        		// Reported once no answer parts are left; a right letter never costs a
	        		// mistake.
	        		callback.onResult(true);
	        	}
	        }else{
	        	// letter not found
	        	if(1 == mistakesLeft){
	        		// The failure is reported while the last marker is still gray, and the marker
	        		// turns red just below. With zero mistakes allowed, a wrong letter reports
	        		// nothing and changes nothing.
	        		callback.onResult(false);
	    			// call finished with result false here
	    		}
	        	if(mistakesLeft > 0){
	        		mistakeImages.get(--mistakesLeft).setImageResource(R.drawable.mistake_red);
	        	}
	        	// notify user that this is a wrong choice
	        }
		}
	}
	
	private void addToSelection(View v){
		addToRow(v, 1);
	}
	
	private void addToInput(View v){
		addToRow(v, 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		Bundle b = getArguments();
		// The host activity must implement StatusCallback, or this cast throws ClassCastException.
		callback = (StatusCallback)getActivity();
		FITBQuestionBean question = (FITBQuestionBean)b.getSerializable("args_question");
		lang = b.getString("args_lang");
		
		// Parts are split on commas with the whitespace around them trimmed, and go into
		// LinkedLists so entries can be removed later.
		answerWords = new LinkedList<String>(Arrays.asList(question.getAnswer().split("\\s*,\\s*")));
		
		
		mistakesLeft = question.getMistakes();
		if(mistakesLeft > 5){
			mistakesLeft = 5;
		}
		
		choiceWords = new LinkedList<String>(Arrays.asList(question.getQuestion().split("\\s*,\\s*")));
		
		View retval = null;
		int layoutId = R.layout.fragment_fitb_gameplay_urdu;
		// Only "en" gets the English layout, and "ur" or any other value keeps the Urdu default,
		// matching the other checks that treat everything but "en" as right to left. A null lang
		// throws here.
		switch(lang){
		case "ur":
			layoutId = R.layout.fragment_fitb_gameplay_urdu;
			break;
		case "en":
			layoutId = R.layout.fragment_fitb_gameplay_english;
			break;
		}
		retval = inflater.inflate(layoutId, container, false);
		
		Typeface nafees = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/urdu_font.ttf");
		
		TextView description = (TextView)retval.findViewById(R.id.question);
		description.setText(question.getQuestionHeading());
		description.setTypeface(nafees);
		
		setupViews(nafees, retval, inflater);
		scrollBar = (HorizontalScrollView) retval.findViewById(R.id.horizontalScrollBar);
		if(lang.equals("ur")){
			//scroll all the way to the right
			scrollBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollBar.fullScroll(View.FOCUS_RIGHT);
				}
			}, 1);
		}
		return retval;
	}
	
	public void answerNext() {
		// Submits the first remaining answer part as if it had been pressed, which fills it and
		// any other blanks holding the same part. It needs onCreateView to have run, and it throws
		// IndexOutOfBoundsException when no parts are left.
		checkAnswer(answerWords.get(0));
	}
}
