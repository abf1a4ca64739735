/*
 * Shows one four-option multiple-choice question. newInstance bundles the question, a language
 * code and a segment number, and onCreateView reads them back, picks an English or Urdu layout and
 * font by the language code, then wires the views in setupViews. The correct letter is sent to the
 * host activity through onMessage while the view is being created. A tap on an option reports
 * right or wrong through onResult, swaps that button's image for a green or red one and disables
 * all four. When the question names a media file, a resource button opens a dialog that plays
 * audio or video or shows an image from the segment's storage folder. The public id helpers and
 * hideTwoOptions work only on views, so they need onCreateView to have run first.
 */
package com.telnero.zehniazmaishquizapp.gameplay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.beans.MCQQuestionBean;
import com.telnero.zehniazmaishquizapp.callbacks.StatusCallback;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class McqGameplayFragment extends Fragment {

    private View rootView;
    /**
     * Set only by the extension check in setupViews, which sets at most one of them;
     * showResourceDialog picks its dialog layout from whichever is true.
     */
    private boolean hasImage, hasAudio, hasVideo;
    /**
     * Holds the answer letter, compared by exact, case-sensitive equality with "A" to "D", so a
     * lowercase answer never matches.
     */
    private String correctOption;
    private String lang;
    /**
     * Selects the storage folder that the media file name is appended to.
     */
    private int segment;
    /**
     * The activity cast to StatusCallback, so onCreateView throws ClassCastException if the
     * activity does not implement it.
     */
    private StatusCallback host;
    private Context context;
    private MCQQuestionBean question;
    private ImageButton buttonA, buttonB, buttonC, buttonD;

    /**
     * Fragments are re-created by the framework through the no-argument constructor, so every
     * input travels in the arguments bundle instead of constructor parameters.
     */
    public McqGameplayFragment() {
    }

    /**
     * The three keys must match the ones read in onCreateView, and the question bean must be
     * Serializable to go into the bundle.
     */
    public static McqGameplayFragment newInstance(MCQQuestionBean question,
                                                  String lang, int segment) {
        McqGameplayFragment fragment = new McqGameplayFragment();
        Bundle args = new Bundle();
        args.putSerializable("args_question", question);
        args.putString("args_lang", lang);
        args.putInt("args_segment", segment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs rootView to be inflated and question to be set, which onCreateView does before calling
     * it. The resource button stays hidden unless the question names a media file.
     */
    private void setupViews(Typeface typeface) {

        buttonA = (ImageButton) rootView.findViewById(R.id.imageButtonA);
        buttonB = (ImageButton) rootView.findViewById(R.id.imageButtonB);
        buttonC = (ImageButton) rootView.findViewById(R.id.imageButtonC);
        buttonD = (ImageButton) rootView.findViewById(R.id.imageButtonD);

        TextView textViewQuestion = (TextView) rootView.findViewById(R.id.question);
        TextView textViewQuestionHeading = (TextView) rootView.findViewById(R.id.questionHeading);
        TextView textViewOptionA = (TextView) rootView.findViewById(R.id.textViewOptionA);
        TextView textViewOptionB = (TextView) rootView.findViewById(R.id.textViewOptionB);
        TextView textViewOptionC = (TextView) rootView.findViewById(R.id.textViewOptionC);
        TextView textViewOptionD = (TextView) rootView.findViewById(R.id.textViewOptionD);

        Button resourceButton = (Button) rootView.findViewById(R.id.resourceButton);
        // Hidden first so that a question without a media file never shows the button.
        resourceButton.setVisibility(View.GONE);

        // Cleared here so that only the extension check below can set a flag.
        hasAudio = hasImage = hasVideo = false;

        textViewQuestion.setTypeface(typeface);
        textViewQuestionHeading.setTypeface(typeface);
        textViewOptionA.setTypeface(typeface);
        textViewOptionB.setTypeface(typeface);
        textViewOptionC.setTypeface(typeface);
        textViewOptionD.setTypeface(typeface);

        textViewQuestion.setText(question.getQuestion());
        textViewQuestionHeading.setText(question.getQuestionHeading());
        textViewOptionA.setText(question.getOption1());
        textViewOptionB.setText(question.getOption2());
        textViewOptionC.setText(question.getOption3());
        textViewOptionD.setText(question.getOption4());

        // Each listener passes its own letter and its own button, so onOptionSelected knows both
        // what was chosen and which image to recolour.
        buttonA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionSelected("A", buttonA);
            }
        });

        buttonB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionSelected("B", buttonB);
            }
        });

        buttonC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionSelected("C", buttonC);
            }
        });

        buttonD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionSelected("D", buttonD);
            }
        });

        resourceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showResourceDialog();
            }
        });

        String fileName = question.getFileName();
        // A null name, an empty name and a single space all count as no media file.
        if (fileName != null && !fileName.equals("")
                && !fileName.equals(" ")) {
            resourceButton.setVisibility(View.VISIBLE);

            // Check for either show image or play button

            String text;
            // Matching is by substring in all-lowercase or all-uppercase form only, checked as
            // mp4, then mp3, then jpg. A name such as "clip.png" returns from this method with the
            // button already visible, still showing its layout text and with no flag set, so a tap
            // on it opens nothing.
            if (fileName.contains(".mp4") || fileName.contains(".MP4")) {
                text = "Play";
                hasVideo = true;
            } else if (fileName.contains(".mp3") || fileName.contains(".MP3")) {
                text = "Play";
                hasAudio = true;
            } else if (fileName.contains(".jpg") || fileName.contains(".JPG")) {
                text = "Show Image";
                hasImage = true;
            } else {
                return;
            }
            resourceButton.setText(text);
        }
    }

    private void onOptionSelected(String option, ImageButton button) {
        SoundManager.playButtonPressSound();
        // A null correctOption would throw here, because equals is called on it.
        boolean isCorrect = correctOption.equals(option);

        String language = "";
        if (lang.equals("en")) {
            language += "english_";
        }

        String colored = isCorrect ? "green_" : "red_";
        // Builds the drawable name from three parts: for lang "en" and a correct "B" this gives
        // "english_green_b", and for Urdu with a wrong "C" it gives "red_c".
        String selected = language + colored + option.toLowerCase();

        // The drawable is found by name at run time, so a drawable must exist for every
        // combination of language prefix, colour and letter.
        int id = getResources().getIdentifier(selected, "drawable",
                context.getPackageName());
        button.setImageResource(id);

        // The result is reported first, and disabling all four options afterwards stops a second
        // tap from reporting again.
        host.onResult(isCorrect);
        disableOptions();
    }

    /**
     * The media file is looked up as the segment path followed by the file name. When the file
     * is missing, the dialog still opens with its empty layout. When no media flag is set, nothing
     * opens.
     */
    private void showResourceDialog() {
        SoundManager.playButtonPressSound();

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of colour 0 is fully transparent, so only the dialog layout itself is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        if (hasAudio) {

            dialog.setContentView(R.layout.dialog_question_audio);
            // The folder path and the file name are joined by plain string concatenation, so the
            // segment path must already end with a separator.
            File file = new File(AppUtils.StoragePaths.getSegmentPath(segment)
                    + question.getFileName());
            if (file.exists()) {
                // Playback starts as soon as the dialog is built. The player is stopped and
                // released when the dialog goes, whether cancelled or dismissed.
                final MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    // A failed load is only logged, and the dialog still opens with the dismiss
                    // listener attached.
                    e.printStackTrace();
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                    }
                });
            }

        } else if (hasVideo) {

            // The video plays in place from the file path as soon as the dialog is built.
            dialog.setContentView(R.layout.dialog_question_video);
            VideoView vidView = (VideoView) dialog
                    .findViewById(R.id.video);
            File file = new File(AppUtils.StoragePaths.getSegmentPath(segment)
                    + question.getFileName());
            if (file.exists()) {
                vidView.setVideoURI(Uri.parse(file.getAbsolutePath()));
                vidView.requestFocus();
                vidView.start();
            }

        } else if (hasImage) {
            dialog.setContentView(R.layout.dialog_question_image);
            ImageView imageView = (ImageView) dialog
                    .findViewById(R.id.image);

            File file = new File(AppUtils.StoragePaths.getSegmentPath(segment)
                    + question.getFileName());
            if (file.exists()) {
                // decodeFile returns null for a file it cannot decode, so the image view is then
                // left with no bitmap.
                imageView.setImageBitmap(BitmapFactory.decodeFile(file
                        .getAbsolutePath()));
            }
        } else {
            return;
        }

        dialog.show();
    }

    /**
     * Only the enabled state changes, so the recoloured image of the chosen button stays on
     * screen.
     */
    private void disableOptions() {
        buttonA.setEnabled(false);
        buttonB.setEnabled(false);
        buttonC.setEnabled(false);
        buttonD.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reads back the keys written by newInstance; a fragment created without newInstance has
        // no arguments, and args.getSerializable would then throw.
        Bundle args = getArguments();
        context = getActivity();
        host = (StatusCallback) getActivity();

        question = (MCQQuestionBean) args.getSerializable("args_question");
        lang = args.getString("args_lang");
        segment = args.getInt("args_segment");
        correctOption = question.getAnswer();
        // The host learns the correct letter before any view exists.
        host.onMessage(correctOption);

        String fontPath;
        // Any code other than "en" gets the Urdu layout and font; a null lang throws here, because
        // a switch on a String calls hashCode on it.
        switch (lang) {
            case "en":
                rootView = inflater.inflate(R.layout.fragment_mcq_gameplay_english, container, false);
                fontPath = "Fonts/english_font.ttf";
                break;
            default:
                rootView = inflater.inflate(R.layout.fragment_mcq_gameplay_urdu, container, false);
                fontPath = "Fonts/urdu_font.ttf";
                break;
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        // setupViews reads rootView and question, so it must come after the inflation and the
        // argument reads above.
        setupViews(typeface);
        return rootView;
    }

    /**
     * Returns the ids of the option buttons and of their text views, leaving
     * out option A.
     *
     * @return An ArrayList holding two int arrays. The first array contains
     * the button ids and the second the text view ids; the n'th index of
     * the first array corresponds to the n'th index of the second.
     */
    public ArrayList<int[]> getIdsWithoutA() {
        ArrayList<int[]> alist = new ArrayList<int[]>();
        int[] ids = {R.id.imageButtonB, R.id.imageButtonC, R.id.imageButtonD};
        alist.add(ids);
        int[] textViews = {R.id.textViewOptionB, R.id.textViewOptionC,
                R.id.textViewOptionD};
        alist.add(textViews);
        return alist;
    }

    /**
     * Disables and hides the two given options.
     *
     * @param buttonId1 The id of the first button
     * @param buttonId2 The id of the second button
     * @param textView1 The id of the TextView beside first button
     * @param textView2 The id of the TextView beside second button
     */
    public void hideTwoOptions(int buttonId1, int buttonId2, int textView1,
                               int textView2) {
        // Reads rootView, so it needs onCreateView to have run and the ids to exist in the
        // inflated layout.
        ImageButton button1 = (ImageButton) rootView.findViewById(buttonId1);
        ImageButton button2 = (ImageButton) rootView.findViewById(buttonId2);
        TextView text1 = (TextView) rootView.findViewById(textView1);
        TextView text2 = (TextView) rootView.findViewById(textView2);

        // Disabling stops taps, and INVISIBLE rather than GONE keeps each view's space so the
        // remaining options do not move.
        button1.setEnabled(false);
        button2.setEnabled(false);
        text1.setVisibility(View.INVISIBLE);
        text2.setVisibility(View.INVISIBLE);
        button1.setVisibility(View.INVISIBLE);
        button2.setVisibility(View.INVISIBLE);
    }

    /**
     * Same shape as getIdsWithoutA, but B comes first and A takes C's place; index n of the first
     * array still matches index n of the second.
     */
    public ArrayList<int[]> getIdsWithoutC() {
        ArrayList<int[]> alist = new ArrayList<int[]>();
        int[] ids = {R.id.imageButtonB, R.id.imageButtonA, R.id.imageButtonD};
        alist.add(ids);
        int[] textViews = {R.id.textViewOptionB, R.id.textViewOptionA,
                R.id.textViewOptionD};
        alist.add(textViews);
        return alist;
    }

    /**
     * A takes D's place here, so the order is B, C, A for both buttons and labels.
     */
    public ArrayList<int[]> getIdsWithoutD() {
        ArrayList<int[]> alist = new ArrayList<int[]>();
        int[] ids = {R.id.imageButtonB, R.id.imageButtonC, R.id.imageButtonA};
        alist.add(ids);
        int[] textViews = {R.id.textViewOptionB, R.id.textViewOptionC,
                R.id.textViewOptionA};
        alist.add(textViews);
        return alist;
    }

    /**
     * The one helper that keeps the natural order: A, C, D.
     */
    public ArrayList<int[]> getIdsWithoutB() {
        ArrayList<int[]> arrayList = new ArrayList<int[]>();
        int[] ids = {R.id.imageButtonA, R.id.imageButtonC, R.id.imageButtonD};
        arrayList.add(ids);
        int[] textViews = {R.id.textViewOptionA, R.id.textViewOptionC,
                R.id.textViewOptionD};
        arrayList.add(textViews);
        return arrayList;
    }

}
