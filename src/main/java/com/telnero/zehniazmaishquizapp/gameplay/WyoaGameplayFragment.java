/*
 * Runs a letter puzzle in which the question's comma-separated selection characters become
 * tappable buttons and its comma-separated answer becomes a row of blank slots, with the first
 * slot filled in from the start. Taps and revealNextLetter share currentIndex as they move through
 * the answer, and each correct letter fills its slot and hides the tapped button. A wrong tap
 * shows that slot's image and reports failure at once. When the last letter is placed, the host
 * gets onCancel, an information popup opens, and its close button reports the result. For any
 * language code other than "en", the buttons and slots are laid out in reverse order.
 */
package com.telnero.zehniazmaishquizapp.gameplay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.beans.WYOAQuestionBean;
import com.telnero.zehniazmaishquizapp.callbacks.StatusCallback;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WyoaGameplayFragment extends Fragment {

    private StatusCallback host;
    private Context context;
    private WYOAQuestionBean question;
    private String lang;
    /**
     * Used for every text in this fragment, whatever the language.
     */
    Typeface urduTypeface;
    LinearLayout selectionLayout, inputLayout;
    List<TextView> textViews;
    List<ImageView> imageViews;
    List<Button> buttons;
    /**
     * A fixed-size list from Arrays.asList, indexed in step with textViews and imageViews.
     */
    List<String> answerLetters;
    /**
     * One twelfth of the screen width in pixels, set by computeOptionWidth before any view is
     * added.
     */
    int optionWidth;
    /**
     * Starts at 1 because slot 0 is filled in by setupLayouts; the answer is complete when it
     * equals answerLetters.size().
     */
    int currentIndex = 1;

    public WyoaGameplayFragment() {
    }

    public static WyoaGameplayFragment newInstance(WYOAQuestionBean question, String lang) {
        WyoaGameplayFragment fragment = new WyoaGameplayFragment();
        Bundle b = new Bundle();
        b.putSerializable("args_question", question);
        b.putString("args_lang", lang);
        fragment.setArguments(b);
        return fragment;
    }

    private void addInputLine(Typeface urduFont, LayoutInflater inflater) {

        // Inflated with no parent, so addToLayout supplies the layout params afterwards.
        View view = inflater.inflate(R.layout.fragment_wyoa_blanklines, null);
        TextView textView = (TextView) view.findViewById(R.id.inputTextView);
        textView.setTypeface(urduFont);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.questionHeading));
        // textViews and imageViews grow together, so one index refers to the text and the image of
        // the same slot.
        textViews.add(textView);
        ImageView imageView = (ImageView) view.findViewById(R.id.inputImageView);
        imageViews.add(imageView);

        addToInput(view);
    }

    private void addOptionButton(Typeface urduFont, LayoutInflater inflater, String text) {
        View view = inflater.inflate(R.layout.fragment_wyoa_button, null);
        Button button = ((Button) view.findViewById(R.id.button));
        button.setText(text);
        button.setTypeface(urduFont);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.questionHeading));

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionClick(v);
            }
        });

        buttons.add(button);
        addToSelection(view);
    }

    // layout 1 is the selection row, layout 2 the input row
    private void addToLayout(View view, int layout) {
        // Each view is optionWidth wide with 8-pixel side margins. On a 1080-pixel screen that is
        // 90 plus 16 pixels, so ten views take 1060 pixels and still fit. A layout value other
        // than 1 or 2 adds nothing.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                optionWidth, LinearLayout.LayoutParams.FILL_PARENT);
        params.setMargins(8, 0, 8, 0);
        view.setLayoutParams(params);
        if (1 == layout) {
            selectionLayout.addView(view);
        } else if (2 == layout) {
            inputLayout.addView(view);
        }
    }

    private void setupLayouts(View rootView, LayoutInflater inflater) {
        // Must run before any view is added, because addToLayout reads optionWidth.
        computeOptionWidth();

        buttons = new ArrayList<>();
        textViews = new ArrayList<>();
        imageViews = new ArrayList<>();

        selectionLayout = (LinearLayout) rootView.findViewById(R.id.selectionCharectersView);
        inputLayout = (LinearLayout) rootView.findViewById(R.id.inputCharectersView);

        // The regex also strips spaces around each comma, so "a , b,c" gives "a", "b" and "c";
        // reversing a fixed-size list is allowed because it only sets elements.
        List<String> letters = Arrays.asList(question.getSelectionCharacters()
                .split("\\s*,\\s*"));
        if (!lang.equals("en")) {
            Collections.reverse(letters);
        }

        /*
         * Buttons corresponding to option of the question is added
         */
        int i = 0;
        for (String letter : letters) {
            ++i;
            // At most ten option buttons are added; the eleventh letter ends the loop.
            if (10 < i)
                break;
            addOptionButton(urduTypeface, inflater, letter);
        }

        /*
         * Blank spaces for the answer is added
         */
        i = 0;
        for (String s : answerLetters) {
            ++i;
            // The answer row is capped at ten slots the same way.
            if (10 < i)
                break;
            addInputLine(urduTypeface, inflater);
        }

        /*
         * For languages other than English, textViews and imageViews are
         * reversed
         */
        if (!lang.equals("en")) {
            // After reversal, index 0 is the slot added last, so slot indexes run from the other
            // end of the row, matching the reversed buttons.
            Collections.reverse(textViews);
            Collections.reverse(imageViews);
        }

        // Set the first letter to label view
        textViews.get(0).setText(answerLetters.get(0));
    }

    /**
     * A wrong answer is reported at once. A correct one first calls onCancel on the host, then
     * shows a popup with the information heading and the information text. The result is reported
     * only when the close button is pressed, because the popup cannot be cancelled any other way.
     */
    private void showResultDialog(final boolean isCorrect) {

        if (!isCorrect) {
            host.onResult(isCorrect);
            return;
        }

        host.onCancel();

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wyoa_info_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageButton imageButton = (ImageButton) dialog
                .findViewById(R.id.close_btn);
        TextView textView = (TextView) dialog.findViewById(R.id.text);
        TextView textViewHeading = (TextView) dialog
                .findViewById(R.id.textHeading);

        textView.setText(question.getInformation());
        textViewHeading.setText(question.getInformationHeading());

        // The popup texts also use the Urdu font regardless of lang.
        textView.setTypeface(urduTypeface);
        textViewHeading.setTypeface(urduTypeface);

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.playButtonPressSound();
                dialog.dismiss();
                host.onResult(isCorrect);
            }
        });
        dialog.show();
    }

    private void computeOptionWidth() {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // Integer division, so a 1080-pixel-wide screen gives 90 and a 1085-pixel screen also
        // gives 90.
        optionWidth = metrics.widthPixels / 12;
    }

    private void onOptionClick(View v) {
        SoundManager.playButtonPressSound();
        boolean isCorrect = false;
        // Views that are not Buttons are ignored without reporting any result.
        if (v instanceof Button) {
            Button button = (Button) v;
            // A one-letter answer is complete from the start, so any tap opens the result.
            if (answerLetters.size() == currentIndex) {
                showResultDialog(true);
                return;
            }
            // Compares the tapped text with the letter for the current slot; only an exact match
            // advances.
            if (button.getText().equals(answerLetters.get(currentIndex))) {
                isCorrect = true;
                textViews.get(currentIndex).setText(button.getText());
                imageViews.get(currentIndex).setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                ++currentIndex;
                // the result is only reported once the whole answer is filled in
                if (answerLetters.size() != currentIndex) {
                    return;
                }
            } else {
                // A wrong tap shows the current slot's image and leaves currentIndex unchanged
                // before reporting failure below.
                imageViews.get(currentIndex).setVisibility(
                        View.VISIBLE);
            }
            // Reached either after a wrong tap, with false, or after the last correct letter, with
            // true.
            showResultDialog(isCorrect);
        }
    }

    private void addToSelection(View view) {
        addToLayout(view, 1);
    }

    private void addToInput(View view) {
        addToLayout(view, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle args = getArguments();
        context = getActivity();
        host = (StatusCallback) getActivity();
        // Reads the same keys that newInstance writes.
        question = (WYOAQuestionBean) args
                .getSerializable("args_question");
        lang = args.getString("args_lang");

        // split always returns at least one element, even for an empty answer, so
        // answerLetters.get(0) in setupLayouts does not throw.
        answerLetters = Arrays.asList(question.getAnswer().split("\\s*,\\s*"));
        final View rootView = inflater.inflate(R.layout.fragment_wyoa_gameplay,
                container, false);
        urduTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/urdu_font.ttf");

        TextView questionView = (TextView) rootView.findViewById(R.id.question);
        questionView.setTypeface(urduTypeface);
        questionView.setText(question.getQuestion());


        // setupLayouts reads question, lang, answerLetters and urduTypeface, so it must run after
        // all of them are set above.
        setupLayouts(rootView, inflater);
        return rootView;
    }

    /**
     * Fills in the next letter of the answer and hides its button. Shows the
     * result dialog once the answer is complete.
     */
    public void revealNextLetter() {
        // A one-letter answer is already complete, so the hint only opens the result. When letters
        // repeat, the first still-visible button in the list with that text is hidden.
        if (answerLetters.size() == currentIndex) {
            showResultDialog(true);
            return;
        }
        // For an answer "a,b,c", a first call fills "b" and moves currentIndex from 1 to 2, and a
        // second call fills "c" and moves it to 3, which equals the size and opens the result.
        String letter = answerLetters.get(currentIndex);
        textViews.get(currentIndex).setText(letter);
        imageViews.get(currentIndex).setVisibility(View.GONE);
        for (Button button : buttons) {
            if (button.getText().equals(letter) && button.getVisibility() == View.VISIBLE) {
                button.setVisibility(View.GONE);
                break;
            }
        }
        currentIndex++;
        // Mirrors the completion check in onOptionClick, so finishing the answer by hint or by tap
        // opens the same result popup.
        if (answerLetters.size() == currentIndex) {
            showResultDialog(true);
        }
    }
}
