/*
 * Reads a segment's quiz JSON from a file and writes its levels and questions into QuizDatabase.
 * loadFromFile joins the file's lines and hands the text to parseLevels. parseLevels reads the
 * segment id and type, stores each valid level, and then passes that level's question array to the
 * MCQ, FITB or WYOA parser chosen by the type. Each store is an upsert: a bean is looked up by its
 * JSON id, updated when its database id is positive, and inserted otherwise. Writes happen as
 * parsing goes, so an error partway leaves earlier rows stored.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.util.Log;

import com.telnero.zehniazmaishquizapp.database.QuizDatabase;
import com.telnero.zehniazmaishquizapp.beans.FITBQuestionBean;
import com.telnero.zehniazmaishquizapp.beans.LevelBean;
import com.telnero.zehniazmaishquizapp.beans.MCQQuestionBean;
import com.telnero.zehniazmaishquizapp.beans.WYOAQuestionBean;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizJsonParser {
    /**
     * A missing id, index or timeout reads as 0, so the check below skips only that entry. The try
     * wraps the whole loop, so any other JSONException drops the current entry and every one after
     * it.
     */
    private static void parseMcqQuestions(int levelNo, JSONArray mcqQuestions) {
        try {
            for (int x = 0; x < mcqQuestions.length(); x++) {
                JSONObject object = mcqQuestions.getJSONObject(x);
                int id = object.optInt("id");
                int index = object.optInt("index");
                int timeOut = object.optInt("timeout");
                String heading = object.optString("questionHeading");
                String questionText = object.optString("question");
                String ansA = object.optString("optionA");
                String ansB = object.optString("optionB");
                String ansC = object.optString("optionC");
                String ansD = object.optString("optionD");
                String correctAns = object.optString("answer");
                String answerDetails = object.optString("answerDetails");
                String fileName = object.optString("fileName");
                String duration = object.optString("duration");
                // Besides the zero checks, an entry is skipped when any of the four options or the
                // answer is empty. Heading, question text, details, file name and duration may be
                // empty.
                if (id == 0 || timeOut == 0 || index == 0 || ansA == null || ansA.equals("") || ansB == null || ansB.equals("") || ansC == null || ansC.equals("") || ansD == null || ansD.equals("") || correctAns == null || correctAns.equals("")) {
                    continue;
                }
                // Lookup is by question id within the level, so the same id in two levels means
                // two rows. The bean is used without a null check, and a positive getQuestionId()
                // is what marks a stored row.
                MCQQuestionBean question = QuizDatabase.findMcqQuestion(id, levelNo);
                question.setIndex(index);
                question.setTimeout(timeOut);
                question.setQuestionHeading(heading);
                question.setQuestion(questionText);
                question.setOption1(ansA);
                question.setOption2(ansB);
                question.setOption3(ansC);
                question.setOption4(ansD);
                question.setAnswer(correctAns);
                question.setAnswerDetails(answerDetails);
                question.setFileName(fileName);
                question.setDuration(duration);
                // The stored level id is the level's JSON id, the same number findLevel looks
                // levels up by.
                question.setLevelId(levelNo);

                if (question.getQuestionId() > 0) {
                    QuizDatabase.updateMcqQuestion(question);
                } else {
                    // Only new rows take questionNo from the JSON id; updates keep the stored
                    // number.
                    question.setQuestionNo(id);
                    QuizDatabase.insertMcqQuestion(question);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns true only when parseLevels succeeds. Lines are joined with no separators. A missing
     * file, IO errors and parse failures all return false, and try-with-resources closes the
     * reader in every case.
     */
    public static boolean loadFromFile(String filePath) {
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String jsonString = sb.toString();
            // For example, a file holding one space or only line breaks gives " " or "" and
            // returns false here. Two spaces reach the parser and fail there instead.
            if (jsonString.equals("") || jsonString.equals(" ")) return false;
            return parseLevels(jsonString);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Upserts fill-in-the-blank questions for one level. It uses the MCQ parser's skip rules for a
     * zero id, index or timeout and an empty answer, and the same single try around the whole
     * loop.
     */
    private static void parseFitbQuestions(int levelNo, JSONArray fitbQuestions) {
        try {
            for (int x = 0; x < fitbQuestions.length(); x++) {
                JSONObject object = fitbQuestions.getJSONObject(x);
                int id = object.optInt("id");
                int index = object.optInt("index");
                int timeout = object.optInt("timeout");
                String questionHeading = object.optString("questionHeading");
                String question = object.optString("question");
                String correctAnswer = object.optString("answer");
                // noOfTries is read with getInt, so a missing or non-numeric value throws,
                // dropping this entry and every later one in the array.
                int noOfTries = object.getInt("noOfTries");
                if (id == 0 || timeout == 0 || index == 0 || correctAnswer == null || correctAnswer.equals("")) {
                    continue;
                }
                FITBQuestionBean fitbQuestionBean = QuizDatabase.findFitbQuestion(id, levelNo);

                fitbQuestionBean.setIndex(index);
                fitbQuestionBean.setTimeout(timeout);
                fitbQuestionBean.setQuestionHeading(questionHeading);
                fitbQuestionBean.setQuestion(question);
                fitbQuestionBean.setAnswer(correctAnswer);
                // noOfTries is stored as the bean's mistakes value.
                fitbQuestionBean.setMistakes(noOfTries);
                fitbQuestionBean.setLevelId(levelNo);

                // A positive question id means a stored row to update. Otherwise the row is
                // inserted with questionNo set to the JSON id.
                if (fitbQuestionBean.getQuestionId() > 0) {
                    QuizDatabase.updateFitbQuestion(fitbQuestionBean);
                } else {
                    fitbQuestionBean.setQuestionNo(id);
                    QuizDatabase.insertFitbQuestion(fitbQuestionBean);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns false if id, type or levels is missing or unreadable, or if a level's id, index or
     * question array cannot be read; levels stored before that error stay stored. Otherwise it
     * returns true, even when every level was skipped.
     */
    private static boolean parseLevels(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int segmentNo = jsonObject.getInt("id");
            String quizType = jsonObject.getString("type");
            JSONArray levels = jsonObject.getJSONArray("levels");
            if (levels != null && levels.length() > 0) {
                for (int i = 0; i < levels.length(); i++) {
                    JSONObject levelObject = levels.getJSONObject(i);
                    int levelNo = levelObject.getInt("id");
                    int levelIndex = levelObject.getInt("index");
                    String levelName = levelObject.optString("name");
                    JSONArray questions = null;
                    // type picks the question array key. Any other type leaves questions null, so
                    // the check below skips every level.
                    switch (quizType) {
                        case "MCQ":
                            questions = levelObject.getJSONArray("mcqQuestions");
                            break;
                        case "FITB":
                            questions = levelObject.getJSONArray("fitbQuestions");
                            break;
                        case "WYOA":
                            questions = levelObject.getJSONArray("wyoaQuestions");
                            break;
                    }
                    // A level is skipped when its id or index is 0, its name is empty, or its
                    // question array is empty. A level whose questions are all skipped later is
                    // still stored.
                    if (levelNo == 0 || levelName == null || levelName.equals("") || levelIndex == 0 || questions == null || questions.length() <= 0) {
                        continue;
                    }
                    LevelBean levelBean = QuizDatabase.findLevel(levelNo);

                    // Existing levels keep their level number. Only inserts set it, to levelNo.
                    // Both paths store segmentNo via setSegment.
                    if (levelBean.getLevelId() > 0) {
                        levelBean.setName(levelName);
                        levelBean.setIndex(levelIndex);
                        levelBean.setSegment(segmentNo);
                        QuizDatabase.updateLevel(levelBean);
                    } else {
                        levelBean.setLevelNo(levelNo);
                        levelBean.setName(levelName);
                        levelBean.setIndex(levelIndex);
                        levelBean.setSegment(segmentNo);
                        QuizDatabase.insertLevel(levelBean);
                    }
                    // This second switch runs after the level row is written, so questions are
                    // stored against a level that already exists.
                    switch (quizType) {
                        case "MCQ":
                            parseMcqQuestions(levelNo, questions);
                            break;
                        case "FITB":
                            parseFitbQuestions(levelNo, questions);
                            break;
                        case "WYOA":
                            parseWyoaQuestions(levelNo, questions);
                            break;
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            Log.e("JSONException: ", e.toString());
        } catch (NumberFormatException e) {
            Log.e("NumberFormatException: ", e.toString());
        }
        return false;
    }

    /**
     * Upserts write-your-own-answer questions for one level, skipping entries on the FITB parser's
     * zero and empty-answer rules. Every field uses an opt read, so only a non-object entry ends
     * the loop early.
     */
    private static void parseWyoaQuestions(int levelNo, JSONArray wyoaQuestions) {
        try {
            for (int x = 0; x < wyoaQuestions.length(); x++) {
                JSONObject object = wyoaQuestions.getJSONObject(x);
                int id = object.optInt("id");
                int index = object.optInt("index");
                int timeout = object.optInt("timeout");
                String questionHeading = object.optString("questionHeading");
                String question = object.optString("question");
                String correctAnswer = object.optString("answer");
                // The key is read as spelled, selectionCharecters; a differently spelled key
                // leaves the value empty.
                String selectionCharacters = object.optString("selectionCharecters");
                String informationHeading = object.optString("informationHeading");
                String information = object.optString("information");
                if (id == 0 || timeout == 0 || index == 0 || correctAnswer == null || correctAnswer.equals("")) {
                    continue;
                }
                WYOAQuestionBean wyoaQuestionBean = QuizDatabase.findWyoaQuestion(id, levelNo);
                // Logs the level number at error level once for each entry that passes the checks.
                Log.e("JSONFileParser", "level No " + levelNo);

                wyoaQuestionBean.setIndex(index);
                wyoaQuestionBean.setTimeout(timeout);
                wyoaQuestionBean.setQuestionHeading(questionHeading);
                wyoaQuestionBean.setQuestion(question);
                wyoaQuestionBean.setAnswer(correctAnswer);
                wyoaQuestionBean.setSelectionCharacters(selectionCharacters);
                wyoaQuestionBean.setLevelId(levelNo);
                wyoaQuestionBean.setInformationHeading(informationHeading);
                wyoaQuestionBean.setInformation(information);


                // A positive question id means update. Otherwise the row is inserted with
                // questionNo set to the JSON id.
                if (wyoaQuestionBean.getQuestionId() > 0) {
                    QuizDatabase.updateWyoaQuestion(wyoaQuestionBean);
                } else {
                    wyoaQuestionBean.setQuestionNo(id);
                    QuizDatabase.insertWyoaQuestion(wyoaQuestionBean);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
