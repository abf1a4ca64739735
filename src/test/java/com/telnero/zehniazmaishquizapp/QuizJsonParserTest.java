/*
 * Writes hand-built segment JSON to temp files, loads it through QuizJsonParser and checks what
 * reaches QuizDatabase. question builds one question object with the keys of MCQ, FITB and WYOA
 * alike, level wraps questions under the key for its type, load writes the JSON and returns
 * loadFromFile's result, and questionNumbers reads stored question numbers back with the finder
 * for the type.
 */
package com.telnero.zehniazmaishquizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnero.zehniazmaishquizapp.beans.QuestionBean;
import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.utils.QuizJsonParser;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rule under job 3: QuizJsonParser skips incomplete levels and questions, and a reload stores no copies. */
public class QuizJsonParserTest extends GameTestBase {

    // One question object carries the keys of all three types.
    private static String question(int id, int index, int timeout, String answer) {
        return "{\"id\":" + id + ",\"index\":" + index + ",\"timeout\":" + timeout + ",\"question\":\"Q\",\"answer\":\"" + answer
                + "\",\"optionA\":\"a\",\"optionB\":\"b\",\"optionC\":\"c\",\"optionD\":\"d\",\"noOfTries\":3,\"selectionCharecters\":\"a,b\"}";
    }

    /**
     * The question list key comes from the lowercased type, so "MCQ" gives "mcqQuestions".
     */
    private static String level(String type, int id, int index, String... questions) {
        return "{\"id\":" + id + ",\"index\":" + index + ",\"name\":\"L" + id + "\",\"" + type.toLowerCase() + "Questions\":["
                + String.join(",", questions) + "]}";
    }

    private static boolean load(String json) throws Exception {
        File file = File.createTempFile("segment", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return QuizJsonParser.loadFromFile(file.getPath());
    }

    private static List<Integer> questionNumbers(String type, int level) {
        // Any type other than MCQ or FITB falls through to the WYOA finder.
        List<? extends QuestionBean> stored = type.equals("MCQ") ? QuizDatabase.findMcqQuestionsByLevel(level)
                : type.equals("FITB") ? QuizDatabase.findFitbQuestionsByLevel(level) : QuizDatabase.findWyoaQuestionsByLevel(level);
        List<Integer> numbers = new ArrayList<>();
        for (QuestionBean q : stored) {
            numbers.add(q.getQuestionNo());
        }
        return numbers;
    }

    @Test
    public void skipsIncompleteEntriesAndReloadKeepsOneCopy() throws Exception {
        QuizDatabase.init(app);
        // Each type gets its own segment, 7, 8 and 9, and level id segment * 100 + 1 (701 for
        // MCQ), so the three loads never share rows.
        int segment = 7;
        for (String type : new String[]{"MCQ", "FITB", "WYOA"}) {
            int lv = segment * 100 + 1;
            // Of the six questions only those with ids 1 and 2 should be stored; the others have
            // id 0, index 0, timeout 0 or an empty answer. Only level lv is kept, since the second
            // level has id 0 and the third index 0.
            String json = "{\"id\":" + segment + ",\"type\":\"" + type + "\",\"levels\":["
                    + level(type, lv, 1, question(1, 1, 20, "a"), question(0, 2, 20, "a"), question(3, 0, 20, "a"),
                    question(4, 3, 0, "a"), question(5, 4, 20, ""), question(2, 2, 20, "b"))
                    + "," + level(type, 0, 2, question(1, 1, 20, "a")) + "," + level(type, lv + 1, 0, question(1, 1, 20, "a")) + "]}";
            assertTrue(load(json));
            // Loading the same JSON twice must still leave one level and two questions.
            assertTrue(load(json));
            assertEquals(type, 1, QuizDatabase.findLevelsBySegment(segment).size());
            assertEquals(type, Arrays.asList(1, 2), questionNumbers(type, lv));
            segment++;
        }

        // An unknown type "QUIZ" still loads with true, yet stores neither the segment's level nor
        // its question.
        assertTrue(load("{\"id\":20,\"type\":\"QUIZ\",\"levels\":[" + level("MCQ", 2001, 1, question(1, 1, 20, "a")) + "]}"));
        assertEquals(0, QuizDatabase.findLevelsBySegment(20).size());
        assertEquals(0, QuizDatabase.findMcqQuestionsByLevel(2001).size());
    }
}
