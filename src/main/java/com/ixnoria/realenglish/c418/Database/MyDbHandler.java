/*
 * Stores course content fetched online in six SQLite tables so it can be shown again offline.
 * Chapters form one flat list; the other five tables are keyed by chapter and section_id, and each
 * has an insert, a read and a delete. Reads order by the autoincrement _id, so rows come back in
 * insertion order, and since nothing stops duplicates, storing a section twice without its delete
 * first returns every row twice. Each call opens the database through SQLiteOpenHelper, which runs
 * onCreate on first open and onUpgrade when the version rises.
 */
package com.ixnoria.realenglish.c418.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnoria.realenglish.c418.Model_class.Chapter;
import com.ixnoria.realenglish.c418.Model_class.Fill_blankModel;
import com.ixnoria.realenglish.c418.Model_class.Maching_Model;
import com.ixnoria.realenglish.c418.Model_class.NavigationModel;
import com.ixnoria.realenglish.c418.Model_class.QuestionModeldata;
import com.ixnoria.realenglish.c418.Model_class.True_False_Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline copy of the chapters, and per chapter and section of the tiles and of the MCQ,
 * true/false, fill-in-the-blank and matching items. Lists come back in the order they were stored,
 * with every field as it was stored.
 */
public class MyDbHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "realenglish.db";
    /**
     * Raising this runs onUpgrade on the next open, which drops every table and all cached rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CHAPTER = "chapter";
    private static final String TABLE_NAV = "navigation";
    private static final String TABLE_MCQ = "mcq";
    private static final String TABLE_TNF = "tnf";
    private static final String TABLE_FILL = "fill";
    private static final String TABLE_MAT = "matching";
    /**
     * Shared by every per-section read and delete; both values bind as strings, so "3" and "03"
     * are different keys.
     */
    private static final String WHERE_CHAPTER_SECTION = "chapter = ? AND section_id = ?";
    /**
     * The five matching slot letters; schema, insert and read all loop over this array, so the
     * column names agree, and its length must match Maching_Model's five slots.
     */
    private static final String[] SLOTS = {"a", "b", "c", "d", "e"};

    public MyDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table gets this key; the reads order by _id to return rows in the order they went
        // in.
        String key = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
        db.execSQL("CREATE TABLE " + TABLE_CHAPTER + " (" + key + "chap_name TEXT, chap_id TEXT, chap_tname TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NAV + " (" + key + "series TEXT, chapter TEXT, section_id TEXT, stu_class TEXT,"
                + " type TEXT, chap_name TEXT, chap_title TEXT, label TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MCQ + " (" + key + "chapter TEXT, section_id TEXT, question TEXT, opta TEXT,"
                + " optb TEXT, optc TEXT, optd TEXT, q_id TEXT, answer TEXT, img_url TEXT, user_answer TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TNF + " (" + key + "chapter TEXT, section_id TEXT, question TEXT, answer TEXT,"
                + " q_id TEXT, user_answer TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FILL + " (" + key + "chapter TEXT, section_id TEXT, part1 TEXT, part2 TEXT,"
                + " opta TEXT, optb TEXT, optc TEXT, optd TEXT, answer TEXT, q_id TEXT, quetion TEXT, fill TEXT, user_answer TEXT)");
        // Builds the fifteen slot columns, ", l_a TEXT, r_a TEXT, a_a TEXT" and then the same for
        // b to e.
        StringBuilder slots = new StringBuilder();
        for (String slot : SLOTS) {
            slots.append(", l_").append(slot).append(" TEXT, r_").append(slot).append(" TEXT, a_").append(slot).append(" TEXT");
        }
        // total holds the number of real pairs and u_a the one stored user choice.
        db.execSQL("CREATE TABLE " + TABLE_MAT + " (" + key + "chapter TEXT, section_id TEXT, total INTEGER, u_a TEXT" + slots + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a cache: the tables are made anew and refill on the next online load.
        for (String table : new String[]{TABLE_CHAPTER, TABLE_NAV, TABLE_MCQ, TABLE_TNF, TABLE_FILL, TABLE_MAT}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Looks columns up by name, so a misspelt column throws IllegalArgumentException rather than
     * reading the wrong field.
     */
    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * All columns of one chapter and section, oldest first; the caller owns the cursor and must
     * close it.
     */
    private Cursor query(String table, String chapter, String sectionId) {
        return getReadableDatabase().query(table, null, WHERE_CHAPTER_SECTION, new String[]{chapter, sectionId}, null, null, "_id");
    }

    /**
     * Removes only rows whose chapter and section both match; other sections stay.
     */
    private void delete(String table, String chapter, String sectionId) {
        getWritableDatabase().delete(table, WHERE_CHAPTER_SECTION, new String[]{chapter, sectionId});
    }

    /**
     * Starting values for every per-section insert, so the key columns are always filled the same
     * way.
     */
    private static ContentValues chapterSection(String chapter, String sectionId) {
        ContentValues values = new ContentValues();
        values.put("chapter", chapter);
        values.put("section_id", sectionId);
        return values;
    }

    /**
     * Appends one chapter row; no key prevents the same chapter being stored twice.
     */
    public void insetIntoChapter(Chapter chapter) {
        ContentValues values = new ContentValues();
        values.put("chap_name", chapter.getcName());
        values.put("chap_id", chapter.getcId());
        values.put("chap_tname", chapter.getChapteName());
        getWritableDatabase().insert(TABLE_CHAPTER, null, values);
    }

    public List<Chapter> getChapter() {
        List<Chapter> chapterList = new ArrayList<>();
        // No filter: every stored chapter comes back in insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE_CHAPTER, null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            chapterList.add(new Chapter(text(cursor, "chap_name"), text(cursor, "chap_id"), text(cursor, "chap_tname")));
        }
        cursor.close();
        return chapterList;
    }

    /**
     * Empties the whole chapter table, not one chapter.
     */
    public void delete_chap() {
        getWritableDatabase().delete(TABLE_CHAPTER, null, null);
    }

    /**
     * Stored under the model's own chapter and section id.
     */
    public void insertIntoNavigation(NavigationModel navigationModel) {
        // getNav only finds this row again when called with these same two strings.
        ContentValues values = chapterSection(navigationModel.getChapter(), navigationModel.getSectionId());
        values.put("series", navigationModel.getSeries());
        values.put("stu_class", navigationModel.getStuClass());
        values.put("type", navigationModel.getType());
        values.put("chap_name", navigationModel.getChapName());
        values.put("chap_title", navigationModel.getChapTitle());
        values.put("label", navigationModel.getLabel());
        getWritableDatabase().insert(TABLE_NAV, null, values);
    }

    public List<NavigationModel> getNav(String chapter, String sectionId) {
        List<NavigationModel> navList = new ArrayList<>();
        Cursor cursor = query(TABLE_NAV, chapter, sectionId);
        while (cursor.moveToNext()) {
            // Arguments follow the NavigationModel constructor's order: series, chapter, section,
            // class, type, name, title, label.
            navList.add(new NavigationModel(text(cursor, "series"), text(cursor, "chapter"), text(cursor, "section_id"),
                    text(cursor, "stu_class"), text(cursor, "type"), text(cursor, "chap_name"), text(cursor, "chap_title"),
                    text(cursor, "label")));
        }
        cursor.close();
        return navList;
    }

    /**
     * Removes this section's tiles only.
     */
    public void delete_nav(String chapter, String sectionId) {
        delete(TABLE_NAV, chapter, sectionId);
    }

    /**
     * Stores the question with its user answer, so a section saved after answering keeps the
     * choices.
     */
    public void insetIntoMcq(QuestionModeldata question, String chapter, String sectionId) {
        ContentValues values = chapterSection(chapter, sectionId);
        values.put("question", question.getQuestion());
        values.put("opta", question.getOpta());
        values.put("optb", question.getOptb());
        values.put("optc", question.getOptc());
        values.put("optd", question.getOptd());
        values.put("q_id", question.getId());
        values.put("answer", question.getQ_ans());
        values.put("img_url", question.getImg_url());
        values.put("user_answer", question.getUser_Answer());
        getWritableDatabase().insert(TABLE_MCQ, null, values);
    }

    public List<QuestionModeldata> getQuestion(String chapter, String sectionId) {
        List<QuestionModeldata> questList = new ArrayList<>();
        Cursor cursor = query(TABLE_MCQ, chapter, sectionId);
        while (cursor.moveToNext()) {
            // optd is passed before q_id and optc after it to match the constructor's order;
            // swapping them would exchange options c and d on screen.
            QuestionModeldata question = new QuestionModeldata(text(cursor, "question"), text(cursor, "opta"),
                    text(cursor, "optb"), text(cursor, "optd"), text(cursor, "q_id"), text(cursor, "optc"),
                    text(cursor, "answer"), text(cursor, "img_url"));
            // Set afterwards because the constructor starts the user answer empty.
            question.setUser_Answer(text(cursor, "user_answer"));
            questList.add(question);
        }
        cursor.close();
        return questList;
    }

    public void delete_mcq(String chapter, String sectionId) {
        delete(TABLE_MCQ, chapter, sectionId);
    }

    /**
     * Key columns come from the arguments, not from the model.
     */
    public void insetIntoTNF(True_False_Model trueFalse, String chapter, String sectionId) {
        ContentValues values = chapterSection(chapter, sectionId);
        values.put("question", trueFalse.getQuestion());
        values.put("answer", trueFalse.getAnswer());
        values.put("q_id", trueFalse.getId());
        values.put("user_answer", trueFalse.getUser_Answer());
        getWritableDatabase().insert(TABLE_TNF, null, values);
    }

    public List<True_False_Model> getTNF(String chapter, String sectionId) {
        List<True_False_Model> tnfList = new ArrayList<>();
        Cursor cursor = query(TABLE_TNF, chapter, sectionId);
        while (cursor.moveToNext()) {
            // The user answer is restored after construction, since the constructor starts it
            // empty.
            True_False_Model trueFalse = new True_False_Model(text(cursor, "question"), text(cursor, "answer"), text(cursor, "q_id"));
            trueFalse.setUser_Answer(text(cursor, "user_answer"));
            tnfList.add(trueFalse);
        }
        cursor.close();
        return tnfList;
    }

    public void delete_tnf(String chapter, String sectionId) {
        delete(TABLE_TNF, chapter, sectionId);
    }

    /**
     * Column "quetion" is spelt as in the schema; an insert under a name the table lacks fails.
     */
    public void insetIntoFILL(Fill_blankModel fill, String chapter, String sectionId) {
        ContentValues values = chapterSection(chapter, sectionId);
        values.put("part1", fill.getPart1());
        values.put("part2", fill.getPart2());
        values.put("opta", fill.getOpta());
        values.put("optb", fill.getOptb());
        values.put("optc", fill.getOptc());
        values.put("optd", fill.getOptd());
        values.put("answer", fill.getAnswer());
        values.put("q_id", fill.getId());
        values.put("quetion", fill.getQuetion());
        values.put("fill", fill.getFill());
        values.put("user_answer", fill.getUserAns());
        getWritableDatabase().insert(TABLE_FILL, null, values);
    }

    public List<Fill_blankModel> getFill(String chapter, String sectionId) {
        List<Fill_blankModel> fillList = new ArrayList<>();
        Cursor cursor = query(TABLE_FILL, chapter, sectionId);
        while (cursor.moveToNext()) {
            // Values go in the constructor's order, part1 through fill; a null c or d option comes
            // out of the constructor as an empty string.
            Fill_blankModel fill = new Fill_blankModel(text(cursor, "part1"), text(cursor, "part2"), text(cursor, "opta"),
                    text(cursor, "optb"), text(cursor, "optc"), text(cursor, "optd"), text(cursor, "answer"),
                    text(cursor, "q_id"), text(cursor, "quetion"), text(cursor, "fill"));
            fill.setUserAns(text(cursor, "user_answer"));
            fillList.add(fill);
        }
        cursor.close();
        return fillList;
    }

    public void delete_fill(String chapter, String sectionId) {
        delete(TABLE_FILL, chapter, sectionId);
    }

    /**
     * All five slots are written whatever the item's size, so unused ones store the model's "no";
     * total tells the read how many are real. Only uoptionA is kept as the user's answer.
     */
    public void insetIntoMat(Maching_Model matching, String chapter, String sectionId) {
        ContentValues values = chapterSection(chapter, sectionId);
        // The arrays line the getters up with SLOTS, so index 0 is slot a and index 4 is slot e.
        String[] left = {matching.getLoptionA(), matching.getLoptionB(), matching.getLoptionC(), matching.getLoptionD(), matching.getLoptionE()};
        String[] right = {matching.getRoptionA(), matching.getRoptionB(), matching.getRoptionC(), matching.getRoptionD(), matching.getRoptionE()};
        String[] answer = {matching.getAoptionA(), matching.getAoptionB(), matching.getAoptionC(), matching.getAoptionD(), matching.getAoptionE()};
        for (int i = 0; i < SLOTS.length; i++) {
            values.put("l_" + SLOTS[i], left[i]);
            values.put("r_" + SLOTS[i], right[i]);
            values.put("a_" + SLOTS[i], answer[i]);
        }
        values.put("total", matching.getTotal_val());
        values.put("u_a", matching.getUoptionA());
        getWritableDatabase().insert(TABLE_MAT, null, values);
    }

    public List<Maching_Model> getMatch(String chapter, String sectionId) {
        List<Maching_Model> matchList = new ArrayList<>();
        Cursor cursor = query(TABLE_MAT, chapter, sectionId);
        while (cursor.moveToNext()) {
            // The pairs fill the slots from A on, so the first total slots are the item's pairs.
            int total = cursor.getInt(cursor.getColumnIndexOrThrow("total"));
            // Example: total 3 reads the a, b and c columns and leaves d and e to the model's
            // "no"; a total above 5 runs past SLOTS and throws ArrayIndexOutOfBoundsException, and
            // 0 gives an item with no pairs.
            String[] left = new String[total], right = new String[total], answer = new String[total];
            for (int i = 0; i < total; i++) {
                left[i] = text(cursor, "l_" + SLOTS[i]);
                right[i] = text(cursor, "r_" + SLOTS[i]);
                answer[i] = text(cursor, "a_" + SLOTS[i]);
            }
            Maching_Model matching = new Maching_Model(left, right, answer);
            // Restored after construction, since the constructor starts it empty.
            matching.setUoptionA(text(cursor, "u_a"));
            matchList.add(matching);
        }
        cursor.close();
        return matchList;
    }

    public void delete_mat(String chapter, String sectionId) {
        delete(TABLE_MAT, chapter, sectionId);
    }
}
