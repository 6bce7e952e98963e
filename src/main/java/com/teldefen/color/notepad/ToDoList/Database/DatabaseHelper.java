/*
 * Stores notes, checklists with their items, alarms for both, and notifications in one SQLite
 * database managed through SQLiteOpenHelper, and can copy the whole database file out as a backup.
 * Apart from the constructor, the two lifecycle callbacks and backup, each method first fetches
 * the database from the helper into the shared db field, then inserts or updates a row built from
 * ContentValues, runs a delete, or runs a query. Methods that return a Cursor hand it over open,
 * so the caller must close it; the title, text and Alarm readers close their own cursors and
 * return plain values. Alarm and notification rows point back at a note or checklist only through
 * a plain Notes_ID integer with no foreign key, so deleteNote, deleteCheck and deleteCheckList
 * remove the alarm rows themselves. Calendar entries live in the same notes and checklist tables,
 * and queries tell them apart by the calendar status column, 1 for calendar entries and 0 for
 * ordinary ones.
 */
package com.teldefen.color.notepad.ToDoList.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The helper opens or creates the Hand_Notes database the first time getWritableDatabase or
 * getReadableDatabase is called. It runs onCreate for a new file and onUpgrade when the stored
 * version is below DATABASE_VERSION. Column names are public constants so callers can look up
 * cursor columns by name instead of by position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /********************************
     * Notes Variables
     ***********************************/
    /* Database Name */
    private static final String DATABASE_NAME = "Hand_Notes";
    /* Notes Table Name */
    private static final String TABLE_NOTES = "Notes";

    /**
     * The notes alarm table and the checklist alarm table both use the ALARM_ column names below,
     * and both link to their parent through the Notes_ID column, even when the parent is a
     * checklist.
     */
    private static final String TABLE_NOTES_ALARM = "NotesAlarms";
    public static final String ALARM_ID = "Alarms_ID";
    public static final String ALARM_TITLE = "Alarms_Title";
    public static final String ALARM_DATE = "Alarms_Date";
    /**
     * Stored as VARCHAR text. The Alarm readers treat only the exact string "Yes" as enabled, so
     * callers writing alarms must pass "Yes" to turn one on.
     */
    public static final String ALARM_ENABLED = "Alarm_Enabled";
    public static final String ALARM_OCCURRENCE = "Alarm_Occurrence";
    public static final String ALARM_DAYS = "Alarm_Days";

    /**
     * Notification rows are matched by Notes_ID together with Notification_Category in the lookup,
     * update, status and delete methods, so one id paired with two categories gives two
     * independent rows.
     */
    public static final String NOTIFICATION_ID = "Notification_ID";
    public static final String NOTIFICATION_TITLE = "Notification_Title";
    public static final String NOTIFICATION_DATE = "Notification_Date";
    public static final String NOTIFICATION_CATEGORY = "Notification_Category";
    public static final String NOTIFICATION_STATUS = "Notification_Status";

    private static final String TABLE_NOTIFICATION = "Notifications";



    /* Notes Column Names */
    public static final String NOTES_ID = "Notes_ID";
    public static final String NOTES_TITLE = "Notes_Title";
    public static final String NOTES_TEXT = "Notes_Text";
    /**
     * A TEXT column. Callers pass a ready-formatted string, except UpdateNoteReminder, which
     * writes dateFormat output for the current time.
     */
    public static final String NOTES_LAST_UPDATE = "Last_Update";
    /**
     * New notes start with "No" here, and deleteNotesAlarmByID resets it to "No" after removing
     * the note's alarms.
     */
    public static final String NOTES_ALERT_TIME = "Alert_Time";
    public static final String NOTES_COLOR = "Notes_Color";
    /**
     * Both status columns are set to 0 on insert; UpdateNotesStatus and UpdateNoteDeleteStatus
     * later overwrite them with caller values.
     */
    public static final String NOTES_STATUS = "Notes_Status";
    public static final String NOTES_DELETE_STATUS = "Notes_Delete_Status";
    /**
     * Declared TEXT, but the queries compare it with the literals 1 and 0 to split calendar
     * entries from ordinary notes.
     */
    public static final String NOTES_CALENDER_STATUS = "Notes_Calender_Status";
    public static final String NOTES_CALENDER_DATE = "Notes_Calender_Date";


    /********************************
     * CheckList Variables
     ***********************************/

    /* Checklist Table Name */
    private static final String TABLE_CHECKLIST = "Checklist";
    /**
     * Holds one row per checklist item; its Checklist_ID column stores the parent checklist's id.
     */
    private static final String TABLE_CHECKLIST_DATA = "ChecklistData";
    /**
     * Same layout as the notes alarm table; its Notes_ID column carries a checklist id.
     */
    private static final String TABLE_CHECKLIST_ALARM = "CheckListAlarms";

    /* Checklist Column Names */
    public static final String CHECKLIST_ID = "Checklist_ID";
    public static final String CHECKLIST_TITLE = "Checklist_Title";
    public static final String CHECKLIST_TEXT = "Checklist_Text";
    public static final String CHECKLIST_LAST_UPDATE = "Checklist_Last_Update";
    public static final String CHECKLIST_ALERT_TIME = "Checklist_Alert_Time";
    public static final String CHECKLIST_COLOR = "Checklist_Notes_Color";
    public static final String CHECKLIST_STATUS = "Checklist_Status";
    public static final String CHECKLIST_DELETE_STATUS = "Checklist_Delete_Status";
    public static final String CHECKLIST_CALENDER_STATUS = "Checklist_Calender_Status";
    public static final String CHECKLIST_CALENDER_DATE = "Checklist_Calender_Date";

    /* Checklist Item Text */
    public static final String CHECKLIST_ITEM_TEXT = "Checklist_Item_Text";
    /**
     * Items start at 0 when created; UpdateCheckListItemsStatus changes it using the item id
     * alone.
     */
    public static final String CHECKLIST_ITEM_STATUS = "Checklist_Item_Status";
    public static final String CHECKLIST_ITEM_ID = "Checklist_Item_ID";

    public static final String NOTE_CATEGORY = "Note_Category";


    /**
     * The pattern gives an abbreviated month, a two-digit day, a 12-hour time and an AM/PM marker,
     * with no year; a time of 14:07 comes out as "2:07 PM" in the time part. Locale.US keeps month
     * names and the marker in English whatever the device locale. Only UpdateNoteReminder and the
     * two-argument UpdateCheckListReminder use it.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd h:mm a", Locale.US); // Set your date format

    /******************************
     ************Database
     ********************************/

    private static final Integer DATABASE_VERSION = 6;

    /**
     * Reassigned by every data method. The helper keeps the opened database cached, so these
     * repeated calls return the already-open connection rather than reopening the file. Nothing in
     * this class closes it.
     */
    private SQLiteDatabase db;

    /**
     * Working field shared by both Alarm readers. Each resets it to null before querying, so an
     * Alarm left over from an earlier call is never returned for a lookup that finds no rows.
     */
    private Alarm mAlarm;


    /**
     * Opens nothing. The database file is created or upgraded lazily on the first
     * getWritableDatabase or getReadableDatabase call. The null argument selects the default
     * cursor factory.
     */
    public DatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not exist yet, and builds all six tables. IF NOT
     * EXISTS makes each statement harmless if its table is already present. AUTOINCREMENT stops
     * SQLite from reusing the ids of deleted rows, so an id still held in an alarm or notification
     * row never comes to name a newer note or checklist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_NOTES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTES + "("
                + NOTES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + NOTES_TITLE + " TEXT," + NOTES_TEXT + " TEXT," + NOTES_LAST_UPDATE + " TEXT," + NOTES_ALERT_TIME + " TEXT," + NOTES_COLOR + " INTEGER,"
                + NOTES_STATUS + " INTEGER," + NOTES_DELETE_STATUS + " INTEGER," + NOTES_CALENDER_STATUS + " TEXT," + NOTES_CALENDER_DATE + " TEXT)";
        db.execSQL(CREATE_NOTES_TABLE);


        String CREATE_CHECKLIST_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_CHECKLIST + "("
                        + CHECKLIST_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + CHECKLIST_TITLE + " TEXT," + CHECKLIST_TEXT + " TEXT,"
                        + CHECKLIST_LAST_UPDATE + " TEXT," + CHECKLIST_ALERT_TIME + " TEXT," + CHECKLIST_COLOR + " INTEGER,"
                        + CHECKLIST_STATUS + " INTEGER," + CHECKLIST_DELETE_STATUS + " INTEGER,"
                        + CHECKLIST_CALENDER_STATUS + " TEXT," + CHECKLIST_CALENDER_DATE + " TEXT)";
        db.execSQL(CREATE_CHECKLIST_TABLE);

        // Items store their parent's Checklist_ID as a plain integer with no foreign key. Removing
        // a checklist row therefore leaves its items unless the caller removes them too, as
        // deleteCheck does.
        String CREATE_CHECKLIST_DATA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CHECKLIST_DATA + "("
                + CHECKLIST_ITEM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + CHECKLIST_ITEM_TEXT + " TEXT," + CHECKLIST_ITEM_STATUS + " INTEGER,"
                + CHECKLIST_ID + " INTEGER)";

        db.execSQL(CREATE_CHECKLIST_DATA_TABLE);

        // Alarm date is an INTEGER column, so the Long passed to CreateNotesAlarm keeps its full
        // millisecond value.
        String CREATE_NOTES_ALARM_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTES_ALARM + "("
                + ALARM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + NOTES_ID + " INTEGER,"
                + ALARM_TITLE + " TEXT,"
                + ALARM_DATE + " INTEGER,"
                + ALARM_ENABLED + " VARCHAR,"
                + ALARM_OCCURRENCE + " INTEGER,"
                + ALARM_DAYS + " INTEGER)";

        db.execSQL(CREATE_NOTES_ALARM_TABLE);


        String CREATE_CHECKLIST_ALARM_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CHECKLIST_ALARM + "("
                + ALARM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + NOTES_ID + " INTEGER,"
                + ALARM_TITLE + " TEXT,"
                + ALARM_DATE + " INTEGER,"
                + ALARM_ENABLED + " VARCHAR,"
                + ALARM_OCCURRENCE + " INTEGER,"
                + ALARM_DAYS + " INTEGER)";

        db.execSQL(CREATE_CHECKLIST_ALARM_TABLE);

        // Notification_Date is INTEGER like the alarm date. Status starts at 0 on insert and is
        // changed only through UpdateNotificationStatus.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION + "("
                + NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + NOTIFICATION_CATEGORY + " INTEGER,"
                + NOTIFICATION_TITLE + " TEXT,"
                + NOTES_ID + " INTEGER,"
                + NOTIFICATION_STATUS + " INTEGER,"
                + NOTIFICATION_DATE + " INTEGER)";

        db.execSQL(CREATE_NOTIFICATION_TABLE);


    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is lower than DATABASE_VERSION, so
     * the comparison holds every time it runs. Whatever the old version, the only step is creating
     * the Notifications table, and IF NOT EXISTS keeps that step harmless if the table is already
     * there. Example: a file at version 5 gains the table and is then recorded as version 6 by the
     * helper.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {

            String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION + "("
                    + NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + NOTIFICATION_CATEGORY + " INTEGER,"
                    + NOTIFICATION_TITLE + " TEXT,"
                    + NOTES_ID + " INTEGER,"
                    + NOTIFICATION_STATUS + " INTEGER,"
                    + NOTIFICATION_DATE + " INTEGER)";

            db.execSQL(CREATE_NOTIFICATION_TABLE);
        }
    }

    /********************
     * create tables
     *******************/

    // Create Notes Table
    public void CreateNoteTable(String notesTitle, String notesLastUpdate, Integer notesColor, String notesText, String calenderStatus, String calenderDate) {
        // Inserts one note row; the name says "table", but no table is created. New notes get
        // status 0, delete status 0 and alert time "No". The row id that insert returns is
        // discarded, so a caller that needs the new id must query for it.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTES_TITLE, notesTitle);
        values.put(NOTES_LAST_UPDATE, notesLastUpdate);
        values.put(NOTES_COLOR, notesColor);
        values.put(NOTES_STATUS, 0);
        values.put(NOTES_DELETE_STATUS, 0);
        values.put(NOTES_ALERT_TIME, "No");
        values.put(NOTES_TEXT, notesText);
        values.put(NOTES_CALENDER_STATUS, calenderStatus);
        values.put(NOTES_CALENDER_DATE, calenderDate);
        db.insert(DatabaseHelper.TABLE_NOTES, null, values);
    }


    // Create Checklist Table
    public void CreateCheckListTable(String checklistTitle, String checklistLastUpdate, Integer checklistColor, String calenderStatus, String calenderDate) {
        // Inserts one checklist row whose own text column starts as an empty string. The items are
        // added separately with CreateCheckListDataTable under the checklist's id.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CHECKLIST_TITLE, checklistTitle);
        values.put(CHECKLIST_TEXT, "");
        values.put(CHECKLIST_LAST_UPDATE, checklistLastUpdate);
        values.put(CHECKLIST_DELETE_STATUS, 0);
        values.put(CHECKLIST_ALERT_TIME, "No");
        values.put(CHECKLIST_COLOR, checklistColor);
        values.put(CHECKLIST_STATUS, 0);
        values.put(CHECKLIST_CALENDER_STATUS, calenderStatus);
        values.put(CHECKLIST_CALENDER_DATE, calenderDate);
        db.insert(DatabaseHelper.TABLE_CHECKLIST, null, values);
    }

    /**
     * Adds one unchecked item with status 0 under the given checklist id. The parent checklist is
     * not checked for existence.
     */
    public void CreateCheckListDataTable(String checklistItemText, Integer checklistId) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CHECKLIST_ITEM_TEXT, checklistItemText);
        values.put(CHECKLIST_ITEM_STATUS, 0);
        values.put(CHECKLIST_ID, checklistId);
        db.insert(DatabaseHelper.TABLE_CHECKLIST_DATA, null, values);
    }

    //Create Notes Alarm
    public void CreateNotesAlarm(String title, Long date, String enabled, Integer occurrence, Integer days, Integer notesId) {
        // Each call adds a new row, even when the note already has an alarm. The Alarm reader then
        // keeps only the last row its cursor yields, so updating an existing alarm should go
        // through UpdateNotesReminder.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ALARM_TITLE, title);
        values.put(ALARM_DATE, date);
        values.put(ALARM_ENABLED, enabled);
        values.put(ALARM_OCCURRENCE, occurrence);
        values.put(ALARM_DAYS, days);
        values.put(NOTES_ID, notesId);
        db.insert(DatabaseHelper.TABLE_NOTES_ALARM, null, values);
    }

    //Create Check List Alarm

    public void CreateCheckListAlarm(String title, Long date, String enabled, Integer occurrence, Integer days, Integer checklistId) {
        // The checklist id is stored under the Notes_ID column, and every lookup, update and
        // delete on this table matches on that same column.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ALARM_TITLE, title);
        values.put(ALARM_DATE, date);
        values.put(ALARM_ENABLED, enabled);
        values.put(ALARM_OCCURRENCE, occurrence);
        values.put(ALARM_DAYS, days);
        values.put(NOTES_ID, checklistId);
        db.insert(DatabaseHelper.TABLE_CHECKLIST_ALARM, null, values);
    }

    //Create Notification

    public void CreateNotification(String title, Long date, Integer category, Integer notesId) {
        // Status starts at 0. The pair of notes id and category written here is the key the other
        // notification methods use.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_TITLE, title);
        values.put(NOTIFICATION_DATE, date);
        values.put(NOTIFICATION_STATUS, 0);
        values.put(NOTIFICATION_CATEGORY, category);
        values.put(NOTES_ID, notesId);
        db.insert(DatabaseHelper.TABLE_NOTIFICATION, null, values);
    }


    /***********************
     **Update ALert Time
     ************************************/

    //Notes Alert Time Update
    public void setNoteAlert(String notesAlertTime, Integer notesId) {
        // Changes only the alert time and leaves Last_Update alone, whereas UpdateNoteReminder
        // writes both in one update.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_ALERT_TIME, notesAlertTime);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    //Checklist Alert Time Update
    public void setCheckAlert(String checklistAlertTime, Integer checklistId) {
        // Checklist counterpart of setNoteAlert; Checklist_Last_Update is not touched.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_ALERT_TIME, checklistAlertTime);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + "=" + checklistId, null);
    }

    //Update Notes Title
    public void UpdateNoteTitle(String title, String date, Integer notesId) {
        // Title and the caller-supplied last-update string are written in a single update. The id
        // is concatenated into the WHERE text, so a null id produces "Notes_ID=null", which
        // matches no row.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_TITLE, title);
        values.put(DatabaseHelper.NOTES_LAST_UPDATE, date);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    /**
     * Only sets the flag; the note row and its alarms remain in the database.
     */
    public void UpdateNoteDeleteStatus(Integer notesId, Integer status) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_DELETE_STATUS, status);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    /**
     * Checklist counterpart of UpdateNoteDeleteStatus; the row and its items remain in the
     * database.
     */
    public void UpdateCheckListDeleteStatus(Integer checklistId, Integer status) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_DELETE_STATUS, status);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + "=" + checklistId, null);
    }

    //Update Notes Text
    public void UpdateNoteText(String text, String date, Integer notesId) {
        // Writes the body text together with the caller's last-update string, so one update call
        // refreshes both.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_TEXT, text);
        values.put(DatabaseHelper.NOTES_LAST_UPDATE, date);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    // Update Noted Color
    public void UpdateNoteColor(Integer color, String date, Integer notesId) {
        // Color is an INTEGER column and is written as given, together with the last-update
        // string.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_COLOR, color);
        values.put(DatabaseHelper.NOTES_LAST_UPDATE, date);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    // Update Check Color
    public void UpdateCheckListColor(Integer color, String date, Integer checklistId) {
        // Checklist counterpart of UpdateNoteColor, touching only the checklist row and not its
        // items.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_COLOR, color);
        values.put(DatabaseHelper.CHECKLIST_LAST_UPDATE, date);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + "=" + checklistId, null);
    }

    //Update CheckList Title
    public void UpdateCheckTitle(String title, String date, Integer checklistId) {
        // Renames the checklist and stamps the caller's last-update string in the same update.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_TITLE, title);
        values.put(DatabaseHelper.CHECKLIST_LAST_UPDATE, date);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + "=" + checklistId, null);
    }

    //Update CheckList Text (Check List Data)
    public void UpdateCheckText(String text, Integer checklistId, Integer checkListItemId) {
        // Both the checklist id and the item id must match, so an item id that belongs to a
        // different checklist is left unchanged.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_ITEM_TEXT, text);
        db.update(DatabaseHelper.TABLE_CHECKLIST_DATA, values, DatabaseHelper.CHECKLIST_ID + " = " + checklistId + " AND " + DatabaseHelper.CHECKLIST_ITEM_ID + " = " + checkListItemId, null);
    }

    /**
     * Removes at most the item whose id and parent checklist id both match. The parent's
     * last-update value is not changed here.
     */
    public void DeleteCheckText(Integer checkListItemId, Integer checkListId) {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_CHECKLIST_DATA + " WHERE " + DatabaseHelper.CHECKLIST_ITEM_ID + " = " + checkListItemId + " AND " + DatabaseHelper.CHECKLIST_ID + " = " + checkListId);
    }

    //Update Check Time
    public void UpdateCheckTime(String date, Integer checklistId) {
        // Writes the same column, with the same key, as UpdateCheckListTime.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_LAST_UPDATE, date);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + "=" + checklistId, null);
    }

    /**
     * Returns an open cursor over every note with calendar status 1; the caller owns it and must
     * close it.
     */
    public Cursor getCalenderNotesData() {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTES + " WHERE " + DatabaseHelper.NOTES_CALENDER_STATUS + " = " + 1, null);
    }

    /**
     * Checklist counterpart of getCalenderNotesData; the cursor also stays open for the caller.
     */
    public Cursor getCalenderCheckListData() {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_CHECKLIST + " WHERE " + DatabaseHelper.CHECKLIST_CALENDER_STATUS + " = " + 1, null);
    }

    /**
     * The long is written into the SQL as a decimal literal, so a calenderDate of 20240 gives "...
     * AND Notes_Calender_Date = 20240".
     */
    public Cursor getCalenderNotesDataByDate(long calenderDate) {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTES + " WHERE " + DatabaseHelper.NOTES_CALENDER_STATUS + " = " + 1 + " AND " + NOTES_CALENDER_DATE + " = " + calenderDate, null);
    }

    public Cursor getCalenderCheckListDataByDate(long calenderDate) {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_CHECKLIST + " WHERE " + DatabaseHelper.CHECKLIST_CALENDER_STATUS + " = " + 1 + " AND " + CHECKLIST_CALENDER_DATE + " = " + calenderDate, null);
    }

    /**
     * Unlike the long overload, the date is bound as a ? argument and compared as text, so quotes
     * or other characters in it need no escaping.
     */
    public Cursor getCalenderDataByDate(String calenderDate) {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTES + " WHERE " + DatabaseHelper.NOTES_CALENDER_STATUS + " = " + 1 + " AND " + NOTES_CALENDER_DATE + " = ?", new String[]{String.valueOf(calenderDate)});
    }

    /* Get Notes Data */
    public Cursor getNotesData() {
        // Only ordinary notes, with calendar status 0, come back here; calendar notes are read
        // through the getCalender methods.
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTES + " WHERE " + DatabaseHelper.NOTES_CALENDER_STATUS + " = " + 0, null);
    }

    /**
     * Checklist counterpart of getNotesData, filtered the same way on calendar status 0.
     */
    public Cursor getCheckListData() {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_CHECKLIST + " WHERE " + DatabaseHelper.CHECKLIST_CALENDER_STATUS + " = " + 0, null);
    }

    /**
     * Yields at most one row, since Notes_ID is the primary key, and an empty cursor when the id
     * is unknown.
     */
    public Cursor getDataFromNotesByID(Integer id) {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTES + " WHERE " + NOTES_ID + " = " + id, null);
    }

    public Cursor getDataFromChecklistByID(Integer id) {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_CHECKLIST + " where " + CHECKLIST_ID + " = " + id, null);
    }

    /**
     * Returns every item row of one checklist, in whatever order SQLite returns them, since no
     * ORDER BY is given.
     */
    public Cursor getDataItemsFromChecklistByID(Integer id) {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_CHECKLIST_DATA + " where " + CHECKLIST_ID + " = " + id, null);
    }

    /**
     * Returns every notes alarm row, enabled or not; callers must check Alarm_Enabled themselves.
     */
    public Cursor getNotesAlarmData() {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTES_ALARM, null);
    }

    public Cursor getCheckListAlarmData() {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_CHECKLIST_ALARM, null);
    }

    /**
     * Returns every notification of every category, whatever its status.
     */
    public Cursor getNotificationsData() {
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTIFICATION, null);
    }


    // Check if Alarm exists for Notes note
    public Cursor getNotesAlarmByID(Integer notesId) {
        // Gives back the raw rows as a cursor; the Context overload below reads the same rows into
        // an Alarm object instead.
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTES_ALARM + " where " + NOTES_ID + " = " + notesId, null);
    }

    public Cursor getCheckListAlarmByID(Integer checklistId) {
        db = this.getReadableDatabase();
        // Looks up by the Notes_ID column, which holds the checklist id in this table.
        return db.rawQuery("select * from " + TABLE_CHECKLIST_ALARM + " where " + NOTES_ID + " = " + checklistId, null);
    }

    public Cursor getNotificationByID(Integer notesId, Integer category) {
        // Both the id and the category must match, mirroring how UpdateNotification and
        // deleteNotification pick rows.
        db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTIFICATION + " where " + NOTES_ID + " = " + notesId + " and " + NOTIFICATION_CATEGORY + " = " + category, null);
    }

    /**
     * Each matching row builds a fresh Alarm and overwrites mAlarm, so with several rows only the
     * one the cursor yields last is returned; if the cursor yields alarm ids 4 then 7, the result
     * carries id 7. Enabled is true only when the stored string equals "Yes" exactly, so "yes" or
     * "1" read as disabled.
     */
    public Alarm getNotesAlarmByID(Context context, Integer notesId) {

        db = this.getReadableDatabase();
        mAlarm = null;
        Cursor cursor = db.rawQuery("select * from " + TABLE_NOTES_ALARM + " where " + NOTES_ID + " = " + notesId, null);

        // On an empty cursor moveToFirst returns false, the loop is skipped and mAlarm stays null.
        if (cursor.moveToFirst()) {
            do {
                mAlarm = new Alarm(context);
                mAlarm.setId(cursor.getLong(cursor.getColumnIndex(ALARM_ID)));
                mAlarm.setDate(cursor.getLong(cursor.getColumnIndex(ALARM_DATE)));
                mAlarm.setTitle(cursor.getString(cursor.getColumnIndex(ALARM_TITLE)));
                mAlarm.setEnabled(cursor.getString(cursor.getColumnIndex(ALARM_ENABLED)).equals("Yes"));
                mAlarm.setOccurence(cursor.getInt(cursor.getColumnIndex(ALARM_OCCURRENCE)));
                mAlarm.setDays(cursor.getInt(cursor.getColumnIndex(ALARM_DAYS)));
            } while (cursor.moveToNext());
        }
        // The Alarm setters receive values already read from the cursor, so the returned object
        // stays usable after the cursor is closed.
        cursor.close();
        // When no row matches, the result is null.
        return mAlarm;
    }

    /**
     * This mirrors the note variant against the checklist alarm table, keyed by checklist id. It
     * follows the same last-row-wins and null-when-none rules.
     */
    public Alarm getCheckListAlarmByID(Context context, Integer checklistId) {
        db = this.getReadableDatabase();
        mAlarm = null;
        // Notes_ID in this table holds the checklist id, as CreateCheckListAlarm writes it.
        Cursor cursor = db.rawQuery("select * from " + TABLE_CHECKLIST_ALARM + " where " + NOTES_ID + " = " + checklistId, null);

        if (cursor.moveToFirst()) {
            do {
                mAlarm = new Alarm(context);
                mAlarm.setId(cursor.getLong(cursor.getColumnIndex(ALARM_ID)));
                mAlarm.setDate(cursor.getLong(cursor.getColumnIndex(ALARM_DATE)));
                mAlarm.setTitle(cursor.getString(cursor.getColumnIndex(ALARM_TITLE)));
                mAlarm.setEnabled(cursor.getString(cursor.getColumnIndex(ALARM_ENABLED)).equals("Yes"));
                mAlarm.setOccurence(cursor.getInt(cursor.getColumnIndex(ALARM_OCCURRENCE)));
                mAlarm.setDays(cursor.getInt(cursor.getColumnIndex(ALARM_DAYS)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mAlarm;
    }

    /**
     * Rewrites every alarm row belonging to the note. If the note has no alarm row yet, nothing is
     * inserted, so a first alarm must come from CreateNotesAlarm.
     */
    public void UpdateNotesReminder(String alarmTitle, Long timeInMillis, String enabled, Integer alarmOccurrence, Integer alarmDays, Integer notesId) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.ALARM_TITLE, alarmTitle);
        values.put(DatabaseHelper.ALARM_DATE, timeInMillis);
        values.put(DatabaseHelper.ALARM_ENABLED, enabled);
        values.put(DatabaseHelper.ALARM_OCCURRENCE, alarmOccurrence);
        values.put(DatabaseHelper.ALARM_DAYS, alarmDays);
        db.update(DatabaseHelper.TABLE_NOTES_ALARM, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    /**
     * Checklist counterpart of UpdateNotesReminder, matching on the Notes_ID column that holds the
     * checklist id.
     */
    public void UpdateCheckListReminder(String alarmTitle, Long timeInMillis, String enabled, Integer alarmOccurrence, Integer alarmDays, Integer checklistId) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.ALARM_TITLE, alarmTitle);
        values.put(DatabaseHelper.ALARM_DATE, timeInMillis);
        values.put(DatabaseHelper.ALARM_ENABLED, enabled);
        values.put(DatabaseHelper.ALARM_OCCURRENCE, alarmOccurrence);
        values.put(DatabaseHelper.ALARM_DAYS, alarmDays);
        db.update(DatabaseHelper.TABLE_CHECKLIST_ALARM, values, DatabaseHelper.NOTES_ID + "=" + checklistId, null);
    }

    /**
     * Only the title changes; date, status and category keep their stored values.
     */
    public void UpdateNotification(String title, Integer notesId, Integer category) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTIFICATION_TITLE, title);
        db.update(DatabaseHelper.TABLE_NOTIFICATION, values, DatabaseHelper.NOTES_ID + "=" + notesId + " and " + DatabaseHelper.NOTIFICATION_CATEGORY + "=" + category, null);
    }

    /**
     * Sets the status of the notification rows matching both the notes id and the category.
     */
    public void UpdateNotificationStatus(Integer notesId, Integer category, Integer status) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTIFICATION_STATUS, status);
        db.update(DatabaseHelper.TABLE_NOTIFICATION, values, DatabaseHelper.NOTES_ID + "=" + notesId + " and " + DatabaseHelper.NOTIFICATION_CATEGORY + "=" + category, null);
    }

    /**
     * Stamps Last_Update with the current time through dateFormat, with 14:07 giving "2:07 PM" in
     * the time part, and sets the alert time. deleteNotesAlarmByID calls it with "No".
     */
    public void UpdateNoteReminder(String notesAlertTime, Integer notesId) {
        db = this.getWritableDatabase();
        String date = dateFormat.format(Calendar.getInstance().getTime());
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_LAST_UPDATE, date);
        values.put(DatabaseHelper.NOTES_ALERT_TIME, notesAlertTime);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    /**
     * Two-argument overload; the six-argument UpdateCheckListReminder writes the alarm table
     * instead, while this one writes the checklist row's alert time and last-update stamp.
     */
    public void UpdateCheckListReminder(String checkAlertTime, Integer checklistId) {
        db = this.getWritableDatabase();
        String date = dateFormat.format(Calendar.getInstance().getTime());
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_LAST_UPDATE, date);
        values.put(DatabaseHelper.CHECKLIST_ALERT_TIME, checkAlertTime);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + " = " + checklistId, null);
    }

    /**
     * Writes the checklist row's own text column, not the item rows in ChecklistData, and leaves
     * the last-update value unchanged.
     */
    public void UpdateChecklist(String text, Integer checklistId) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_TEXT, text);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + "=" + checklistId, null);
    }

    /**
     * Status and date are written together; the status stored here decides whether the calendar
     * queries or getNotesData return the note.
     */
    public void UpdateNotesCalender(String calenderStatus, String calenderDate, Integer notesId) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_CALENDER_STATUS, calenderStatus);
        values.put(DatabaseHelper.NOTES_CALENDER_DATE, calenderDate);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    /**
     * Checklist counterpart of UpdateNotesCalender, deciding which of the calendar and ordinary
     * checklist queries return the row.
     */
    public void UpdateChecklistCalender(String calenderStatus, String calenderDate, Integer checklistId) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_CALENDER_STATUS, calenderStatus);
        values.put(DatabaseHelper.CHECKLIST_CALENDER_DATE, calenderDate);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + "=" + checklistId, null);
    }

    public void UpdateNotesStatus(Integer status, Integer notesId) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_STATUS, status);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    /**
     * Changes the checklist row's status only; item statuses are set one by one through
     * UpdateCheckListItemsStatus.
     */
    public void UpdateCheckListStatus(Integer status, Integer checklistId) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_STATUS, status);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + " = " + checklistId, null);
    }

    /**
     * Keyed by the item id alone, which is unique across all checklists because it is the table's
     * primary key.
     */
    public void UpdateCheckListItemsStatus(Integer status, Integer checkListItemId) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_ITEM_STATUS, status);
        db.update(DatabaseHelper.TABLE_CHECKLIST_DATA, values, DatabaseHelper.CHECKLIST_ITEM_ID + " = " + checkListItemId, null);
    }

    /**
     * Touches only Last_Update and writes the caller's string exactly as given.
     */
    public void UpdateNotesTime(String date, Integer notesId) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.NOTES_LAST_UPDATE, date);
        db.update(DatabaseHelper.TABLE_NOTES, values, DatabaseHelper.NOTES_ID + "=" + notesId, null);
    }

    public void UpdateCheckListTime(String date, Integer checklistId) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CHECKLIST_LAST_UPDATE, date);
        db.update(DatabaseHelper.TABLE_CHECKLIST, values, DatabaseHelper.CHECKLIST_ID + "=" + checklistId, null);
    }


    /**
     * Returns "" when no note has that id and also when the note is a calendar entry, since the
     * query requires calendar status 0. The cursor is closed on both branches before returning.
     */
    public String getNotesTitle(Integer notesId) {
        String title = "";
        db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select " + NOTES_TITLE + " from " + TABLE_NOTES + " where " + NOTES_ID + " = "
                + notesId + " AND " + DatabaseHelper.NOTES_CALENDER_STATUS + " = " + 0, null);

        if (c.getCount() > 0) {
            c.moveToFirst();

            title = c.getString(c.getColumnIndex(NOTES_TITLE));
            c.close();
            return title;
        } else {
            c.close();
            return title;
        }
    }

    /**
     * Same rules as getNotesTitle: "" for an unknown id or for a checklist whose calendar status
     * is not 0.
     */
    public String getCheckListTitle(Integer checkListId) {
        String title = "";
        db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select " + CHECKLIST_TITLE + " from " + TABLE_CHECKLIST + " where " + CHECKLIST_ID + " = "
                + checkListId + " AND " + DatabaseHelper.CHECKLIST_CALENDER_STATUS + " = " + 0, null);

        if (c.getCount() > 0) {
            c.moveToFirst();

            title = c.getString(c.getColumnIndex(CHECKLIST_TITLE));
            c.close();
            return title;
        } else {
            c.close();
            return title;
        }
    }

    /**
     * Unlike getNotesTitle, there is no calendar filter here, so calendar notes return their text
     * as well.
     */
    public String getNotesText(Integer notesId) {
        String text = "";
        db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select " + NOTES_TEXT + " from " + TABLE_NOTES + " where " + NOTES_ID + " = " + notesId, null);

        if (c.getCount() > 0) {
            c.moveToFirst();

            text = c.getString(c.getColumnIndex(NOTES_TEXT));
            c.close();
            return text;
        } else {
            c.close();
            return text;
        }
    }

    /**
     * Reads from the item table, not the checklist row, and returns only the first item's text
     * that the cursor yields, or "" when the checklist has no items.
     */
    public String getCheckListText(Integer checklistId) {
        String text = "";
        db = this.getReadableDatabase();

        Cursor c = db.rawQuery("select " + CHECKLIST_ITEM_TEXT + " from " + TABLE_CHECKLIST_DATA + " where " + CHECKLIST_ID + " = "
                + checklistId, null);

        if (c.getCount() > 0) {
            c.moveToFirst();

            text = c.getString(c.getColumnIndex(CHECKLIST_ITEM_TEXT));
            c.close();
            return text;
        } else {
            c.close();
            return text;
        }
    }

    /**
     * The alarm rows go first; UpdateNoteReminder then sets the note's alert time back to "No" and
     * stamps Last_Update with the current time.
     */
    public void deleteNotesAlarmByID(Integer notesId) {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_NOTES_ALARM + " WHERE " + DatabaseHelper.NOTES_ID + " = " + notesId);
        UpdateNoteReminder("No", notesId);

    }

    /**
     * Clears the checklist's alarm rows, then resets its alert time to "No" and refreshes its
     * last-update stamp through the two-argument UpdateCheckListReminder.
     */
    public void deleteCheckListAlarmByID(Integer checklistId) {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_CHECKLIST_ALARM + " WHERE " + DatabaseHelper.NOTES_ID + " = " + checklistId);
        UpdateCheckListReminder("No", checklistId);
    }

    /**
     * Removes the note's alarm rows and then the note row itself.
     */
    public void deleteNote(Integer notesId) {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_NOTES_ALARM + " WHERE " + DatabaseHelper.NOTES_ID + " = " + notesId);
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_NOTES + " WHERE " + DatabaseHelper.NOTES_ID + " = " + notesId);

    }

    /**
     * Removes the checklist's alarm rows, the checklist row and every item row that carries its
     * id.
     */
    public void deleteCheck(Integer checklistId) {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_CHECKLIST_ALARM + " WHERE " + DatabaseHelper.NOTES_ID + " = " + checklistId);
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_CHECKLIST + " WHERE " + DatabaseHelper.CHECKLIST_ID + " = " + checklistId);
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_CHECKLIST_DATA + " WHERE " + DatabaseHelper.CHECKLIST_ID + " = " + checklistId);

    }

    /**
     * Removes only the rows where both the notes id and the category match.
     */
    public void deleteNotification(Integer notesId, Integer category) {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_NOTIFICATION + " WHERE " + DatabaseHelper.NOTES_ID + " = " + notesId + " AND " + NOTIFICATION_CATEGORY + " = " + category);
    }

    public void deleteChecklistItem(Integer checkListItemId) {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_CHECKLIST + " WHERE " + DatabaseHelper.CHECKLIST_ID + " = " + checkListItemId);
    }

    /**
     * Removes the alarm rows and the checklist row but leaves the ChecklistData items; deleteCheck
     * removes those as well.
     */
    public void deleteCheckList(Integer checklistId) {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_CHECKLIST_ALARM + " WHERE " + DatabaseHelper.NOTES_ID + " = " + checklistId);
        db.execSQL("DELETE FROM " + DatabaseHelper.TABLE_CHECKLIST + " WHERE " + DatabaseHelper.CHECKLIST_ID + " = " + checklistId);
    }


    /**
     * Copies the raw database file byte for byte to backupPath; FileOutputStream creates the
     * target or truncates an existing one. A toast reports the outcome in both cases.
     */
    public void backup(Context context, String backupPath) {

        // getDatabasePath resolves the app's private database file for the given name, the same
        // file the helper opens.
        String inFileName = context.getDatabasePath(DATABASE_NAME).toString();

        File dbFile = new File(inFileName);
        try (FileInputStream fis = new FileInputStream(dbFile);
             OutputStream output = new FileOutputStream(backupPath)) {

            // transfer bytes from the input file to the output file

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop. A 2500-byte file is copied as
            // 1024, 1024 and then 452 bytes.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
            // Reached only after every chunk was written and flushed.
            Toast.makeText(context, "Backup Completed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any exception, such as a missing source file or an unwritable path, shows the retry
            // toast. Bytes written before the failure stay in the target file.
            Toast.makeText(context, "Unable to backup database. Retry", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
