/*
 * Keeps the quiz app's content and progress in one local SQLite database, reached only through
 * static methods. A private SQLiteOpenHelper subclass creates six tables on first open: segments,
 * levels, three kinds of question, and scores. When the version rises it drops and recreates all
 * of them. init must run once with a Context before any other method, because every read and write
 * gets its connection from that helper through getDatabase. Inserts copy bean getters into
 * ContentValues and close the connection; updates match on the row id and return the affected
 * count; finders read cursor columns by position back into beans, so column arrays, create
 * statements and constructor calls must keep one order.
 */
package com.telnero.zehniazmaishquizapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telnero.zehniazmaishquizapp.beans.FITBQuestionBean;
import com.telnero.zehniazmaishquizapp.beans.LevelBean;
import com.telnero.zehniazmaishquizapp.beans.MCQQuestionBean;
import com.telnero.zehniazmaishquizapp.beans.ScoreBean;
import com.telnero.zehniazmaishquizapp.beans.SegmentBean;
import com.telnero.zehniazmaishquizapp.beans.WYOAQuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only access point: no code here builds an instance, and all state lives in the static
 * helper field.
 */
public class QuizDatabase
{
    /**
     * File name handed to the helper; the platform keeps the database under this name in the app's
     * database directory.
     */
    private static final String DATABASE_NAME = "DB_ZEHNI_AZMAISH_QUIZ_APP";
    /**
     * Raising this number makes the helper call onUpgrade on the next open. That drops every table
     * in TABLE_NAMES, so stored scores and content are lost rather than migrated.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Owns creation and upgrade of the schema; the outer class keeps one instance in helper and
     * only asks it for a writable connection.
     */
    static private class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            // The null factory gives default cursors. The database file is not opened here but
            // lazily, on the first getWritableDatabase call.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs when the database file is new, and again from onUpgrade after every table has been
         * dropped.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // An exception from any create statement is caught and logged, and the statements
            // after it do not run, so onCreate still returns normally.
            try
            {
                // Segment rows. This column order fixes the positions that findAllSegments and
                // findSegmentsByLanguage read through SELECT *; position 6 is the update flag,
                // stored as 1 or 0.
                String TABLE_CREATE_QUERY_SEGMENTS = "create table " + TABLE_SEGMENTS +
                        "(" + SEGMENT_ID + " integer primary key autoincrement, " +
                        SEGMENT_NO + " integer not null, " +
                        SEGMENT_NAME + " text not null," +
                        SEGMENT_POSITIVE_POINTS + " integer not null, " +
                        SEGMENT_NEGATIVE_POINTS + " integer not null, " +
                        SEGMENT_ZIP_VERSION + " integer not null, " +
                        SEGMENT_UPDATE + " integer not null, " +
                        SEGMENT_LANGUAGE + " text not null, " +
                        SEGMENT_TYPE + " text not null " + ");";
                db.execSQL(TABLE_CREATE_QUERY_SEGMENTS);

                // A level refers to its segment through LEVEL_SEGMENT as a plain integer; no
                // foreign key links it to table_segments, so the database does not check that the
                // segment exists.
                String TABLE_CREATE_QUERY_LEVELS = "create table " + TABLE_LEVELS +
                        "(" + LEVEL_ID+ " integer primary key autoincrement, " +
                        LEVEL_NO+ " integer not null, " +
                        LEVEL_NAME + " text not null, " +
                        LEVEL_INDEX + " integer not null," +
                        LEVEL_SEGMENT + " integer not null);";
                db.execSQL(TABLE_CREATE_QUERY_LEVELS);

                // The three question tables reuse the same column names, such as question_id and
                // question_level, and stay separate only because each has its own table. Here the
                // duration is text, while the timeout is an integer.
                String TABLE_CREATE_QUERY_QUESTIONS_MCQ = "create table " + TABLE_QUESTIONS_MCQ +
                        "(" + MCQ_QUESTION_ID + " integer primary key autoincrement, " +
                        MCQ_QUESTION_NO + " integer not null, " +
                        MCQ_QUESTION_LEVEL + " integer not null, " +
                        MCQ_QUESTION_INDEX + " integer not null, " +
                        MCQ_QUESTION_TIMEOUT + " integer not null, " +
                        MCQ_QUESTION_QUESTION_HEADING + " text not null, " +
                        MCQ_QUESTION_QUESTION + " text not null, " +
                        MCQ_OPTION_A + " text not null, " +
                        MCQ_OPTION_B + " text not null, " +
                        MCQ_OPTION_C + " text not null, " +
                        MCQ_OPTION_D + " text not null, " +
                        MCQ_ANSWER + " text not null, " +
                        MCQ_QUESTION_ANSWER_DETAILS + " text not null, " +
                        MCQ_QUESTION_FILE + " text not null, " +
                        MCQ_QUESTION_DURATION + " text not null" +
                        ");";

                db.execSQL(TABLE_CREATE_QUERY_QUESTIONS_MCQ);

                // Column order must match WYOA_QUESTION_COLUMNS and the WYOAQuestionBean
                // constructor calls, because the finders read positions 0 to 10.
                String TABLE_CREATE_QUERY_QUESTIONS_WYOA = "create table " + TABLE_QUESTIONS_WYOA +
                        "(" + WYOA_QUESTION_ID + " integer primary key autoincrement, " +
                        WYOA_QUESTION_NO + " integer not null, " +
                        WYOA_QUESTION_LEVEL + " integer not null, " +
                        WYOA_QUESTION_INDEX + " integer not null, " +
                        WYOA_QUESTION_TIMEOUT + " integer not null, " +
                        WYOA_QUESTION_QUESTION_HEADING + " text not null, " +
                        WYOA_QUESTION_QUESTION + " text not null, " +
                        WYOA_ANSWER + " text not null, " +
                        WYOA_SELECTION_CHARACTERS + " text not null, " +
                        WYOA_INFORMATION_HEADING + " text not null, " +
                        WYOA_INFORMATION + " text not null" + ");";

                db.execSQL(TABLE_CREATE_QUERY_QUESTIONS_WYOA);

                // The last column holds the count that the insert and update methods take from the
                // bean's getMistakes; it is read back as an integer at position 8.
                String TABLE_CREATE_QUERY_QUESTIONS_FITB = "create table " + TABLE_QUESTIONS_FITB +
                        "(" + FITB_QUESTION_ID+ " integer primary key autoincrement, " +
                        FITB_QUESTION_NO+ " integer not null, " +
                        FITB_QUESTION_LEVEL + " integer not null, " +
                        FITB_QUESTION_INDEX + " integer not null, " +
                        FITB_QUESTION_TIMEOUT + " integer not null, " +
                        FITB_QUESTION_QUESTION_HEADING + " text not null, " +
                        FITB_QUESTION_QUESTION + " text not null, " +
                        FITB_ANSWER + " text not null, " +
                        FITB_NO_OF_TRIES + " integer not null" +
                        ");";

                db.execSQL(TABLE_CREATE_QUERY_QUESTIONS_FITB);

                // Nothing makes the segment and level pair unique. Inserting twice for one pair
                // gives two rows, and findScore returns whichever row the cursor yields first.
                String TABLE_CREATE_QUERY_SCORES = "create table " + TABLE_SCORES +
                        "(" + SCORE_ID + " integer primary key autoincrement, " +
                        SCORE_SEGMENT + " integer not null, " +
                        SCORE_LEVEL + " integer not null, " +
                        SCORE_SCORE + " integer not null," +
                        SCORE_PLAY_COUNT + " integer not null," +
                        SCORE_QUESTIONS_ANSWERED + " integer not null," +
                        SCORE_PUBLISH + " integer not null);";
                db.execSQL(TABLE_CREATE_QUERY_SCORES);
            }
            catch (Exception e)
            {
                // Only a fixed message is logged; the exception's own text is not included.
                Log.i("DBAdapter", "Exception onCreate() exception");
            }
        }

        /**
         * Drops and rebuilds rather than migrating: every table in TABLE_NAMES is removed, scores
         * included, then onCreate creates an empty schema. DROP TABLE IF EXISTS keeps this working
         * when a table is missing, such as after an onCreate that stopped part way.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            for (String table : TABLE_NAMES)
            {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            // Uses the same db handle the helper passed in, so the new tables are created within
            // the helper's upgrade transaction.
            onCreate(db);
        }
    }

    // ****************  SEGMENTS  ********************
    public static final String TABLE_SEGMENTS = "table_segments";
    /**
     * Column name constants are public so other code can refer to these columns. Editing a value
     * does not alter an existing database file; only a version bump, which recreates the tables,
     * applies the new name.
     */
    public static final String SEGMENT_ID = "segment_id";
    public static final String SEGMENT_NO = "segment_no";
    public static final String SEGMENT_NAME = "segment_name";
    public static final String SEGMENT_POSITIVE_POINTS = "segment_positive_points";
    public static final String SEGMENT_NEGATIVE_POINTS = "segment_negative_points";
    public static final String SEGMENT_ZIP_VERSION = "segment_zip_version";
    /**
     * Written as 1 or 0 from SegmentBean.isUpdate and read back as true only when the value equals
     * 1.
     */
    public static final String SEGMENT_UPDATE = "segment_update";
    public static final String SEGMENT_LANGUAGE = "segment_language";
    public static final String SEGMENT_TYPE = "segment_type";

    /**
     * Projection used by findSegment. Its order must equal the constructor argument order there,
     * from index 0 (id) to index 8 (type).
     */
    private static String[] SEGMENT_COLUMNS = {SEGMENT_ID, SEGMENT_NO, SEGMENT_NAME, SEGMENT_POSITIVE_POINTS, SEGMENT_NEGATIVE_POINTS, SEGMENT_ZIP_VERSION, SEGMENT_UPDATE, SEGMENT_LANGUAGE, SEGMENT_TYPE};


    // ****************  LEVELS  ********************
    public static final String TABLE_LEVELS = "table_levels";
    public static final String LEVEL_ID = "level_id";
    public static final String LEVEL_NO = "level_no";
    public static final String LEVEL_NAME = "level_name";
    public static final String LEVEL_INDEX = "level_index";
    /**
     * findLevelsBySegment filters on this integer, and it is the last constructor argument when a
     * level is read back.
     */
    public static final String LEVEL_SEGMENT = "level_segment";

    /**
     * Read by findLevel in this order: id, number, name, index, segment.
     */
    private static final String[] LEVEL_COLUMNS = {LEVEL_ID, LEVEL_NO, LEVEL_NAME, LEVEL_INDEX, LEVEL_SEGMENT};

    // ****************  MCQ QUESTIONS  ********************
    public static final String TABLE_QUESTIONS_MCQ = "table_questions_mcq";
    public static final String MCQ_QUESTION_ID = "question_id";
    public static final String MCQ_QUESTION_NO = "question_no";
    /**
     * Used together with the question number as the lookup key in findMcqQuestion, and alone as
     * the filter in findMcqQuestionsByLevel.
     */
    public static final String MCQ_QUESTION_LEVEL = "question_level";
    public static final String MCQ_QUESTION_INDEX = "question_index";
    public static final String MCQ_QUESTION_TIMEOUT = "question_timeout";
    public static final String MCQ_QUESTION_QUESTION_HEADING = "question_question_heading";
    public static final String MCQ_QUESTION_QUESTION = "question_question";
    /**
     * Filled from the bean's getOption1 through getOption4, so option 1 is stored in column A and
     * option 4 in column D.
     */
    public static final String MCQ_OPTION_A = "question_option_A";
    public static final String MCQ_OPTION_B = "question_option_B";
    public static final String MCQ_OPTION_C = "question_option_C";
    public static final String MCQ_OPTION_D = "question_option_D";
    public static final String MCQ_ANSWER = "question_answer";
    public static final String MCQ_QUESTION_ANSWER_DETAILS = "question_answer_details";
    public static final String MCQ_QUESTION_FILE = "question_file";
    /**
     * Stored as text, unlike the integer timeout column.
     */
    public static final String MCQ_QUESTION_DURATION = "question_duration";

    /**
     * Fifteen columns, read by index 0 to 14 into the MCQQuestionBean constructor; keep this order
     * in step with that call and with the create statement.
     */
    private static final String[] MCQ_QUESTION_COLUMNS = {MCQ_QUESTION_ID, MCQ_QUESTION_NO, MCQ_QUESTION_LEVEL, MCQ_QUESTION_INDEX, MCQ_QUESTION_TIMEOUT, MCQ_QUESTION_QUESTION_HEADING, MCQ_QUESTION_QUESTION, MCQ_OPTION_A, MCQ_OPTION_B, MCQ_OPTION_C, MCQ_OPTION_D, MCQ_ANSWER, MCQ_QUESTION_ANSWER_DETAILS, MCQ_QUESTION_FILE, MCQ_QUESTION_DURATION};


    // ****************  WYOA QUESTIONS  ********************
    public static final String TABLE_QUESTIONS_WYOA = "table_questions_wyoa";
    /**
     * Same column names as the MCQ and FITB tables; the WYOA prefix only separates the Java
     * constants.
     */
    public static final String WYOA_QUESTION_ID = "question_id";
    public static final String WYOA_QUESTION_NO = "question_no";
    public static final String WYOA_QUESTION_LEVEL = "question_level";
    public static final String WYOA_QUESTION_INDEX = "question_index";
    public static final String WYOA_QUESTION_TIMEOUT = "question_timeout";
    public static final String WYOA_QUESTION_QUESTION_HEADING = "question_question_heading";
    public static final String WYOA_QUESTION_QUESTION = "question_question";
    public static final String WYOA_ANSWER = "question_answer";
    public static final String WYOA_SELECTION_CHARACTERS = "question_selection_characters";
    public static final String WYOA_INFORMATION_HEADING = "question_information_heading";
    public static final String WYOA_INFORMATION = "question_information";

    /**
     * Eleven columns, read by position in findWyoaQuestion and, through SELECT *, in
     * findWyoaQuestionsByLevel.
     */
    private static final String[] WYOA_QUESTION_COLUMNS = {WYOA_QUESTION_ID, WYOA_QUESTION_NO, WYOA_QUESTION_LEVEL, WYOA_QUESTION_INDEX, WYOA_QUESTION_TIMEOUT, WYOA_QUESTION_QUESTION_HEADING, WYOA_QUESTION_QUESTION, WYOA_ANSWER, WYOA_SELECTION_CHARACTERS, WYOA_INFORMATION_HEADING, WYOA_INFORMATION};


    // ****************  FITB QUESTIONS  ********************
    public static final String TABLE_QUESTIONS_FITB = "table_questions_fitb";
    public static final String FITB_QUESTION_ID = "question_id";
    public static final String FITB_QUESTION_NO = "question_no";
    public static final String FITB_QUESTION_LEVEL = "question_level";
    public static final String FITB_QUESTION_INDEX = "question_index";
    public static final String FITB_QUESTION_TIMEOUT = "question_timeout";
    public static final String FITB_QUESTION_QUESTION_HEADING = "question_question_heading";
    public static final String FITB_QUESTION_QUESTION = "question_question";
    public static final String FITB_ANSWER = "question_answer";
    /**
     * Receives FITBQuestionBean.getMistakes on write and becomes the last constructor argument on
     * read.
     */
    public static final String FITB_NO_OF_TRIES = "question_no_of_tries";

    /**
     * Nine columns; index 8 is the only integer read after the three text fields.
     */
    private static final String[] FITB_QUESTION_COLUMNS = {FITB_QUESTION_ID, FITB_QUESTION_NO, FITB_QUESTION_LEVEL, FITB_QUESTION_INDEX, FITB_QUESTION_TIMEOUT, FITB_QUESTION_QUESTION_HEADING, FITB_QUESTION_QUESTION, FITB_ANSWER, FITB_NO_OF_TRIES};



    // ****************  SCORES  ********************
    public static final String TABLE_SCORES= "table_scores";
    public static final String SCORE_ID = "score_id";
    public static final String SCORE_SEGMENT = "score_segment";
    public static final String SCORE_LEVEL = "score_level";
    public static final String SCORE_SCORE = "score_score";
    public static final String SCORE_PLAY_COUNT = "score_play_count";
    public static final String SCORE_QUESTIONS_ANSWERED = "score_questions_answered";
    /**
     * Published flag stored as 1 or 0; findPublishedScores keeps only rows where it equals 1.
     */
    public static final String SCORE_PUBLISH = "score_publish";

    /**
     * Used by findScore; index 6 is the publish flag, which is turned into a boolean there.
     */
    private static final String[] SCORE_COLUMNS = {SCORE_ID, SCORE_SEGMENT, SCORE_LEVEL, SCORE_SCORE, SCORE_PLAY_COUNT, SCORE_QUESTIONS_ANSWERED, SCORE_PUBLISH};

    /**
     * Every table that onUpgrade drops. A new table must be added here as well as in onCreate.
     * Otherwise an upgrade keeps its old copy, and the create statement for it then fails inside
     * onCreate's catch.
     */
    private static final String[] TABLE_NAMES = {TABLE_SEGMENTS, TABLE_LEVELS, TABLE_QUESTIONS_MCQ, TABLE_QUESTIONS_FITB, TABLE_QUESTIONS_WYOA, TABLE_SCORES};
    /**
     * Set once by init and never cleared. getDatabase dereferences it, so any data method called
     * before init throws NullPointerException.
     */
    private static DatabaseHelper helper = null;

    /**
     * No code in this class creates an instance, and every method is static.
     */
    protected QuizDatabase() {
    }

    /**
     * Looks up a question by its number within a level. On a miss it returns the
     * default-constructed bean rather than null, so callers must tell a miss apart by its field
     * values. When several rows match, only the first one the cursor returns is used, since there
     * is no ORDER BY.
     */
    public static MCQQuestionBean findMcqQuestion(int questionNo, int questionLevel)
    {
        SQLiteDatabase db = getDatabase();
        // Both integers are bound as text arguments. SQLite applies the integer columns' affinity
        // to them, so question 3 of level 2 is bound as "3" and "2" and still matches stored 3 and
        // 2.
        Cursor cur = db.query(TABLE_QUESTIONS_MCQ, MCQ_QUESTION_COLUMNS, MCQ_QUESTION_NO + " =? AND " + MCQ_QUESTION_LEVEL + " =? ", new String[]{String.valueOf(questionNo), String.valueOf(questionLevel)}, null, null, null, null);
        MCQQuestionBean questionBean = new MCQQuestionBean();
        if(cur != null && !cur.isClosed() && (cur.moveToFirst()))
        {
            // Positions 0 to 4 are integers and 5 to 14 are text, in MCQ_QUESTION_COLUMNS order.
            questionBean = new MCQQuestionBean(cur.getInt(0), cur.getInt(1), cur.getInt(2), cur.getInt(3), cur.getInt(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10), cur.getString(11), cur.getString(12), cur.getString(13), cur.getString(14));
        }
        assert cur != null;
        // The cursor is closed on both the hit and the miss path; the connection stays open for
        // the next caller.
        cur.close();
        return questionBean;
    }

    /**
     * Returns null, not an empty bean, when no segment has this number. findMcqQuestion and
     * findLevel return empty beans instead.
     */
    public static SegmentBean findSegment(int segment_no)
    {
        SegmentBean segmentBean = null;
        SQLiteDatabase database = QuizDatabase.getDatabase();

        Cursor cur = database.query(TABLE_SEGMENTS, SEGMENT_COLUMNS, SEGMENT_NO + "=?", new String[]{String.valueOf(segment_no)}, null, null, null, null);

        if (cur != null && !cur.isClosed() && (cur.moveToFirst()))
        {
            // Any stored value other than 1 reads as false; the writers in this class store only 1
            // or 0.
            boolean update = (cur.getInt(6) == 1);
            segmentBean = new SegmentBean(cur.getInt(0), cur.getInt(1), cur.getString(2), cur.getInt(3), cur.getInt(4), cur.getInt(5), update, cur.getString(7), cur.getString(8));
        }
        assert cur != null;
        cur.close();
        return segmentBean;
    }

    /**
     * Collects every segment whose language text equals the argument exactly, ordered by segment
     * number; an empty list means none matched. A null argument becomes the text "null" through
     * String.valueOf, so it matches only rows that hold that literal.
     */
    public static List<SegmentBean> findSegmentsByLanguage(String language)
    {
        List<SegmentBean> segmentBeanList = new ArrayList<SegmentBean>();
        String query = "SELECT * FROM " + TABLE_SEGMENTS + " WHERE " + SEGMENT_LANGUAGE + " = ? ORDER BY " + SEGMENT_NO + " ASC";

        SQLiteDatabase db = QuizDatabase.getDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(language)});

        // moveToFirst returns false on an empty result, which skips the loop. Inside, the cursor
        // already sits on the first row, which is why a do-while is used.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                boolean update = (cursor.getInt(6) == 1);
                // Reads by position from SELECT *, so this relies on the create statement's column
                // order, which is the same order as SEGMENT_COLUMNS.
                SegmentBean segmentBean = new SegmentBean(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), update, cursor.getString(7), cursor.getString(8));
                segmentBeanList.add(segmentBean);

            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return segmentBeanList;
    }

    /**
     * Keeps the helper from the first call only; later calls, even with another Context, change
     * nothing. It must run before any read or write.
     */
    public static void init(Context context)
    {
        if (helper == null)
        {
            helper = new DatabaseHelper(context);
        }
    }

    /**
     * Inserts a new row. The id column is left out, so SQLite assigns it, and the bean's own id is
     * not used. Closing afterwards ends the shared connection, and the next getDatabase call
     * reopens it through the helper.
     */
    public static void insertFitbQuestion(FITBQuestionBean question)
    {
        SQLiteDatabase database = QuizDatabase.getDatabase();
        int questionNo = question.getQuestionNo();
        int questionLevel = question.getQuestionLevel();
        int questionIndex = question.getQuestionIndex();
        int questionTimeout = question.getQuestionTimeout();
        String questionQuestionHeading = question.getQuestionHeading();
        String questionQuestion = question.getQuestion();
        String questionAnswer = question.getAnswer();
        // The bean's getMistakes value is what fills the tries column.
        int questionNoOfTries = question.getMistakes();

        ContentValues contentValues = new ContentValues();
        contentValues.put(FITB_QUESTION_NO, questionNo);
        contentValues.put(FITB_QUESTION_LEVEL, questionLevel);
        contentValues.put(FITB_QUESTION_INDEX, questionIndex);
        contentValues.put(FITB_QUESTION_TIMEOUT, questionTimeout);
        contentValues.put(FITB_QUESTION_QUESTION_HEADING, questionQuestionHeading);
        contentValues.put(FITB_QUESTION_QUESTION, questionQuestion);
        contentValues.put(FITB_ANSWER, questionAnswer);
        contentValues.put(FITB_NO_OF_TRIES, questionNoOfTries);

        // insert reports failure by returning -1 rather than throwing, for example when a null
        // text field meets a not null column. This method returns nothing, so callers cannot see
        // whether the row was added.
        database.insert(TABLE_QUESTIONS_FITB, null, contentValues);
        database.close();
    }

    /**
     * Adds a level row with an id assigned by the database; the bean's level id is not written.
     */
    public static void insertLevel(LevelBean level)
    {
        SQLiteDatabase database = getDatabase();
        int levelNumber = level.getLevelNo();
        String levelName = level.getName();
        int levelIndex = level.getIndex();
        int levelSegment = level.getSegment();

        ContentValues contentValues = new ContentValues();
        contentValues.put(LEVEL_NO, levelNumber);
        contentValues.put(LEVEL_NAME, levelName);
        contentValues.put(LEVEL_INDEX, levelIndex);
        contentValues.put(LEVEL_SEGMENT, levelSegment);

        database.insert(TABLE_LEVELS, null, contentValues);
        // Closed after the insert, as in the other insert methods; getDatabase reopens the
        // connection on the next call.
        database.close();
    }

    /**
     * Copies fourteen bean fields into a new row; the id comes from autoincrement, and the
     * connection is closed afterwards.
     */
    public static void insertMcqQuestion(MCQQuestionBean question)
    {
        SQLiteDatabase database = getDatabase();
        int questionNo = question.getQuestionNo();
        int questionLevel = question.getQuestionLevel();
        int questionIndex = question.getQuestionIndex();
        int questionTimeout = question.getQuestionTimeout();
        String questionQuestionHeading = question.getQuestionHeading();
        String questionQuestion = question.getQuestion();
        // Options 1 to 4 of the bean go to columns A to D, in that order.
        String questionOptionA = question.getOption1();
        String questionOptionB = question.getOption2();
        String questionOptionC = question.getOption3();
        String questionOptionD = question.getOption4();
        String questionAnswer = question.getAnswer();
        String questionAnswerDetails = question.getAnswerDetails();
        String questionFile = question.getFileName();
        String questionDuration = question.getDuration();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MCQ_QUESTION_NO, questionNo);
        contentValues.put(MCQ_QUESTION_LEVEL, questionLevel);
        contentValues.put(MCQ_QUESTION_INDEX, questionIndex);
        contentValues.put(MCQ_QUESTION_TIMEOUT, questionTimeout);
        contentValues.put(MCQ_QUESTION_QUESTION_HEADING, questionQuestionHeading);
        contentValues.put(MCQ_QUESTION_QUESTION, questionQuestion);
        contentValues.put(MCQ_OPTION_A, questionOptionA);
        contentValues.put(MCQ_OPTION_B, questionOptionB);
        contentValues.put(MCQ_OPTION_C, questionOptionC);
        contentValues.put(MCQ_OPTION_D, questionOptionD);
        contentValues.put(MCQ_ANSWER, questionAnswer);
        contentValues.put(MCQ_QUESTION_ANSWER_DETAILS, questionAnswerDetails);
        contentValues.put(MCQ_QUESTION_FILE, questionFile);
        contentValues.put(MCQ_QUESTION_DURATION, questionDuration);

        database.insert(TABLE_QUESTIONS_MCQ, null, contentValues);
        database.close();
    }

    /**
     * Always adds a new row, even when one already exists for the same segment and level. To
     * change an existing score, fetch it with findScore and pass it to updateScore, which matches
     * on the score id.
     */
    public static void insertScore(ScoreBean score)
    {
        SQLiteDatabase database = QuizDatabase.getDatabase();
        int scoreSegment = score.getSegment();
        int scoreLevel = score.getLevel();
        int scoreScore = score.getScore();
        int scorePlayCount = score.getPlayCount();
        int scoreQuestionsAnswered = score.getQuestionsAnswered();
        // Stored as 1 or 0 because SQLite has no boolean type; the readers treat only 1 as true.
        int scorePublish = score.isPublished() ? 1 : 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put(SCORE_SEGMENT, scoreSegment);
        contentValues.put(SCORE_LEVEL, scoreLevel);
        contentValues.put(SCORE_SCORE, scoreScore);
        contentValues.put(SCORE_PLAY_COUNT, scorePlayCount);
        contentValues.put(SCORE_QUESTIONS_ANSWERED, scoreQuestionsAnswered);
        contentValues.put(SCORE_PUBLISH, scorePublish);

        database.insert(TABLE_SCORES, null, contentValues);
        database.close();
    }

    /**
     * Writes a new segment with an autoincrement id. Nothing prevents two rows with the same
     * segment number; in that case findSegment returns the first row the cursor yields.
     */
    public static void insertSegment(SegmentBean segmentBean)
    {
        SQLiteDatabase database = getDatabase();
        int segmentNo = segmentBean.getSegmentNo();
        String segmentName = segmentBean.getName();
        int segmentPositivePoints = segmentBean.getPositivePoints();
        int segmentNegativePoints = segmentBean.getNegativePoints();
        int segmentVersion = segmentBean.getZipVersion();
        String language = segmentBean.getLanguage();
        String type = segmentBean.getType();
        // True is stored as 1 and false as 0, matching the == 1 test in the segment finders.
        int update = segmentBean.isUpdate() ? 1 : 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put(SEGMENT_NO, segmentNo);
        contentValues.put(SEGMENT_NAME, segmentName);
        contentValues.put(SEGMENT_POSITIVE_POINTS, segmentPositivePoints);
        contentValues.put(SEGMENT_NEGATIVE_POINTS, segmentNegativePoints);
        contentValues.put(SEGMENT_ZIP_VERSION, segmentVersion);
        contentValues.put(SEGMENT_UPDATE, update);
        contentValues.put(SEGMENT_LANGUAGE, language);
        contentValues.put(SEGMENT_TYPE, type);

        database.insert(TABLE_SEGMENTS, null, contentValues);
        database.close();
    }

    /**
     * Same pattern as the other inserts: ten bean fields go into columns, SQLite supplies the id,
     * and the connection is closed afterwards.
     */
    public static void insertWyoaQuestion(WYOAQuestionBean question)
    {
        SQLiteDatabase database = getDatabase();
        int questionNo = question.getQuestionNo();
        int questionLevel = question.getQuestionLevel();
        int questionIndex = question.getQuestionIndex();
        int questionTimeout = question.getQuestionTimeout();
        String questionQuestionHeading = question.getQuestionHeading();
        String questionQuestion = question.getQuestion();
        String questionAnswer = question.getAnswer();
        String questionSelectionCharacters = question.getSelectionCharacters();
        String questionInformationHeading = question.getInformationHeading();
        String questionInformation = question.getInformation();

        ContentValues contentValues = new ContentValues();
        contentValues.put(WYOA_QUESTION_NO, questionNo);
        contentValues.put(WYOA_QUESTION_LEVEL, questionLevel);
        contentValues.put(WYOA_QUESTION_INDEX, questionIndex);
        contentValues.put(WYOA_QUESTION_TIMEOUT, questionTimeout);
        contentValues.put(WYOA_QUESTION_QUESTION_HEADING, questionQuestionHeading);
        contentValues.put(WYOA_QUESTION_QUESTION, questionQuestion);
        contentValues.put(WYOA_ANSWER, questionAnswer);
        contentValues.put(WYOA_SELECTION_CHARACTERS, questionSelectionCharacters);
        contentValues.put(WYOA_INFORMATION_HEADING, questionInformationHeading);
        contentValues.put(WYOA_INFORMATION, questionInformation);

        database.insert(TABLE_QUESTIONS_WYOA, null, contentValues);
        database.close();
    }

    /**
     * True once init has stored a helper; it neither opens nor checks the database file.
     */
    public static boolean isInitialized()
    {
        return helper != null;
    }

    /**
     * Overwrites every data column of the row whose id equals the bean's question id. It returns
     * the number of rows changed: 1 on a match and 0 when no row has that id, because the id is
     * the primary key. Unlike the inserts, it leaves the connection open.
     */
    public static int updateFitbQuestion(FITBQuestionBean question)
    {
        SQLiteDatabase database = getDatabase();
        int questionId = question.getQuestionId();
        int questionNo = question.getQuestionNo();
        int questionLevel = question.getQuestionLevel();
        int questionIndex = question.getQuestionIndex();
        int questionTimeout = question.getQuestionTimeout();
        String questionQuestionHeading = question.getQuestionHeading();
        String questionQuestion = question.getQuestion();
        String questionAnswer = question.getAnswer();
        int questionNoOfTries = question.getMistakes();

        ContentValues contentValues = new ContentValues();
        contentValues.put(FITB_QUESTION_NO, questionNo);
        contentValues.put(FITB_QUESTION_LEVEL, questionLevel);
        contentValues.put(FITB_QUESTION_INDEX, questionIndex);
        contentValues.put(FITB_QUESTION_TIMEOUT, questionTimeout);
        contentValues.put(FITB_QUESTION_QUESTION_HEADING, questionQuestionHeading);
        contentValues.put(FITB_QUESTION_QUESTION, questionQuestion);
        contentValues.put(FITB_ANSWER, questionAnswer);
        contentValues.put(FITB_NO_OF_TRIES, questionNoOfTries);

        return database.update(TABLE_QUESTIONS_FITB, contentValues, FITB_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
    }

    /**
     * Matches by level id, so the bean needs the id a finder filled in. If that id names no row,
     * nothing changes and 0 is returned.
     */
    public static int updateLevel(LevelBean level)
    {
        SQLiteDatabase database = getDatabase();
        int levelId = level.getLevelId();
        int levelNo = level.getLevelNo();
        String levelName = level.getName();
        int levelIndex = level.getIndex();
        int levelSegment = level.getSegment();

        ContentValues contentValues = new ContentValues();
        contentValues.put(LEVEL_NO, levelNo);
        contentValues.put(LEVEL_NAME, levelName);
        contentValues.put(LEVEL_INDEX, levelIndex);
        contentValues.put(LEVEL_SEGMENT, levelSegment);

        return database.update(TABLE_LEVELS, contentValues, LEVEL_ID + " = ?", new String[]{String.valueOf(levelId)});
    }

    /**
     * Rewrites all fourteen data columns of the row with the bean's question id and returns the
     * changed-row count, which is 1 or 0.
     */
    public static int updateMcqQuestion(MCQQuestionBean question)
    {
        SQLiteDatabase database = getDatabase();
        int questionId = question.getQuestionId();
        int questionNo = question.getQuestionNo();
        int questionLevel = question.getQuestionLevel();
        int questionIndex = question.getQuestionIndex();
        int questionTimeout = question.getQuestionTimeout();
        String questionQuestionHeading = question.getQuestionHeading();
        String questionQuestion = question.getQuestion();
        String questionOptionA = question.getOption1();
        String questionOptionB = question.getOption2();
        String questionOptionC = question.getOption3();
        String questionOptionD = question.getOption4();
        String questionAnswer = question.getAnswer();
        String questionAnswerDetails = question.getAnswerDetails();
        String questionFile = question.getFileName();
        String questionDuration = question.getDuration();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MCQ_QUESTION_NO, questionNo);
        contentValues.put(MCQ_QUESTION_LEVEL, questionLevel);
        contentValues.put(MCQ_QUESTION_INDEX, questionIndex);
        contentValues.put(MCQ_QUESTION_TIMEOUT, questionTimeout);
        contentValues.put(MCQ_QUESTION_QUESTION_HEADING, questionQuestionHeading);
        contentValues.put(MCQ_QUESTION_QUESTION, questionQuestion);
        contentValues.put(MCQ_OPTION_A, questionOptionA);
        contentValues.put(MCQ_OPTION_B, questionOptionB);
        contentValues.put(MCQ_OPTION_C, questionOptionC);
        contentValues.put(MCQ_OPTION_D, questionOptionD);
        contentValues.put(MCQ_ANSWER, questionAnswer);
        contentValues.put(MCQ_QUESTION_ANSWER_DETAILS, questionAnswerDetails);
        contentValues.put(MCQ_QUESTION_FILE, questionFile);
        contentValues.put(MCQ_QUESTION_DURATION, questionDuration);

        return database.update(TABLE_QUESTIONS_MCQ, contentValues, MCQ_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
    }

    /**
     * Matches on the score id, not on segment and level, so the bean should come from findScore or
     * another score finder that fills in the id.
     */
    public static int updateScore(ScoreBean score)
    {
        SQLiteDatabase database = getDatabase();
        int scoreId = score.getScoreId();
        int scoreSegment = score.getSegment();
        int scoreLevel = score.getLevel();
        int scoreScore = score.getScore();
        int scorePlayCount = score.getPlayCount();
        int scoreQuestionsAnswered = score.getQuestionsAnswered();
        // Same 1 or 0 encoding as insertScore, so findPublishedScores sees the new value at once.
        int scorePublish = score.isPublished() ? 1 : 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put(SCORE_SEGMENT, scoreSegment);
        contentValues.put(SCORE_LEVEL, scoreLevel);
        contentValues.put(SCORE_SCORE, scoreScore);
        contentValues.put(SCORE_PLAY_COUNT, scorePlayCount);
        contentValues.put(SCORE_QUESTIONS_ANSWERED, scoreQuestionsAnswered);
        contentValues.put(SCORE_PUBLISH, scorePublish);

        return database.update(TABLE_SCORES, contentValues, SCORE_ID + " = ?", new String[]{String.valueOf(scoreId)});
    }

    /**
     * Writes all segment fields back by segment id and returns 1 when that row exists, 0
     * otherwise.
     */
    public static int updateSegment(SegmentBean segmentBean)
    {
        SQLiteDatabase database = getDatabase();
        int segmentId = segmentBean.getSegmentId();
        int segmentNo = segmentBean.getSegmentNo();
        String segmentName = segmentBean.getName();
        int segmentPositivePoints = segmentBean.getPositivePoints();
        int segmentNegativePoints = segmentBean.getNegativePoints();
        int segmentVersion = segmentBean.getZipVersion();
        String language = segmentBean.getLanguage();
        String type = segmentBean.getType();
        int update = segmentBean.isUpdate() ? 1 : 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put(SEGMENT_NO, segmentNo);
        contentValues.put(SEGMENT_NAME, segmentName);
        contentValues.put(SEGMENT_POSITIVE_POINTS, segmentPositivePoints);
        contentValues.put(SEGMENT_NEGATIVE_POINTS, segmentNegativePoints);
        contentValues.put(SEGMENT_ZIP_VERSION, segmentVersion);
        contentValues.put(SEGMENT_UPDATE, update);
        contentValues.put(SEGMENT_LANGUAGE, language);
        contentValues.put(SEGMENT_TYPE, type);

        return database.update(TABLE_SEGMENTS, contentValues, SEGMENT_ID + " = ?", new String[]{String.valueOf(segmentId)});
    }

    /**
     * Rewrites the ten data columns of the row with the bean's question id and returns 1 or 0; the
     * connection stays open.
     */
    public static int updateWyoaQuestion(WYOAQuestionBean question)
    {
        SQLiteDatabase database = getDatabase();
        int questionId = question.getQuestionId();
        int questionNo = question.getQuestionNo();
        int questionLevel = question.getQuestionLevel();
        int questionIndex = question.getQuestionIndex();
        int questionTimeout = question.getQuestionTimeout();
        String questionQuestionHeading = question.getQuestionHeading();
        String questionQuestion = question.getQuestion();
        String questionAnswer = question.getAnswer();
        String questionSelectionCharacters = question.getSelectionCharacters();
        String questionInformationHeading = question.getInformationHeading();
        String questionInformation = question.getInformation();

        ContentValues contentValues = new ContentValues();
        contentValues.put(WYOA_QUESTION_NO, questionNo);
        contentValues.put(WYOA_QUESTION_LEVEL, questionLevel);
        contentValues.put(WYOA_QUESTION_INDEX, questionIndex);
        contentValues.put(WYOA_QUESTION_TIMEOUT, questionTimeout);
        contentValues.put(WYOA_QUESTION_QUESTION_HEADING, questionQuestionHeading);
        contentValues.put(WYOA_QUESTION_QUESTION, questionQuestion);
        contentValues.put(WYOA_ANSWER, questionAnswer);
        contentValues.put(WYOA_SELECTION_CHARACTERS, questionSelectionCharacters);
        contentValues.put(WYOA_INFORMATION_HEADING, questionInformationHeading);
        contentValues.put(WYOA_INFORMATION, questionInformation);

        return database.update(TABLE_QUESTIONS_WYOA, contentValues, WYOA_QUESTION_ID + " = ?", new String[]{String.valueOf(questionId)});
    }

    /**
     * Looks up by level number, not by id, and across all segments; if two rows share a number,
     * the first one the cursor returns wins. A miss yields a default-constructed LevelBean rather
     * than null.
     */
    public static LevelBean findLevel(int levelNo)
    {
        SQLiteDatabase database = QuizDatabase.getDatabase();
        Cursor cur = database.query(TABLE_LEVELS, LEVEL_COLUMNS, LEVEL_NO+ "=?", new String[]{String.valueOf(levelNo)}, null, null, null, null);
        LevelBean levelBean = new LevelBean();
        if (cur != null && !cur.isClosed() && (cur.moveToFirst()))
        {
            levelBean = new LevelBean(cur.getInt(0), cur.getInt(1), cur.getString(2), cur.getInt(3), cur.getInt(4));
        }
        assert cur != null;
        cur.close();
        return levelBean;
    }

    /**
     * Same rules as findMcqQuestion: number and level together, first row only, and an empty bean
     * rather than null on a miss.
     */
    public static WYOAQuestionBean findWyoaQuestion(int questionNo, int questionLevel)
    {
        SQLiteDatabase db = getDatabase();
        Cursor cur = db.query(TABLE_QUESTIONS_WYOA, WYOA_QUESTION_COLUMNS, WYOA_QUESTION_NO + " =? AND " + WYOA_QUESTION_LEVEL + " =? ", new String[]{String.valueOf(questionNo), String.valueOf(questionLevel)}, null, null, null, null);
        WYOAQuestionBean questionBean = new WYOAQuestionBean();
        if (cur != null && !cur.isClosed() && (cur.moveToFirst()))
        {
            questionBean = new WYOAQuestionBean(cur.getInt(0), cur.getInt(1), cur.getInt(2), cur.getInt(3), cur.getInt(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10));
        }
        assert cur != null;
        cur.close();
        return questionBean;
    }

    /**
     * Every segment in every language, sorted by segment number; an empty table gives an empty
     * list.
     */
    public static List<SegmentBean> findAllSegments()
    {
        List<SegmentBean> segmentBeanList = new ArrayList<SegmentBean>();
        String query = "SELECT * FROM " + TABLE_SEGMENTS + " ORDER BY " + SEGMENT_NO + " ASC";

        SQLiteDatabase db = QuizDatabase.getDatabase();
        // No selection arguments are needed because the query has no placeholders.
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                boolean update = (cursor.getInt(6) == 1);
                SegmentBean segmentBean = new SegmentBean(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), update, cursor.getString(7), cursor.getString(8));
                segmentBeanList.add(segmentBean);

            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return segmentBeanList;
    }

    /**
     * Same rules as the other single-question lookups: an empty bean on a miss and the first row
     * on duplicates. Position 8 is read as the integer tries count.
     */
    public static FITBQuestionBean findFitbQuestion(int questionNo, int questionLevel)
    {
        SQLiteDatabase db = getDatabase();
        Cursor cur = db.query(TABLE_QUESTIONS_FITB, FITB_QUESTION_COLUMNS, FITB_QUESTION_NO + " =? AND " + FITB_QUESTION_LEVEL + " =? ", new String[]{String.valueOf(questionNo), String.valueOf(questionLevel)}, null, null, null, null);
        FITBQuestionBean questionBean = new FITBQuestionBean();
        if(cur != null && !cur.isClosed() && (cur.moveToFirst()))
        {
            questionBean = new FITBQuestionBean(cur.getInt(0), cur.getInt(1), cur.getInt(2), cur.getInt(3), cur.getInt(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getInt(8));
        }
        assert cur != null;
        cur.close();
        return questionBean;
    }

    /**
     * Returns only rows whose publish flag is 1, sorted by segment. Rows within one segment come
     * back in no fixed order, since level is not in the ORDER BY.
     */
    public static ArrayList<ScoreBean> findPublishedScores()
    {
        ArrayList<ScoreBean> scoreBeanList = new ArrayList<ScoreBean>();
        String query = "SELECT * FROM " + TABLE_SCORES + " WHERE "+ SCORE_PUBLISH + " = 1 "+" ORDER BY " + SCORE_SEGMENT + " ASC";

        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                boolean publish = (1 == cursor.getInt(6));
                ScoreBean scoreBean = new ScoreBean(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), publish);
                scoreBeanList.add(scoreBean);

            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return scoreBeanList;
    }

    /**
     * Concatenates the segment into the SQL; as an int it can only add digits and a minus sign.
     * For segment 3 the query is SELECT * FROM table_levels WHERE level_segment = 3 ORDER BY
     * level_index ASC, so levels come back in index order.
     */
    public static ArrayList<LevelBean> findLevelsBySegment(int segment)
    {
        ArrayList<LevelBean> levelBeanList = new ArrayList<LevelBean>();
        String query = "SELECT * FROM " + TABLE_LEVELS + " WHERE "+ LEVEL_SEGMENT + " = "+segment+" ORDER BY " + LEVEL_INDEX + " ASC";

        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                int levelId = cursor.getInt(0);
                int levelNumber = cursor.getInt(1);
                String levelName = cursor.getString(2);
                int levelIndex = cursor.getInt(3);
                int levelSegment = cursor.getInt(4);

                // Built through setters rather than the five-argument constructor that findLevel
                // uses.
                LevelBean levelBean = new LevelBean();
                levelBean.setLevelId(levelId);
                levelBean.setLevelNo(levelNumber);
                levelBean.setName(levelName);
                levelBean.setIndex(levelIndex);
                levelBean.setSegment(levelSegment);

                levelBeanList.add(levelBean);
            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return levelBeanList;
    }

    /**
     * Returns null when no score row exists for this segment and level, which lets callers choose
     * between insertScore and updateScore.
     */
    public static ScoreBean findScore(int segment, int level)
    {
        ScoreBean scoreBean = null;
        SQLiteDatabase database = QuizDatabase.getDatabase();

        Cursor cur = database.query(TABLE_SCORES, SCORE_COLUMNS, SCORE_SEGMENT + "=? AND " + SCORE_LEVEL + "=?", new String[]{String.valueOf(segment), String.valueOf(level)}, null, null, null, null);
        if (cur != null && !cur.isClosed() && (cur.moveToFirst()))
        {
            boolean publish = (1 == cur.getInt(6));
            scoreBean = new ScoreBean(cur.getInt(0), cur.getInt(1), cur.getInt(2), cur.getInt(3), cur.getInt(4), cur.getInt(5), publish);
        }

        assert cur != null;
        cur.close();
        return scoreBean;

    }

    /**
     * All score rows, published or not, sorted by segment; the order within one segment is not
     * fixed.
     */
    public static ArrayList<ScoreBean> findAllScores()
    {
        ArrayList<ScoreBean> scoreBeanList = new ArrayList<ScoreBean>();
        String query = "SELECT * FROM " + TABLE_SCORES + " ORDER BY " + SCORE_SEGMENT + " ASC";

        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                boolean publish = (1 == cursor.getInt(6));
                ScoreBean scoreBean = new ScoreBean(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), publish);
                scoreBeanList.add(scoreBean);

            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return scoreBeanList;
    }

    /**
     * Returns the questions of one level in ascending question index order; rows stored with
     * indexes 2, 0, 1 come back as 0, 1, 2. The level is concatenated as digits, and rows are read
     * by SELECT * position, matching MCQ_QUESTION_COLUMNS.
     */
    public static ArrayList<MCQQuestionBean> findMcqQuestionsByLevel(int level)
    {
        ArrayList<MCQQuestionBean> questionBeanList = new ArrayList<MCQQuestionBean>();
        String query = "SELECT * FROM " + TABLE_QUESTIONS_MCQ + " WHERE "+ MCQ_QUESTION_LEVEL + " = "+level+" ORDER BY " + MCQ_QUESTION_INDEX + " ASC";


        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                MCQQuestionBean questionBean = new MCQQuestionBean(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14));
                questionBeanList.add(questionBean);

            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return questionBeanList;
    }

    /**
     * Removes every score row but keeps the table, then closes the connection as the inserts do,
     * and returns the count that delete reports.
     */
    public static int deleteAllScores()
    {
        SQLiteDatabase database = getDatabase();
        int deleted = database.delete(TABLE_SCORES, null, null);
        database.close();
        return deleted;
    }

    /**
     * Same shape as findMcqQuestionsByLevel: one level's rows in ascending index order, read by
     * position into the eleven-argument constructor.
     */
    public static ArrayList<WYOAQuestionBean> findWyoaQuestionsByLevel(int level)
    {
        ArrayList<WYOAQuestionBean> questionBeanList = new ArrayList<WYOAQuestionBean>();
        String query = "SELECT * FROM " + TABLE_QUESTIONS_WYOA + " WHERE "+ WYOA_QUESTION_LEVEL + " = "+level+" ORDER BY " + WYOA_QUESTION_INDEX + " ASC";


        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                WYOAQuestionBean questionBean = new WYOAQuestionBean(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
                questionBeanList.add(questionBean);

            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return questionBeanList;
    }

    /**
     * Same shape as the other by-level finders; position 8 is read as the integer tries count for
     * each row.
     */
    public static ArrayList<FITBQuestionBean> findFitbQuestionsByLevel(int level)
    {
        ArrayList<FITBQuestionBean> questionBeanList = new ArrayList<FITBQuestionBean>();
        String query = "SELECT * FROM " + TABLE_QUESTIONS_FITB + " WHERE "+ FITB_QUESTION_LEVEL + " = "+level+" ORDER BY " + FITB_QUESTION_INDEX + " ASC";


        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                FITBQuestionBean questionBean = new FITBQuestionBean(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8));
                questionBeanList.add(questionBean);

            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return questionBeanList;
    }

    /**
     * synchronized guards only the fetch of the connection, not the queries run on it.
     * getWritableDatabase returns the helper's open connection or reopens it after an insert or
     * deleteAllScores has closed it. The first call also triggers onCreate or onUpgrade.
     */
    private static synchronized SQLiteDatabase getDatabase()
    {
        return helper.getWritableDatabase();
    }

    /**
     * Scores for one segment in no fixed order, since the query has no ORDER BY; the segment int
     * is concatenated into the SQL.
     */
    public static ArrayList<ScoreBean> findScoresBySegment(int segment)
    {
        ArrayList<ScoreBean> scoreBeanList = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_SCORES + " where "+ SCORE_SEGMENT + " = "+segment;

        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor!= null && !cursor.isClosed() && cursor.moveToFirst())
        {
            do
            {
                boolean publish = (1 == cursor.getInt(6));
                ScoreBean scoreBean = new ScoreBean(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), publish);
                scoreBeanList.add(scoreBean);

            } while (cursor.moveToNext());
        }

        assert cursor != null;
        cursor.close();
        return scoreBeanList;
    }
}
