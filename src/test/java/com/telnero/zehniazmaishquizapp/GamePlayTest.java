/*
 * Robolectric tests that drive ActivityGamePlay through real clicks. Before every test, segments
 * 1–3 are stored. Each test opens a level with the same extra ActivityLevel uses, advances the
 * clock past the countdown and taps the question fragment's views. Results are checked in three
 * places: the on-screen counters, the result and pause dialogs, and the rows QuizDatabase stores.
 * Helpers find views inside the current fragment, read text from an activity or a dialog, and post
 * forms straight to the test server for accounts and logins.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnero.zehniazmaishquizapp.activities.ActivityGamePlay;
import com.telnero.zehniazmaishquizapp.activities.Hi_Score;
import com.telnero.zehniazmaishquizapp.activities.SegmentActivity;
import com.telnero.zehniazmaishquizapp.beans.UserBean;
import com.telnero.zehniazmaishquizapp.beans.WYOAQuestionBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.AppUtils;
import com.telnero.zehniazmaishquizapp.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 5-8: playing an MCQ, a FITB and a WYOA level to the result (score stored, best kept),
 * hints, timeouts, the MCQ picture, sound and clip, the pause menu, the guest sign-up prompt and the score sync.
 * Segments 1-3 give 10 points a right answer and take 2 a wrong one; each question has 20 s.
 */
public class GamePlayTest extends GameTestBase {

    @Before
    public void load() throws Exception {
        // Runs before every test, so each one starts with the same three segments stored.
        LevelTest.loadSegments(1, 2, 3);
    }

    /** Opens a level as ActivityLevel does and lets the 3-second countdown start the timer. */
    private ActivityGamePlay play(int segment, int index) {
        // index is a position in findLevelsBySegment's list, so play(1, 0) opens the first level
        // of segment 1, whose score is later read with findScore(1, 101).
        Intent intent = new Intent().putExtra("arg_level_bean", QuizDatabase.findLevelsBySegment(segment).get(index));
        ActivityGamePlay game = open(ActivityGamePlay.class, intent);
        // pass advances the clock; 3000 ms covers the countdown before the first question's timer
        // starts.
        pass(3000);
        return game;
    }

    /** A view of the current question. */
    private static View q(ActivityGamePlay game, int id) {
        // Idles the main looper first so that a fragment swapped in for the next question is
        // attached before the lookup; otherwise the previous question's view may be found.
        shadowOf(Looper.getMainLooper()).idle();
        return game.getSupportFragmentManager().findFragmentById(R.id.questionFragment).getView().findViewById(id);
    }

