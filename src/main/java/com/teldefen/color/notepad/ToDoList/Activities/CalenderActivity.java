/*
 * Shows a calendar tagged with the app's notes and checklists, lists the items on a tapped day,
 * and leads on to opening, creating, deleting or setting a reminder for them. onCreate loads
 * non-deleted rows from DatabaseHelper into parallel lists. It turns each stored millisecond date
 * into a calendar tag and an Event, then wires the listeners. A day tap filters those events into
 * per-day lists shown in one RecyclerView, and isHandNotes picks notes or checklists. Most actions
 * pass data to other screens through static Constants fields and then finish this activity, while
 * stored notification rows are re-armed as exact alarms in onCreate, onResume and onPause.
 */
package com.teldefen.color.notepad.ToDoList.Activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsstyle.library.data.CalendarAdapter;
import com.appsstyle.library.data.Day;
import com.appsstyle.library.data.Event;
import com.appsstyle.library.widget.FlexibleCalendar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teldefen.color.notepad.ToDoList.Adapters.Calender_RecyclerView_Adapter;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.Listners.RecyclerItemClickListener;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;
import com.teldefen.color.notepad.ToDoList.Reciever.NotificationReciever;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;
import com.teldefen.color.notepad.ToDoList.Utils.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalenderActivity extends AppCompatActivity {
    /**
     * Starts true, so the collapse button first shows the collapse image; the button listener
     * flips it together with the icon and the collapse or expand call.
     */
    private boolean isExpanded = true;
    FlexibleCalendar viewCalendar;
    private ImageView btnCollapse;
    RelativeLayout rl_calender_items;
    /**
     * Filled from R.array.text_color; a row's stored color number is used as an index into both
     * this list and the title palette, so it must be below the size of each array.
     */
    private ArrayList<String> mColorPaletteTextBackground;
    private ArrayList<String> mColorPaletteTitleBackground;
    AlarmManager mAlarmManager;
    RecyclerView rv_notesList;
    DatabaseHelper databaseHelper;
    FloatingActionButton add_notes;
    private ImageView btn_notes, btn_check_list;

    /**
     * True means notes, stored under notification category 1; false means checklists, category 2.
     * The row, long-press, delete and add handlers all read it when they run, so switching tabs
     * changes what every one of them acts on.
     */
    private boolean isHandNotes = true;
    /**
     * The row listener reads the tapped day's lists through fields, so the first day tap adds the
     * only one; one more per tap would open a long-press menu per tapped day.
     */
    private boolean isRowListenerAdded = false;
    Alarm alarm;
    PendingIntent pendingIntent;
    Intent alarmIntent;
    SessionManager sessionManager;
    AlertDialog alert;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * notesIdsList through notesDateList are parallel lists over all non-deleted notes, where
     * index i in each list describes the same database row. initNoteData fills them, getNotesData
     * reads them by index, and onItemClick looks up colors by finding an id's index.
     */
    List<String> notesIdsList;
    List<String> notesStatusList;
    List<String> notesTitleList;
    List<String> notesColorList;
    List<String> notesColor2List;
    List<String> notesDateList;
    /**
     * The checklist counterparts of the notes lists, kept parallel in the same way by
     * initCheckListData.
     */
    List<String> checkIdsList;
    List<String> checkStatusList;
    List<String> checkTitleList;
    List<String> checkColorList;
    List<String> checkColor2List;
    List<String> checkDateList;
    /**
     * The n* and c* lists hold only the last tapped day's notes and checklists. A position in them
     * equals the adapter row position, which is how the row and long-press handlers find the id.
     */
    List<String> nTitleList;
    List<String> cTitleList;
    List<String> cIdList;
    List<String> cStatusList;
    List<String> nIdList;
    List<String> nStatusList;
    List<String> nColorList, nColor2List, cColorList, cColor2List;
    /**
     * Replaced with a new instance on every day tap and every tab switch, each time bound to the
     * current n* or c* lists.
     */
    Calender_RecyclerView_Adapter calender_recyclerView_adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        sessionManager = new SessionManager(CalenderActivity.this);
        mAdView=findViewById(R.id.adView);
        mColorPaletteTitleBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.title_color)));
        mColorPaletteTextBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.text_color)));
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
        nTitleList = new ArrayList<>();
        cIdList = new ArrayList<>();
        cStatusList = new ArrayList<>();
        cTitleList = new ArrayList<>();
        nIdList = new ArrayList<>();
        nStatusList = new ArrayList<>();
        nColorList = new ArrayList<>();
        nColor2List = new ArrayList<>();
        cColorList = new ArrayList<>();
        cColor2List = new ArrayList<>();

        // Must exist before initNoteData and initCheckListData run, since both query it straight
        // away.
        databaseHelper = new DatabaseHelper(CalenderActivity.this);

        // These two calls only fill the lists. Tagging the calendar waits for getNotesData and
        // getCheckListData, which run further down after viewCalendar has its adapter.
        initNoteData();
        initCheckListData();

        viewCalendar = findViewById(R.id.calendar);
        btnCollapse = findViewById(R.id.btn_collapse);
        rl_calender_items = findViewById(R.id.rl_calender_items);
        add_notes = findViewById(R.id.add_notes);
        // Hidden until a day is tapped, because its click handler needs a selected day to build
        // the new item's date.
        add_notes.hide();
        btn_notes = findViewById(R.id.btn_notes);
        btn_check_list = findViewById(R.id.btn_check_list);
        if (isExpanded)
            btnCollapse.setBackgroundResource(R.drawable.collaps);
        else
            btnCollapse.setBackgroundResource(R.drawable.expand_button);

        Calendar mCalendar = Calendar.getInstance();

        // The adapter is given a Calendar set to the current time.
        CalendarAdapter adapter = new CalendarAdapter(this, mCalendar);

        viewCalendar.setAdapter(adapter);

        viewCalendar.setCalendarListener(new FlexibleCalendar.CalendarListener() {

            @Override
            public void onDaySelect() {
                // Only logs the selection; the 1 is added because getMonth is zero-based here, the
                // same offset the other handlers use when they build date strings.
                final Day day = viewCalendar.getSelectedDay();
                Log.i(getClass().getName(), "Selected Day: "
                        + day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay());

            }

            @Override
            public void onItemClick(View v) {

                // Rebuilds both per-day lists from the event lists, registers a notification row
                // for each match, then shows the list for the active tab and rebinds the add
                // button to this day.
                final Day day = viewCalendar.getSelectedDay();
                nTitleList.clear();
                nIdList.clear();
                nStatusList.clear();
                nColorList.clear();
                nColor2List.clear();
                // Matches on year, zero-based month and day; getNotesData stores Event months
                // zero-based, so both sides use the same numbering.
                for (int i = 0; i < mNotesEventList.size(); i++) {
                    Event event = mNotesEventList.get(i);
                    if (day.getYear() == event.getYear() && day.getMonth() == event.getMonth() && day.getDay() == event.getDay()) {
                        nTitleList.add(event.getTitle());
                        nIdList.add(event.getmId());
                        nStatusList.add(event.getmStatus());
                        // The color is found by the event's id. Events are built from
                        // notesIdsList, so the id is present; if ids repeat, indexOf returns the
                        // first one's colors.
                        nColorList.add(notesColorList.get(notesIdsList.indexOf(event.getmId())));
                        nColor2List.add(notesColor2List.get(notesIdsList.indexOf(event.getmId())));
                        // Each matching note creates or retitles its notification row under
                        // category 1, with the tapped day as the date string; because of this,
                        // tapping a day writes to the notification table.
                        setNotification(event.getTitle(), day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay(), 1, Integer.parseInt(event.getmId()), Integer.parseInt(event.getmStatus()));
                    }
                }
                cTitleList.clear();
                cIdList.clear();
                cStatusList.clear();
                cColorList.clear();
                cColor2List.clear();
                for (int i = 0; i < mCheckEventList.size(); i++) {
                    Event event = mCheckEventList.get(i);
                    if (day.getYear() == event.getYear() && day.getMonth() == event.getMonth() && day.getDay() == event.getDay()) {
                        cTitleList.add(event.getTitle());
                        cIdList.add(event.getmId());
                        cStatusList.add(event.getmStatus());
                        cColorList.add(checkColorList.get(checkIdsList.indexOf(event.getmId())));
                        cColor2List.add(checkColor2List.get(checkIdsList.indexOf(event.getmId())));
                        // Checklist matches use category 2, so a note and a checklist with the
                        // same id keep separate notification rows.
                        setNotification(event.getTitle(), day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay(), 2, Integer.parseInt(event.getmId()), Integer.parseInt(event.getmStatus()));
                    }
                }
                // The panel stays hidden until the first tap, so the tab buttons before then
                // rebind an adapter that nobody can see.
                rl_calender_items.setVisibility(View.VISIBLE);

                // Both branches build the same RecyclerView setup; only the set of lists passed to
                // the adapter differs.
                if (isHandNotes) {
                    calender_recyclerView_adapter = new Calender_RecyclerView_Adapter(CalenderActivity.this, nStatusList, nIdList, nTitleList, nColorList, nColor2List);
                    rv_notesList = findViewById(R.id.rv_notesList);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CalenderActivity.this);
                    rv_notesList.setLayoutManager(layoutManager);
                    rv_notesList.setItemAnimator(new DefaultItemAnimator());
                    rv_notesList.setAdapter(calender_recyclerView_adapter);
                } else {
                    calender_recyclerView_adapter = new Calender_RecyclerView_Adapter(CalenderActivity.this, cStatusList, cIdList, cTitleList, cColorList, cColor2List);
                    rv_notesList = findViewById(R.id.rv_notesList);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CalenderActivity.this);
                    rv_notesList.setLayoutManager(layoutManager);
                    rv_notesList.setItemAnimator(new DefaultItemAnimator());
                    rv_notesList.setAdapter(calender_recyclerView_adapter);
                }
                // The listener added here reads isHandNotes and the n* and c* fields when it
                // fires, not copies, so one instance serves every later tap.
                if (!isRowListenerAdded)
                rv_notesList.addOnItemTouchListener(new RecyclerItemClickListener(CalenderActivity.this, rv_notesList, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // pos indexes whichever lists the current tab shows, and those lists still
                        // hold the most recently tapped day.
                        if (isHandNotes) {
                            Constants.isCalenderActivity = true;
                            Constants.isFromNotification = false;
                            Intent intent = new Intent(CalenderActivity.this, NotesActivity.class);
                            intent.putExtra("NOTES_ID", nIdList.get(pos));
                            intent.putExtra("NOTES_STATUS", nStatusList.get(pos));
                            startActivity(intent);
                            finish();
                        } else {
                            Constants.isCalenderActivity = true;
                            Constants.isFromNotification = false;
                            // Only the checklist id goes as an extra; the notes branch also sends
                            // the status.
                            Intent intent = new Intent(CalenderActivity.this, CheckListtActivity.class);
                            intent.putExtra("CHECKLIST_ID", cIdList.get(pos));
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, final int position) {

                        //creating a popup menu
                        final PopupMenu popup = new PopupMenu(CalenderActivity.this, view);
                        //inflating menu from xml resource
                        popup.inflate(R.menu.calender_menu);
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_delete:
                                        popup.dismiss();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CalenderActivity.this);
                                        builder.setMessage("Are you sure you want to delete permanently?").setCancelable(false)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // The interstitial shows only if one has already
                                                        // finished loading, and the delete goes ahead either
                                                        // way.
                                                        if (mInterstitialAd.isLoaded()) {
                                                            mInterstitialAd.show();
                                                        }
                                                        // Removes the item row and its notification row. The
                                                        // category passed, 1 or 2, must match the one
                                                        // setNotification used when it created the row.
                                                        if (isHandNotes) {
                                                            // delete from database
                                                            databaseHelper.deleteNote(Integer.valueOf(nIdList.get(position)));
                                                            databaseHelper.deleteNotification(Integer.valueOf(nIdList.get(position)), 1);
                                                        } else {
                                                            // delete from database
                                                            databaseHelper.deleteCheck(Integer.valueOf(cIdList.get(position)));
                                                            databaseHelper.deleteNotification(Integer.valueOf(cIdList.get(position)), 2);
                                                        }
                                                        // Restarting this activity runs onCreate again, so
                                                        // the lists, calendar tags and alarms are rebuilt
                                                        // from the database without the deleted row.
                                                        Intent intent = new Intent(CalenderActivity.this, CalenderActivity.class);
                                                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                                        startActivity(intent);
                                                        finish();

                                                    }
                                                })
                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alert = builder.create();
                                        alert.show();

                                        break;
                                    case R.id.action_reminder:
                                        Intent in = new Intent(CalenderActivity.this, EditAlarm.class);
                                        // The reminder screen receives the tapped day's note or
                                        // checklist through static Constants, not intent extras.
                                        Constants.notesId = Integer.parseInt(isHandNotes ? nIdList.get(position) : cIdList.get(position));
                                        // The category follows the same 1 for notes and 2 for
                                        // checklists rule as the notification rows.
                                        Constants.notesCategory = isHandNotes ? 1 : 2;
                                        startActivity(in);
                                        break;
                                }
                                return false;
                            }
                        });
                        //displaying the popup
                        popup.show();
                    }
                }));
                isRowListenerAdded = true;
                // The click listener is replaced on every tap, so the button always captures the
                // most recently tapped final day.
                add_notes.show();
                add_notes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isHandNotes) {
                            Constants.notes_calender_status = "1";
                            // The day becomes a yyyy/M/d string with month plus one, and
                            // milliseconds turns it into local midnight of that day. For example,
                            // a getMonth value of 0 gives the month text "1", which the "MM"
                            // pattern still accepts when parsing.
                            Constants.notes_calender_date = String.valueOf(milliseconds(day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay()));
                            Constants.isCalenderActivity = true;
                            Constants.isFromNotification = false;
                            startActivity(new Intent(CalenderActivity.this, NotesActivity.class));
                            finish();
                        } else {
                            Constants.notes_calender_status = "1";
                            Constants.notes_calender_date = String.valueOf(milliseconds(day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay()));
                            Constants.isCalenderActivity = true;
                            Constants.isFromNotification = false;
                            startActivity(new Intent(CalenderActivity.this, CheckListtActivity.class));
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onDataUpdate() {
                Log.i(getClass().getName(), "Data Updated");
            }

            @Override
            public void onMonthChange() {
                Log.i(getClass().getName(), "Month Changed. " +
                        "Current Year: " + viewCalendar.getYear()
                        + ", Current Month: " + (viewCalendar.getMonth() + 1));
            }

            @Override
            public void onWeekChange(int position) {
                Log.i(getClass().getName(), "Week Changed. " +
                        "Current Year: " + viewCalendar.getYear() +
                        ", Current Month: " + (viewCalendar.getMonth() + 1) +
                        ", Current Week position of Month: " + position);
            }
        });

        // Must come after setAdapter, because addEventTag works on the calendar view.
        // getNotificationList then re-arms every stored alarm.
        getNotesData();
        getCheckListData();
        getNotificationList();

        btnCollapse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon and isExpanded are set in the same branch, so the image always shows
                // the action the next click will take.
                if (isExpanded) {
                    btnCollapse.setBackgroundResource(R.drawable.expand_button);
                    viewCalendar.collapse(500);
                    isExpanded = false;
                } else {
                    btnCollapse.setBackgroundResource(R.drawable.collaps);
                    viewCalendar.expand(500);
                    isExpanded = true;
                }
            }
        });

        btn_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_notes.setImageResource(R.drawable.note_active);
                btn_check_list.setImageResource(R.drawable.check_normal_list);
                isHandNotes = true;
                // Rebinds to the lists from the last tapped day. Before any tap they are empty, so
                // the adapter has no rows.
                calender_recyclerView_adapter = new Calender_RecyclerView_Adapter(CalenderActivity.this, nStatusList, nIdList, nTitleList, nColorList, nColor2List);
                rv_notesList = findViewById(R.id.rv_notesList);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CalenderActivity.this);
                rv_notesList.setLayoutManager(layoutManager);
                rv_notesList.setItemAnimator(new DefaultItemAnimator());
                rv_notesList.setAdapter(calender_recyclerView_adapter);
            }
        });

        btn_check_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_notes.setImageResource(R.drawable.note_normal);
                btn_check_list.setImageResource(R.drawable.check_active_list);
                isHandNotes = false;

                // Mirrors the notes tab but passes the c* lists. Setting isHandNotes first makes
                // later row taps open checklists.
                calender_recyclerView_adapter = new Calender_RecyclerView_Adapter(CalenderActivity.this, cStatusList, cIdList, cTitleList, cColorList, cColor2List);
                rv_notesList = findViewById(R.id.rv_notesList);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CalenderActivity.this);
                rv_notesList.setLayoutManager(layoutManager);
                rv_notesList.setItemAnimator(new DefaultItemAnimator());
                rv_notesList.setAdapter(calender_recyclerView_adapter);
            }
        });
        // Created at the end of onCreate; the delete dialog only uses it after a user tap, which
        // comes once onCreate has finished.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            // Loads the next ad when one is closed, so a later delete can find a loaded ad ready
            // to show.
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    private void requestNewInterstitial() {
        // Builds a request with a fixed test-device entry and loads it into the single shared
        // interstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("727DB31F0A380055DCD9968596476DC3").build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Initializes the ads SDK with the app id string, then loads the banner. The banner becomes
     * visible only in onAdLoaded, and nothing happens if the view was not found.
     */
    public void initAdView() {
        MobileAds.initialize(this,
                getResources().getString(R.string.app_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("727DB31F0A380055DCD9968596476DC3").build();
        if (mAdView != null) {
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Clears and refills the six notes lists from getCalenderNotesData, adding a row to all six at
     * once so the lists stay the same length. The date column is kept as raw text, which
     * getNotesData later reads as epoch milliseconds.
     */
    private void initNoteData() {
        notesIdsList.clear();
        notesTitleList.clear();
        notesStatusList.clear();
        notesColorList.clear();
        notesColor2List.clear();
        notesDateList.clear();
        Cursor cursor = databaseHelper.getCalenderNotesData();
        // Checking getCount before moveToFirst lets an empty result skip the loop, and the cursor
        // is closed on both paths.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Rows flagged as deleted, with a status other than 0, are skipped entirely,
                    // so they never reach the calendar.
                    if (cursor.getInt(cursor.getColumnIndex("Notes_Delete_Status")) == 0) {
                        notesIdsList.add(cursor.getString(cursor.getColumnIndex("Notes_ID")));
                        notesTitleList.add(cursor.getString(cursor.getColumnIndex("Notes_Title")));
                        // The same stored color number selects both the text color and the title
                        // color, from two different palettes.
                        notesColorList.add(mColorPaletteTextBackground.get(cursor.getInt(cursor.getColumnIndex("Notes_Color"))));
                        notesColor2List.add(mColorPaletteTitleBackground.get(cursor.getInt(cursor.getColumnIndex("Notes_Color"))));
                        notesStatusList.add(cursor.getString(cursor.getColumnIndex("Notes_Status")));
                        notesDateList.add(cursor.getString(cursor.getColumnIndex("Notes_Calender_Date")));
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        Log.d("notesIdsList", notesIdsList.toString());
        Log.d("notesTitleList", notesTitleList.toString());
        Log.d("notesDateList", notesDateList.toString());
    }

    private void initCheckListData() {
        checkIdsList.clear();
        checkStatusList.clear();
        checkTitleList.clear();
        checkColorList.clear();
        checkColor2List.clear();
        checkDateList.clear();
        Cursor cursor = databaseHelper.getCalenderCheckListData();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Uses the same deleted-row filter as the notes, here on the checklist column.
                    if (cursor.getInt(cursor.getColumnIndex("Checklist_Delete_Status")) == 0) {
                        checkIdsList.add(cursor.getString(cursor.getColumnIndex("Checklist_ID")));
                        checkTitleList.add(cursor.getString(cursor.getColumnIndex("Checklist_Title")));
                        // The checklist color column indexes both palettes in the same way as the
                        // notes color.
                        checkColorList.add(mColorPaletteTextBackground.get(cursor.getInt(cursor.getColumnIndex("Checklist_Notes_Color"))));
                        checkColor2List.add(mColorPaletteTitleBackground.get(cursor.getInt(cursor.getColumnIndex("Checklist_Notes_Color"))));
                        checkStatusList.add(cursor.getString(cursor.getColumnIndex("Checklist_Status")));
                        checkDateList.add(cursor.getString(cursor.getColumnIndex("Checklist_Calender_Date")));
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        Log.d("checkIdsList", checkIdsList.toString());
        Log.d("checkTitleList", checkTitleList.toString());
        Log.d("checkDateList", checkDateList.toString());
    }

    ArrayList<Event> mNotesEventList = new ArrayList<>();
    ArrayList<Event> mCheckEventList = new ArrayList<>();

    /**
     * Rebuilds mNotesEventList and adds one calendar tag per note. The first try step converts the
     * stored date, and the second splits it into calendar fields.
     */
    private void getNotesData() {
        mNotesEventList.clear();
        for (int i = 0; i < notesDateList.size(); i++) {
            String convDate = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String title = "", id = "", status = "", color_code = "", color_code2 = "";
            try {
                // Long.valueOf throws on null or non-numeric text; that note is then skipped after
                // a toast, with no tag added. The formatter zero-pads its output, so splitting on
                // "/" always gives three parts.
                convDate = sdf.format(new Date(Long.valueOf(notesDateList.get(i))));
                title = notesTitleList.get(i);
                id = notesIdsList.get(i);
                status = notesStatusList.get(i);
                color_code = notesColorList.get(i);
                color_code2 = notesColor2List.get(i);
            } catch (Exception e) {
                Toast.makeText(CalenderActivity.this, "Please Update your app", Toast.LENGTH_SHORT).show();
                continue;
            }
            try {
                String[] date = convDate.split("/");
                String year = date[0];
                String month = date[1];
                String day = date[2];

                // Months are shifted to zero-based: formatted "07" parses to 7 and is stored as 6.
                // The tag and the Event get identical values, so what is drawn and what a tap
                // matches stay the same.
                viewCalendar.addEventTag(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), title, id, status, color_code, color_code2);
                mNotesEventList.add(new Event(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), title, id, status, color_code, color_code2));
            } catch (Exception e) {
            }
        }
    }


    /**
     * Works like getNotesData over the checklist lists, but the date conversion and list reads sit
     * outside the try.
     */
    private void getCheckListData() {
        mCheckEventList.clear();
        for (int i = 0; i < checkDateList.size(); i++) {
            String convDate = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            // A non-numeric date here is not caught inside this method, so the exception leaves
            // getCheckListData.
            convDate = sdf.format(new Date(Long.valueOf(checkDateList.get(i))));
            String title = checkTitleList.get(i);
            String id = checkIdsList.get(i);
            String status = checkStatusList.get(i);
            String color_code = checkColorList.get(i);
            String color_code2 = checkColor2List.get(i);

            try {
                String[] date = convDate.split("/");
                String year = date[0];
                String month = date[1];
                String day = date[2];
                viewCalendar.addEventTag(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), title, id, status, color_code, color_code2);
                mCheckEventList.add(new Event(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), title, id, status, color_code, color_code2));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Arms one exact wake-up alarm per stored notification row, sent to NotificationReciever. If
     * there are no rows, it cancels the notification with id 1.
     */
    public void getNotificationList() {
        Cursor cursor = databaseHelper.getNotificationsData();
        if (cursor.moveToFirst()) {
            do {
                Intent intent = new Intent(CalenderActivity.this, NotificationReciever.class);
                // The request code is the row's Notification_ID. The same code and the same intent
                // give the same PendingIntent, so setExact replaces that row's earlier alarm
                // instead of adding a second one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(CalenderActivity.this, cursor.getInt(cursor.getColumnIndex("Notification_ID")), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, cursor.getLong(cursor.getColumnIndex("Notification_Date")), pendingIntent);
            } while (cursor.moveToNext());
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        }
        cursor.close();
    }

    /**
     * date is a yyyy/M/d string of the tapped day.
     */
    private void setNotification(String title, String date, int category, int notesId, int notesStatus) {
        // Local midnight of the tapped day, or 0 if parsing fails.
        Long milliSeconds = milliseconds(date);
        Cursor cursor = databaseHelper.getNotificationByID(notesId, category);
        // Rows are keyed by the pair of item id and category. An existing row only gets its title
        // updated and keeps its time, while a new row gets the day's midnight.
        if (cursor.getCount() > 0) {
            databaseHelper.UpdateNotification(title, notesId, category);
        } else {
            databaseHelper.CreateNotification(title, milliSeconds, category, notesId);
        }
        cursor.close();
    }

    /**
     * Parses a yyyy/MM/dd or yyyy/M/d string in the device time zone and returns its epoch
     * milliseconds. It returns 0, the epoch itself, when a ParseException is thrown.
     */
    public long milliseconds(String date) {
        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy/MM/dd");
        long timeInMilliseconds = 0;
        try {
            Date mDate = mSDF.parse(date);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly and finishes, because the screens that open this one
        // finish themselves and leave no back stack to return to.
        startActivity(new Intent(CalenderActivity.this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the same alarms as getNotificationList, with the same request codes, so the
        // stored ones are replaced rather than duplicated; unlike getNotificationList, it cancels
        // nothing when the table is empty.
        Cursor cursor = databaseHelper.getNotificationsData();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Intent intent = new Intent(CalenderActivity.this, NotificationReciever.class);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CalenderActivity.this, cursor.getInt(cursor.getColumnIndex("Notification_ID")), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, cursor.getLong(cursor.getColumnIndex("Notification_Date")), pendingIntent);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Repeats the onResume re-arming when the screen is left, so alarms reflect any
        // notification rows written here, such as those created by day taps.
        Cursor cursor = databaseHelper.getNotificationsData();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Intent intent = new Intent(CalenderActivity.this, NotificationReciever.class);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CalenderActivity.this, cursor.getInt(cursor.getColumnIndex("Notification_ID")), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, cursor.getLong(cursor.getColumnIndex("Notification_Date")), pendingIntent);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }
}
