/*
 * Shows the notes and checklists whose calendar date matches the notification date held by
 * SessionManager, and lets the user switch between the two sets and open one entry. onCreate loads
 * both sets into parallel string lists once, then binds the notes set to a RecyclerView. Each
 * image button builds a new adapter from its set and sets isHandNotes, which the item click
 * listener reads to choose which lists to index and which activity to open. On pause and destroy,
 * getNotificationList sets an exact alarm for every stored reminder and writes each reminder's
 * time into the session in turn.
 */
package com.teldefen.color.notepad.ToDoList.Activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.color.notepad.ToDoList.Adapters.Calender_RecyclerView_Adapter;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.Listners.RecyclerItemClickListener;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Reciever.NotificationReciever;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;
import com.teldefen.color.notepad.ToDoList.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationActivity extends Activity {
    private static final String TAG = "BANANEALARM";
    /**
     * Colour palettes read from string arrays; a stored colour number is used as an index into
     * both, so a Notes_Color of 2 picks the third entry of each.
     */
    private ArrayList<String> mColorPaletteTitleBackground, mColorPaletteTextBackground;
    AlertDialog alert;
    AlarmManager mAlarmManager;
    Intent alarmIntent;
    DatabaseHelper databaseHelper;
    PendingIntent pendingIntent;
    SessionManager sessionManager;
    /**
     * Parallel lists: entry i of every notes list describes the same database row, and the check
     * lists work the same way; the adapter and the click handler both index them by adapter
     * position.
     */
    List<String> notesIdsList,notesStatusList,notesTitleList, notesColorList,notesColor2List,notesDateList,checkIdsList,checkStatusList,checkTitleList, checkColorList,checkColor2List,checkDateList;
    private ImageView btn_notes,btn_check_list;
    Calender_RecyclerView_Adapter calender_recyclerView_adapter;
    RecyclerView rv_notesList;
    /**
     * True while the notes set is shown; the single click listener branches on it because it
     * outlives every adapter swap.
     */
    private boolean isHandNotes = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        sessionManager = new SessionManager(this);
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        databaseHelper = new DatabaseHelper(this);
        // The palettes must be loaded before initNoteData and initCheckListData, which index into
        // them.
        mColorPaletteTitleBackground = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.title_color)));
        mColorPaletteTextBackground = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.text_color)));
        // The lists must exist before the init methods clear and fill them.
        notesIdsList = new ArrayList<String>();
        notesStatusList = new ArrayList<String>();
        notesTitleList = new ArrayList<String>();
        notesColorList = new ArrayList<String>();
        notesColor2List = new ArrayList<String>();
        notesDateList = new ArrayList<String>();
        checkIdsList = new ArrayList<String>();
        checkStatusList = new ArrayList<String>();
        checkTitleList = new ArrayList<String>();
        checkColorList = new ArrayList<String>();
        checkColor2List = new ArrayList<String>();
        checkDateList = new ArrayList<String>();
        btn_notes = findViewById(R.id.btn_notes);
        btn_check_list = findViewById(R.id.btn_check_list);
        // Both sets are loaded here and nowhere else in this class, so switching between them
        // never queries the database again.
        initNoteData();
        initCheckListData();
        btn_notes.setImageResource(R.drawable.note_active);
        btn_check_list.setImageResource(R.drawable.check_normal_list);
        isHandNotes = true;
        // Starts on the notes view, matching the button images and isHandNotes set just above; the
        // adapter takes status, ids, titles and both colour lists in that order.
        calender_recyclerView_adapter = new Calender_RecyclerView_Adapter(NotificationActivity.this, notesStatusList, notesIdsList, notesTitleList, notesColorList, notesColor2List);
        rv_notesList = findViewById(R.id.rv_notesList);
        LinearLayoutManager llm = new LinearLayoutManager(NotificationActivity.this);
        rv_notesList.setLayoutManager(llm);
        rv_notesList.setItemAnimator(new DefaultItemAnimator());
        rv_notesList.setAdapter(calender_recyclerView_adapter);
        rv_notesList.addOnItemTouchListener(new RecyclerItemClickListener(NotificationActivity.this, rv_notesList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isHandNotes){
                    // Sets the shared static flag before starting the target screen, and finish()
                    // removes this screen so Back does not return to it.
                    Constants.isFromNotification = true;
                    Intent intent = new Intent(NotificationActivity.this, NotesActivity.class);
                    // The position indexes the same notes lists the adapter was built from, so id
                    // and status always belong to the tapped row.
                    intent.putExtra("NOTES_ID", notesIdsList.get(position));
                    intent.putExtra("NOTES_STATUS", notesStatusList.get(position));
                    startActivity(intent);
                    finish();
                }else{
                    Constants.isFromNotification = true;
                    Intent intent = new Intent(NotificationActivity.this, CheckListtActivity.class);
                    // The checklist branch passes only the id, with no status extra.
                    intent.putExtra("CHECKLIST_ID", checkIdsList.get(position));
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Each tap builds a fresh adapter and layout manager over the notes lists; isHandNotes
        // must flip with it or later taps would index the wrong lists.
        btn_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_notes.setImageResource(R.drawable.note_active);
                btn_check_list.setImageResource(R.drawable.check_normal_list);
                isHandNotes = true;
                calender_recyclerView_adapter = new Calender_RecyclerView_Adapter(NotificationActivity.this, notesStatusList, notesIdsList, notesTitleList, notesColorList, notesColor2List);
                rv_notesList = findViewById(R.id.rv_notesList);
                LinearLayoutManager llm = new LinearLayoutManager(NotificationActivity.this);
                rv_notesList.setLayoutManager(llm);
                rv_notesList.setItemAnimator(new DefaultItemAnimator());
                rv_notesList.setAdapter(calender_recyclerView_adapter);
            }
        });

        // Mirrors the notes button for the checklist lists and sets isHandNotes to false.
        btn_check_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_notes.setImageResource(R.drawable.note_normal);
                btn_check_list.setImageResource(R.drawable.check_active_list);
                isHandNotes = false;
                calender_recyclerView_adapter = new Calender_RecyclerView_Adapter(NotificationActivity.this, checkStatusList, checkIdsList, checkTitleList, checkColorList, checkColor2List);
                rv_notesList = findViewById(R.id.rv_notesList);
                LinearLayoutManager llm = new LinearLayoutManager(NotificationActivity.this);
                rv_notesList.setLayoutManager(llm);
                rv_notesList.setItemAnimator(new DefaultItemAnimator());
                rv_notesList.setAdapter(calender_recyclerView_adapter);
            }
        });

    }

    /**
     * Clears and refills the six notes lists from rows whose calendar date matches the session's
     * notification date. Rows with a non-zero Notes_Delete_Status are skipped as a whole, so all
     * six lists keep the same length; three rows with delete statuses 0, 1 and 0 give two entries
     * in each list.
     */
    private void initNoteData() {
        notesIdsList.clear();
        notesTitleList.clear();
        notesStatusList.clear();
        notesColorList.clear();
        notesColor2List.clear();
        notesDateList.clear();
        Cursor notesCursor = databaseHelper.getCalenderNotesDataByDate(sessionManager.getNotificationDate());
        // An empty cursor skips the loop, leaving the lists empty so the adapter shows no rows.
        if (notesCursor.getCount() > 0) {
            if (notesCursor.moveToFirst()) {
                do {
                    if (notesCursor.getInt(notesCursor.getColumnIndex("Notes_Delete_Status")) == 0) {
                        notesIdsList.add(notesCursor.getString(notesCursor.getColumnIndex("Notes_ID")));
                        notesTitleList.add(notesCursor.getString(notesCursor.getColumnIndex("Notes_Title")));
                        // The same Notes_Color value picks from both palettes: the text palette
                        // fills notesColorList and the title palette fills notesColor2List. A
                        // value at or past the palette size throws IndexOutOfBoundsException.
                        notesColorList.add(mColorPaletteTextBackground.get(notesCursor.getInt(notesCursor.getColumnIndex("Notes_Color"))));
                        notesColor2List.add(mColorPaletteTitleBackground.get(notesCursor.getInt(notesCursor.getColumnIndex("Notes_Color"))));
                        notesStatusList.add(notesCursor.getString(notesCursor.getColumnIndex("Notes_Status")));
                        notesDateList.add(notesCursor.getString(notesCursor.getColumnIndex("Notes_Calender_Date")));
                    }
                } while (notesCursor.moveToNext());
            }
        }
        // The cursor is closed only after every row has been copied into the lists.
        notesCursor.close();
        Log.d("notesIdsList", notesIdsList.toString());
        Log.d("notesTitleList", notesTitleList.toString());
        Log.d("notesDateList", notesDateList.toString());
    }

    /**
     * Same steps as initNoteData, using the Checklist_ columns and Checklist_Delete_Status to skip
     * rows.
     */
    private void initCheckListData() {
        checkIdsList.clear();
        checkStatusList.clear();
        checkTitleList.clear();
        checkColorList.clear();
        checkColor2List.clear();
        checkDateList.clear();
        Cursor checkListCursor = databaseHelper.getCalenderCheckListDataByDate(sessionManager.getNotificationDate());
        if (checkListCursor.getCount() > 0) {
            if (checkListCursor.moveToFirst()) {
                do {
                    if (checkListCursor.getInt(checkListCursor.getColumnIndex("Checklist_Delete_Status")) == 0) {
                        checkIdsList.add(checkListCursor.getString(checkListCursor.getColumnIndex("Checklist_ID")));
                        checkTitleList.add(checkListCursor.getString(checkListCursor.getColumnIndex("Checklist_Title")));
                        // Checklist_Notes_Color indexes both palettes exactly as Notes_Color does
                        // for notes.
                        checkColorList.add(mColorPaletteTextBackground.get(checkListCursor.getInt(checkListCursor.getColumnIndex("Checklist_Notes_Color"))));
                        checkColor2List.add(mColorPaletteTitleBackground.get(checkListCursor.getInt(checkListCursor.getColumnIndex("Checklist_Notes_Color"))));
                        checkStatusList.add(checkListCursor.getString(checkListCursor.getColumnIndex("Checklist_Status")));
                        checkDateList.add(checkListCursor.getString(checkListCursor.getColumnIndex("Checklist_Calender_Date")));
                    }
                } while (checkListCursor.moveToNext());
            }
        }
        checkListCursor.close();
        Log.d("checkIdsList", checkIdsList.toString());
        Log.d("checkTitleList", checkTitleList.toString());
        Log.d("checkDateList", checkDateList.toString());
    }

    // Re-schedules every stored reminder; clears the reminder notification when none remain.
    public void getNotificationList() {
        Cursor reminderCursor = databaseHelper.getNotificationsData();

        if (reminderCursor.moveToFirst()) {
            do {
                // Each pass overwrites the session date, so after the loop it holds the last row's
                // Notification_Date, which is the date initNoteData and initCheckListData read on
                // the next onCreate.
                sessionManager.setNotificationDate(reminderCursor.getLong(reminderCursor.getColumnIndex("Notification_Date")));
                Intent myIntent = new Intent(NotificationActivity.this, NotificationReciever.class);
                int alarmId = reminderCursor.getInt(reminderCursor.getColumnIndex("Notification_ID"));
                // Notification_ID is the request code, giving one PendingIntent per reminder; with
                // FLAG_UPDATE_CURRENT a repeated id reuses the same PendingIntent, so setExact
                // replaces that reminder's alarm instead of adding a second. Rows with ids 3 and 7
                // give two alarms, and running this again resets the same two.
                PendingIntent broadcast = PendingIntent.getBroadcast(NotificationActivity.this, alarmId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Notification_Date is treated as wall-clock milliseconds; RTC_WAKEUP wakes the
                // device, and a time already past fires promptly.
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, reminderCursor.getLong(reminderCursor.getColumnIndex("Notification_Date")), broadcast);
            } while (reminderCursor.moveToNext());
        } else {
            // With no stored reminders, the notification posted under id 1 is removed.
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        }
        reminderCursor.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause normally runs before onDestroy, so this second pass sets the same alarms again,
        // and each replaces its earlier copy.
        getNotificationList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs whenever the screen leaves the foreground, so alarms are reset even if the activity
        // is never destroyed.
        getNotificationList();
    }
}