    private static String text(Object in, int id) {
        // Dialog and Activity share no findViewById supertype, so the object is cast by its kind.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int image(View v) {
        // Returns the resource id the shadow recorded for the drawable, so tests can compare it
        // with R ids such as star_enable.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** Presses the letter keys (FITB and WYOA keyboards). */
    private static void press(ActivityGamePlay game, String letters) {
        // For each letter the keyboard is read again and the first visible key with that text is
        // clicked. A used key that was hidden is skipped, and a letter with no visible key is
        // ignored.
        for (char c : letters.toCharArray()) {
            ViewGroup keys = (ViewGroup) q(game, R.id.selectionCharectersView);
            for (int i = 0; i < keys.getChildCount(); i++) {
                Button key = keys.getChildAt(i).findViewById(R.id.button);
                if (key.getVisibility() == View.VISIBLE && key.getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    /**
     * Posts a URL-encoded form to the test server and returns the body, to create and log in
     * accounts without the UI.
     */
    private String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void mcqLevelScoresWithTimeBonusKeepsBestAndPromptsGuest() {
        ActivityGamePlay game = play(1, 0); // answers C, A, B
        q(game, R.id.imageButtonC).performClick(); // at once: 5 + 5
        // Seven seconds pass on the second question, so 20 - 7 = 13 s remain when A is pressed.
        pass(7000);
        q(game, R.id.imageButtonA).performClick(); // about 13 s left: 5 + ceil(5 * 13 / 20)
        q(game, R.id.imageButtonA).performClick(); // wrong: -2
        Dialog result = ShadowDialog.getLatestDialog();
        // 10 + 9 - 2 = 17, since the second answer scores 5 + ceil(3.25) = 9.
        assertEquals("17", text(result, R.id.score));
        assertEquals("2", text(result, R.id.CorrectAns));
        assertEquals("1", text(result, R.id.WrongAns));
        // 17 of a 30-point maximum is 57 %, enough for the first star but not the second.
        assertEquals(R.mipmap.star_enable, image(result.findViewById(R.id.firstStar))); // 57 %
        assertFalse(R.mipmap.star_enable == image(result.findViewById(R.id.secondStar)));
        assertEquals(17, QuizDatabase.findScore(1, 101).getScore());

        // For a guest, the sign-up prompt appears shortly after the result, on top of it.
        pass(100);
        Dialog signup = ShadowDialog.getLatestDialog();
        assertNotNull(signup.findViewById(R.id.register_btn));
        signup.findViewById(R.id.skip_btn).performClick();
        assertFalse(signup.isShowing());

        // A worse replay, its first question timing out, keeps the best score.
        result.findViewById(R.id.result_restart_btn).performClick();
        game = next(ActivityGamePlay.class);
        // The 3 s countdown plus the full 20 s lets the first question time out, which costs 2
        // points and counts as a wrong answer.
        pass(3000 + 20000);
        assertEquals("-2", text(game, R.id.pointsCounter));
        // The counter has moved on to question 2 of 3.
        assertEquals("2-3", text(game, R.id.noOfQuestions));
        q(game, R.id.imageButtonB).performClick();
        q(game, R.id.imageButtonA).performClick();
        result = ShadowDialog.getLatestDialog();
        // Three wrong answers give -2 × 3 = -6: B and A are pressed for questions 2 and 3, whose
        // answers are A and B.
        assertEquals("-6", text(result, R.id.score));
        assertEquals("3", text(result, R.id.WrongAns));
        // A failed level hides the next-level button.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.result_next_btn).getVisibility());
        // The stored score stays at the earlier best of 17 rather than -6.
        assertEquals(17, QuizDatabase.findScore(1, 101).getScore());
    }

    @Test
    public void mcqHintHidesTwoWrongOptionsForFivePoints() {
        ActivityGamePlay game = play(1, 0);
        game.findViewById(R.id.imgHint).performClick();
        // The hint costs 5 points taken from 0, so the counter goes negative.
        assertEquals("-5", text(game, R.id.pointsCounter));
        assertEquals("2", text(game, R.id.txtHintNumber));
        // The hint stays disabled for the rest of this question and is enabled again on the next
        // one.
        assertFalse(game.findViewById(R.id.imgHint).isEnabled());
        int hidden = 0;
        for (int id : new int[]{R.id.imageButtonA, R.id.imageButtonB, R.id.imageButtonD}) {
            hidden += q(game, id).getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        // Exactly two of the three wrong options are hidden.
        assertEquals(2, hidden);
        assertEquals(View.VISIBLE, q(game, R.id.imageButtonC).getVisibility());
        q(game, R.id.imageButtonC).performClick();
        // -5 + 10 = 5, since an immediate right answer adds 10.
        assertEquals("5", text(game, R.id.pointsCounter));
        assertTrue(game.findViewById(R.id.imgHint).isEnabled());
    }

    @Test
    public void downloadedSegmentsMediaQuestionsOpenTheirFiles() {
        // Pressing the first row's start icon runs the real download path, which SegmentActivity
        // takes only for a segment flagged for update.
        ListView segments = open(SegmentActivity.class, new Intent()).findViewById(R.id.listViewSegment);
        shadowOf(Looper.getMainLooper()).idle();
        segments.getChildAt(0).findViewById(R.id.imgStart).performClick(); // downloads and unpacks segment 1
        // A started activity means openLevels ran, so unzip and the JSON load both succeeded.
        waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
        File folder = new File(AppUtils.StoragePaths.getSegmentPath(1));
        String tone = new File(folder, "tone.mp3").getAbsolutePath();
        // Registers media info with a 1045 ms duration for the tone file, so the shadow player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(1045, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer shadow created from here on, so the last one is the player
        // the question started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        ActivityGamePlay game = play(1, 0);
        q(game, R.id.imageButtonC).performClick();
        q(game, R.id.imageButtonA).performClick();
        // The third question's resource button opens its picture in a dialog.
        q(game, R.id.resourceButton).performClick();
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.image);
        // The bitmap is decoded from the image in the unpacked segment folder, and its width is
        // checked.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        game = play(1, 1); // B, D, then the sound and the clip
        q(game, R.id.imageButtonB).performClick();
        q(game, R.id.imageButtonD).performClick();
        Button media = (Button) q(game, R.id.resourceButton);
        // A sound question's resource button reads Play before it is pressed.
        assertEquals("Play", media.getText().toString());
        media.performClick();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // The newest player points at tone.mp3 in the segment folder and has started.
        assertEquals(DataSource.toDataSource(tone), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        q(game, R.id.imageButtonC).performClick();
        q(game, R.id.resourceButton).performClick();
        ShadowVideoView video = shadowOf((VideoView) ShadowDialog.getLatestDialog().findViewById(R.id.video));
        // The video question plays clip.mp4 from the same folder in the dialog's VideoView.
        assertEquals(new File(folder, "clip.mp4").getAbsolutePath(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void fitbLetterFillsEveryBlankAndLastMistakeFails() {
        ActivityGamePlay game = play(2, 1); // B,_,_,K then _,E,_ with 3 tries
        ViewGroup word = (ViewGroup) q(game, R.id.inputCharectersView1);
        // One O fills both blanks that hold O, which completes the word for 10 points.
        press(game, "O");
        assertEquals("O", ((TextView) word.getChildAt(1).findViewById(R.id.inputTextView)).getText().toString());
        assertEquals("O", ((TextView) word.getChildAt(2).findViewById(R.id.inputTextView)).getText().toString());
        assertEquals("10", text(game, R.id.pointsCounter));

        // Looked up again, because the next question's fragment has replaced the view.
        word = (ViewGroup) q(game, R.id.inputCharectersView1);
        press(game, "XY"); // two misses leave the question open
        game.findViewById(R.id.imgHint).performClick(); // fills the S
        assertEquals("S", ((TextView) word.getChildAt(0).findViewById(R.id.inputTextView)).getText().toString());
        assertEquals("2", text(game, R.id.txtHintNumber));
        // The FITB hint leaves the counter at 10, unlike the MCQ hint's 5-point cost.
        assertEquals("10", text(game, R.id.pointsCounter));
        ViewGroup mistakes = (ViewGroup) q(game, R.id.rightWrongAnswers);
        int red = 0;
        for (int i = 0; i < mistakes.getChildCount(); i++) {
            red += image(mistakes.getChildAt(i)) == R.drawable.mistake_red ? 1 : 0;
        }
        // Two red marks, one for each miss, X and Y.
        assertEquals(2, red);
        // A third miss uses up the 3 tries and ends the level: 10 - 2 = 8.
        press(game, "Z");
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("8", text(result, R.id.score));
        assertEquals("1", text(result, R.id.WrongAns));
        assertEquals("Level 2 Not Completed", text(result, R.id.LevelHeading));
        assertEquals(8, QuizDatabase.findScore(2, 202).getScore());
    }

    @Test
    public void fitbHintThatCompletesTheWordLeavesTheNextHintUsable() {
        ActivityGamePlay game = play(2, 0); // C,_,T then S,_,N
        // The hint fills the only blank in C,_,T, which completes the word and moves on to
        // question 2.
        game.findViewById(R.id.imgHint).performClick();
        assertEquals("2-2", text(game, R.id.noOfQuestions));
        // The hint button is enabled again on the new question.
        assertTrue(game.findViewById(R.id.imgHint).isEnabled());
    }

    @Test
    public void wyoaHintHidesTheStillVisibleKeyOfARepeatedLetter() {
        ActivityGamePlay game = play(3, 1); // A,P,P,L,E (A shown), keys L,P,E,A,P,M
        // Uses one of the two P keys.
        press(game, "P");
        game.findViewById(R.id.imgHint).performClick(); // fills the second P
        ViewGroup keys = (ViewGroup) q(game, R.id.selectionCharectersView);
        for (int i = 0; i < keys.getChildCount(); i++) {
            Button key = keys.getChildAt(i).findViewById(R.id.button);
            // No visible P key may remain once both Ps are filled.
            assertFalse(key.getVisibility() == View.VISIBLE && key.getText().toString().equals("P"));
        }
    }

    @Test
    public void wyoaLettersFillInOrderAndWrongLetterFails() {
        ActivityGamePlay game = play(3, 0); // D,O,G (D shown) then C,A,T (C shown)
        ViewGroup word = (ViewGroup) q(game, R.id.inputCharectersView);
        // WYOA fills blanks from left to right, so O goes into position 1.
        press(game, "O");
        assertEquals("O", ((TextView) word.getChildAt(1).findViewById(R.id.inputTextView)).getText().toString());
        game.findViewById(R.id.imgHint).performClick(); // reveals the G
        assertEquals("2", text(game, R.id.txtHintNumber));
        // A completed word opens an info dialog headed with the word, here Dog.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Dog", text(info, R.id.textHeading));
        info.findViewById(R.id.close_btn).performClick();
        // The word completed by the hint still scores 10.
        assertEquals("10", text(game, R.id.pointsCounter));

        press(game, "T"); // in the word, but A comes next
        Dialog result = ShadowDialog.getLatestDialog();
        // 10 - 2 = 8, with one correct answer.
        assertEquals("8", text(result, R.id.score));
        assertEquals("1", text(result, R.id.CorrectAns));
        assertEquals(8, QuizDatabase.findScore(3, 301).getScore());
    }

    @Test
    public void wyoaOneLetterAnswerOpensTheResultOnAnyKey() {
        // The second question of level 301 is cut to one letter, so its only letter is already
        // shown when the question opens.
        WYOAQuestionBean question = QuizDatabase.findWyoaQuestionsByLevel(301).get(1);
        question.setAnswer("C");
        // Saved before the level opens, because the game reads its questions from QuizDatabase.
        QuizDatabase.updateWyoaQuestion(question);
        ActivityGamePlay game = play(3, 0); // D,O,G then C, already shown
        press(game, "O");
        game.findViewById(R.id.imgHint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        // Any key then ends the question and shows the Cat info dialog.
        press(game, "T");
        assertEquals("Cat", text(ShadowDialog.getLatestDialog(), R.id.textHeading));
    }

    @Test
    public void resumingThePauseMenuAfterTheLevelEndsScoresNoMore() {
        Intent intent = new Intent().putExtra("arg_level_bean", QuizDatabase.findLevelsBySegment(1).get(0));
        // Built through a controller rather than open(), so the test can drive pause and resume
        // itself.
        ActivityController<ActivityGamePlay> controller = Robolectric.buildActivity(ActivityGamePlay.class, intent).setup();
        pass(3000);
        for (int id : new int[]{R.id.imageButtonC, R.id.imageButtonA, R.id.imageButtonB}) {
            q(controller.get(), id).performClick();
        }
        controller.pause().resume(); // back from another app: the pause menu opens over the result
        ShadowDialog.getLatestDialog().findViewById(R.id.resume_btn).performClick();
        // 25 s is longer than a question's 20 s timer, so a timer left running would have time to
        // fire and score again.
        pass(25000);
        // Only one score row exists, and its play count is 1.
        assertEquals(1, QuizDatabase.findScoresBySegment(1).size()); // the play is stored once
        assertEquals(1, QuizDatabase.findScore(1, 101).getPlayCount());
    }

    @Test
    public void pauseMenuStopsTimerTogglesSoundResumesRestartsAndQuits() {
        ActivityGamePlay game = play(1, 0);
        // The back arrow opens the pause menu and stops the timer.
        game.findViewById(R.id.backArrow).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        pass(5000);
        // After five seconds in the menu the timer still reads 20.
        assertEquals("20", text(game, R.id.timeoutCounter));

        // One press turns both background music and effects off; a second press turns both back
        // on.
        pause.findViewById(R.id.sound_on).performClick();
        assertFalse(PrefsHelper.isBgSoundEnabled(game) || PrefsHelper.isSoundEffectEnabled(game));
        pause.findViewById(R.id.sound_on).performClick();
        assertTrue(PrefsHelper.isBgSoundEnabled(game) && PrefsHelper.isSoundEffectEnabled(game));

        pause.findViewById(R.id.help_btn).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.help_text), text(help, R.id.text));
        help.findViewById(R.id.close_btn).performClick();

        pause.findViewById(R.id.resume_btn).performClick();
        assertFalse(pause.isShowing());
        // After resume the clock runs again, and 2 s later the timer reads 18.
        pass(2000);
        assertEquals("18", text(game, R.id.timeoutCounter));

        game.findViewById(R.id.backArrow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.restart_btn).performClick();
        // Restart finishes this activity and starts a new ActivityGamePlay; quit also finishes it.
        assertTrue(game.isFinishing());
        game = next(ActivityGamePlay.class);
        game.findViewById(R.id.backArrow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.quit_btn).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void loggedInScoresAreSentOnNextLevelAndMenu() throws Exception {
        // Creates the account on the test server, then saves matching login info so the game
        // treats the player as signed in.
        post("/api/user/register", "username=Ali&email=ali%40example.com&password=secret12&logintype=1");
        PrefsHelper.saveLoginInfo(app, new UserBean(1, "Ali", "ali@example.com", "secret12"));
        ActivityGamePlay game = play(1, 0);
        for (int id : new int[]{R.id.imageButtonC, R.id.imageButtonA, R.id.imageButtonB}) {
            q(game, id).performClick();
        }
        Dialog result = ShadowDialog.getLatestDialog();
        pass(200);
        // With login info saved, no sign-up dialog follows the result.
        assertSame(result, ShadowDialog.getLatestDialog()); // no sign-up prompt
        // Three right answers at once score 30 of 30 and earn the third star.
        assertEquals(R.mipmap.star_enable, image(result.findViewById(R.id.thirdStar)));
        result.findViewById(R.id.result_hiscore_btn).performClick();
        assertEquals(Hi_Score.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        result.findViewById(R.id.result_next_btn).performClick();
        game = next(ActivityGamePlay.class);
        pass(3000);
        assertEquals("Level 2", text(game, R.id.txtHeader));
        // Opening the next level sends the stored score; waitFor ends once no published row is
        // left.
        waitFor(() -> QuizDatabase.findPublishedScores().isEmpty());

        // Level 102 has four questions, answered B, D, C, A at once: 4 × 10 = 40.
        for (int id : new int[]{R.id.imageButtonB, R.id.imageButtonD, R.id.imageButtonC, R.id.imageButtonA}) {
            q(game, id).performClick();
        }
        // The menu button goes to SegmentActivity and sends the new score too.
        ShadowDialog.getLatestDialog().findViewById(R.id.result_menu_btn).performClick();
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(SegmentActivity.class.getName(), menu.getComponent().getClassName());
        waitFor(() -> QuizDatabase.findPublishedScores().isEmpty());
        String login = post("/api/user/login", "email=ali%40example.com&password=secret12&logintype=1");
        // The login reply lists the scores the server stored: 30 for level 101 and 40 for level
        // 102.
        assertTrue(login, login.contains("\"level\":101,\"segment\":1,\"score\":30"));
        assertTrue(login, login.contains("\"level\":102,\"segment\":1,\"score\":40"));
    }
}
