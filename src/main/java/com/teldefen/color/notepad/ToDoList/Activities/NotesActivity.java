/*
 * Shows one note for reading or editing and writes every title or text change straight to the
 * database through DatabaseHelper. onCreate picks the mode from the intent extras: no extras gives
 * a blank editable note, a known NOTES_ID loads that row read-only, and an unknown id starts
 * editable with a fallback id. The fields isNew, notes_id and readOnly are shared by all the
 * listeners: the first text change inserts a row and sets notes_id, later changes update that row,
 * and readOnly picks which popup menu appears. The popup drives status, color, reminder, share,
 * delete and trash actions, and onBackPressed routes back to the calendar, main or trash screen
 * based on static flags in Constants.
 */
package com.teldefen.color.notepad.ToDoList.Activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.teldefen.color.notepad.ToDoList.Adapters.ColorGridViewAdapter;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;
import com.teldefen.color.notepad.ToDoList.Reciever.AlarmReceiver;
import com.teldefen.color.notepad.ToDoList.Reciever.NotificationReciever;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;
import com.teldefen.color.notepad.ToDoList.Utils.LineEditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class NotesActivity extends AppCompatActivity {

    /**
     * True until a row exists for this note. While it is true, the next title or text change
     * inserts a row instead of updating one and then sets it to false.
     */
    Boolean isNew = true;
    EditText et_title;
    ImageView iv_edit, menu;
    LineEditText let_note;
    /**
     * Parallel palettes: the same colorPosition indexes the title-bar color here and the note-body
     * color below. The grid offers as many choices as the title palette has, so the text palette
     * needs at least that many entries.
     */
    private ArrayList<String> mColorPaletteTitleBackground;
    private ArrayList<String> mColorPaletteTextBackground;
    /**
     * Timestamp pattern written with every insert and update: abbreviated US month, day, then
     * 12-hour time with AM/PM, with no year or seconds.
     */
    DateFormat dateFormat = new SimpleDateFormat("MMM dd h:mm a", Locale.US);
    DatabaseHelper db;
    /**
     * notes_id is kept as a String and parsed with Integer.valueOf at each database call. It is
     * null only for a blank note until the first change inserts a row. A notes_status of "1" is
     * what the check action stores, and it selects the checked menu layouts.
     */
    String notes_id, notes_status;
    Random randomizer = new Random();
    /**
     * True only while a stored note is shown read-only. It turns false once editing starts, for a
     * new note or when the id had no row, and it selects which popup menu is inflated.
     */
    Boolean readOnly = true;
    Alarm alarm;
    InterstitialAd mInterstitialAd;
    /**
     * Click counter shared by the title and note fields. Each click schedules a check 300 ms later
     * that reads the count and then resets it to 0.
     */
    Integer tap = 0;
    AlarmManager mAlarmManager;
    RelativeLayout titlebar;
    ProgressBar pb;
    /**
     * Index into both palettes. Index 0 is special: the title bar takes a fixed literal color
     * instead of the title palette's first entry.
     */
    int colorPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        db = new DatabaseHelper(this);
        alarm = new Alarm(this);

        // Every entry is later passed to Color.parseColor, so each must be a color string it
        // accepts, such as "#RRGGBB", or parsing throws.
        mColorPaletteTitleBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.title_color)));
        mColorPaletteTextBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.text_color)));

        titlebar = findViewById(R.id.titlebar);
        pb = findViewById(R.id.progressBar);
        iv_edit = findViewById(R.id.edit);
        menu = findViewById(R.id.menu);
        let_note = findViewById(R.id.note);
        et_title = findViewById(R.id.title);
        // Used by cancelAlarmTone and notificationList to cancel and schedule broadcasts.
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Bundle extras = getIntent().getExtras();

        // With no extras the note starts blank and editable. notes_id stays null until the first
        // keystroke inserts a row.
        if (extras == null) {
            notes_id = null;
            notes_status = null;
            readOnly = false;
        } else {
            // NOTES_ID must parse as an integer, because Integer.valueOf throws
            // NumberFormatException on null or non-numeric text.
            notes_id = extras.getString("NOTES_ID");
            notes_status = extras.getString("NOTES_STATUS");
            Cursor rs = db.getDataFromNotesByID(Integer.valueOf(notes_id));
            if (rs.getCount() > 0) {
                // An existing note opens read-only with the edit icon shown. isNew is false so
                // text changes update the row instead of inserting a new one.
                let_note.setFocusable(false);
                let_note.setCursorVisible(false);
                et_title.setFocusable(false);
                et_title.setCursorVisible(false);
                isNew = false;
                et_title.setBackgroundColor(Color.TRANSPARENT);
                iv_edit.setVisibility(View.VISIBLE);
                // Each row with this id is visited. If more than one matched, the last row's
                // title, text and color are the ones left on screen.
                if (rs.moveToFirst())
                    do {
                        et_title.setTextColor(Color.WHITE);
                        et_title.setText(rs.getString(rs.getColumnIndex("Notes_Title")));
                        let_note.setText(rs.getString(rs.getColumnIndex("Notes_Text")));
                        colorPosition = rs.getInt(rs.getColumnIndex("Notes_Color"));
                        // Index 0 keeps the fixed title-bar color and takes only the body color
                        // from the palette. Any other index, for example 3, takes entry 3 of both
                        // palettes.
                        if(colorPosition==0){
                            titlebar.setBackgroundColor(Color.parseColor("#2196f3"));
                            let_note.setBackgroundColor(Color.parseColor(mColorPaletteTextBackground.get(colorPosition)));
                        }else {
                            titlebar.setBackgroundColor(Color.parseColor(mColorPaletteTitleBackground.get(colorPosition)));
                            let_note.setBackgroundColor(Color.parseColor(mColorPaletteTextBackground.get(colorPosition)));
                        }
                    } while (rs.moveToNext());
            } else {
                // No stored row has this id. notes_id falls back to the last row's Notes_ID, or 1
                // on an empty table. isNew stays true, so the first keystroke still inserts a row
                // and replaces notes_id with the new row's id.
                readOnly = false;
                Cursor rs1 = db.getNotesData();
                if (rs1.getCount() == 0)
                    notes_id = "1";
                else {
                    rs1.moveToLast();
                    notes_id = String.valueOf(rs1.getInt(rs1.getColumnIndex("Notes_ID")));

                }
                rs1.close();
            }
            rs.close();

        }
        // The layout is chosen fresh on every click from Constants.trash, readOnly, notes_status
        // and Constants.isReminderEnabled, so it reflects edits or reminder changes made since the
        // last click.
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final PopupMenu popup = new PopupMenu(NotesActivity.this, v);
                // In a read-only live note, four layouts cover checked or unchecked status crossed
                // with reminder on or off. For example, notes_status "1" with reminders off
                // inflates disabled_note_menu_checked.
                if (Constants.trash == 0 && readOnly) {
                    if ("1".equals(notes_status) && Constants.isReminderEnabled == false) {
                        popup.inflate(R.menu.disabled_note_menu_checked);
                    } else if ("1".equals(notes_status) && Constants.isReminderEnabled == true) {
                        popup.inflate(R.menu.disabled_note_menu_checked_re);
                    } else if (!"1".equals(notes_status) && Constants.isReminderEnabled == false) {
                        popup.inflate(R.menu.disabled_note_menu_unchecked);
                    } else if (!"1".equals(notes_status) && Constants.isReminderEnabled == true) {
                        popup.inflate(R.menu.disabled_note_menu_unchecked_re);
                    }
                } else if (Constants.trash == 0 && !readOnly && Constants.isReminderEnabled == true) {
                    popup.inflate(R.menu.reminder_enabled_note_menu);
                } else if (Constants.trash == 0 && !readOnly && Constants.isReminderEnabled == false) {
                    popup.inflate(R.menu.reminder_disabled_note_menu);
                } else if (Constants.trash == 1) {
                    popup.inflate(R.menu.popup_restore_menu);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // A note without a row is stored first, as its first keystroke stores it
                        // (the title watcher inserts it); Share needs no row.
                        if (isNew && item.getItemId() != R.id.navigation_send)
                            et_title.setText(et_title.getText());

                        switch (item.getItemId()) {
                            // Marks the note done with status 1. If getNotificationByID(id, 1)
                            // finds a row, that notification is deleted and notificationList
                            // re-arms the ones that remain.
                            case R.id.navigation_check:
                                db.UpdateNotesStatus(1, Integer.valueOf(notes_id));
                                Cursor rs1 = db.getNotificationByID(Integer.valueOf(notes_id), 1);
                                if (rs1.getCount() > 0) {
                                    db.deleteNotification(Integer.valueOf(notes_id), 1);
                                    notificationList();
                                }
                                rs1.close();
                                popup.dismiss();
                                break;
                            // Mirrors the check case with status 0, and it also drops the note's
                            // pending notification.
                            case R.id.navigation_uncheck:
                                db.UpdateNotesStatus(0, Integer.valueOf(notes_id));
                                Cursor rs2 = db.getNotificationByID(Integer.valueOf(notes_id), 1);
                                if (rs2.getCount() > 0) {
                                    db.deleteNotification(Integer.valueOf(notes_id), 1);
                                    notificationList();
                                }
                                rs2.close();
                                popup.dismiss();
                                break;
                            // The subject is the title. For title "Shop" and text "milk" the body
                            // becomes "Shop", four newlines, "Here is Notes Text", a newline,
                            // "milk" and two newlines. Any exception from starting the chooser is
                            // caught and ignored so the popup still closes.
                            case R.id.navigation_send:
                                try {
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, et_title.getText().toString());
                                    String subtitle = et_title.getText().toString() + "\n\n";
                                    String title = subtitle + "\n\nHere is Notes Text" + "\n";
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, title + let_note.getText().toString() + "\n\n");
                                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                                } catch (Exception e) {

                                }
                                popup.dismiss();
                                break;
                            case R.id.navigation_drawer_colors:
                                // colorDialog saves the pick under the current notes_id, which the
                                // row-creating setText above has already set for a new note.
                                colorDialog();
                                popup.dismiss();
                                break;
                            case R.id.navigation_drawer_reminder:
                                // EditAlarm gets the note id and category 1 through static
                                // Constants fields rather than intent extras, so they must be set
                                // before startActivity.
                                Intent intent = new Intent(NotesActivity.this, EditAlarm.class);
                                Constants.notesId = Integer.valueOf(notes_id);
                                Constants.notesCategory = 1;
                                startActivity(intent);
                                break;
                            case R.id.navigation_drawer_delete:
                                removeItemDialog("Are you sure you want to delete?", "");
                                popup.dismiss();
                                break;
                            case R.id.navigation_drawer_de_reminder:
                                // cancelAlarmTone reads the alarm's id, so this path expects an
                                // alarm row to exist for the note. The alarm row is then deleted,
                                // the timestamp refreshed and the global reminder flag cleared
                                // before onResume is called directly.
                                cancelAlarmTone(db.getNotesAlarmByID(NotesActivity.this, Integer.valueOf(notes_id)));
                                db.deleteNotesAlarmByID(Integer.valueOf(notes_id));
                                db.UpdateNotesTime(dateFormat.format(Calendar.getInstance().getTime()), Integer.valueOf(notes_id));
                                Constants.isReminderEnabled = false;
                                onResume();
                                break;
                            case R.id.navigation_drawer_restore:
                            case R.id.navigation_drawer_delete_item:
                                // In the trash: restore sets delete status 0, delete removes the
                                // note for good; both go back to the trash list.
                                if (item.getItemId() == R.id.navigation_drawer_restore)
                                    db.UpdateNoteDeleteStatus(Integer.valueOf(notes_id), 0);
                                else
                                    db.deleteNote(Integer.valueOf(notes_id));
                                startActivity(new Intent(NotesActivity.this, TrashActivity.class));
                                finish();
                                break;

                            default:
                                break;
                        }
                        // Returning false tells PopupMenu the item was not handled here. Each case
                        // dismisses or navigates on its own.
                        return false;
                    }
                });

                popup.show();
            }
        });

        // Taps counted within 300 ms: one shows a hint, two switch to edit mode
        et_title = findViewById(R.id.title);
        et_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap posts its own runnable, so the first one to fire decides and resets tap
                // to 0, and later ones see 0 and do nothing. Three quick taps reach 3, match
                // neither branch and are dropped.
                tap++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // While Constants.trash is not 0, taps never unlock editing.
                        if (tap == 1 && Constants.trash == 0) {
                            if (readOnly)
                                Toast.makeText(NotesActivity.this, "Double tap to edit.", Toast.LENGTH_SHORT).show();
                        } else if (tap == 2 && Constants.trash == 0) {
                            iv_edit.setVisibility(View.GONE);
                            et_title.setTextColor(Color.BLACK);
                            et_title.setBackgroundColor(Color.WHITE);
                            let_note.setFocusableInTouchMode(true);
                            let_note.setFocusable(true);
                            let_note.setCursorVisible(true);
                            et_title.setFocusableInTouchMode(true);
                            et_title.setFocusable(true);
                            et_title.setCursorVisible(true);

                            displayKeyboards();
                            let_note.setSelection(let_note.getText().length());
                            // Clearing readOnly switches the popup to the editing layouts and
                            // stops the hint toast.
                            readOnly = false;
                        }
                        tap = 0;
                    }
                }, 300);
            }
        });

        // The note field repeats the title's tap logic and shares the same counter, so one tap on
        // the title and one on the note within 300 ms also count as a double tap.
        let_note = findViewById(R.id.note);
        let_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tap++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tap == 1 && Constants.trash == 0) {
                            if (readOnly)
                                Toast.makeText(NotesActivity.this, "Double tap to edit.", Toast.LENGTH_SHORT).show();
                        } else if (tap == 2 && Constants.trash == 0) {
                            iv_edit.setVisibility(View.GONE);
                            et_title.setTextColor(Color.BLACK);
                            et_title.setBackgroundColor(Color.WHITE);
                            let_note.setFocusableInTouchMode(true);
                            let_note.setFocusable(true);
                            let_note.setCursorVisible(true);
                            et_title.setFocusableInTouchMode(true);
                            et_title.setFocusable(true);
                            et_title.setCursorVisible(true);

                            displayKeyboards();

                            let_note.setSelection(let_note.getText().length());
                            readOnly = false;
                        }
                        tap = 0;
                    }
                }, 300);

            }
        });

        // The edit icon unlocks editing at once with the same steps as a double tap, with no tap
        // window.
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_edit.setVisibility(View.GONE);
                et_title.setTextColor(Color.BLACK);
                et_title.setBackgroundColor(Color.WHITE);
                let_note.setFocusableInTouchMode(true);
                let_note.setFocusable(true);
                et_title.setFocusableInTouchMode(true);
                et_title.setFocusable(true);
                let_note.setCursorVisible(true);
                et_title.setCursorVisible(true);
                displayKeyboards();
                let_note.setSelection(let_note.getText().length());
                readOnly = false;
            }
        });

        // Every keystroke writes to the database. On a new note the first change inserts a row
        // with the title, timestamp, color, text and the calendar status and date from Constants;
        // later changes update only the text and timestamp.
        let_note.addTextChangedListener(new TextWatcher() {

            Cursor rs;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isNew) {
                    db.CreateNoteTable(et_title.getText().toString(), dateFormat.format(Calendar.getInstance().getTime()), colorPosition, s.toString(), Constants.notes_calender_status, Constants.notes_calender_date);
                    // The new row's id is found by rereading the calendar list or the plain notes
                    // list, chosen by the calendar status, and taking the last row's Notes_ID.
                    // This relies on the fresh row coming last in that query.
                    if (Constants.notes_calender_status == "1" || Constants.notes_calender_status.contains("1"))
                        rs = db.getCalenderNotesData();
                    else
                        rs = db.getNotesData();
                    rs.moveToLast();
                    notes_id = String.valueOf(rs.getInt(rs.getColumnIndex("Notes_ID")));
                    rs.close();
                    isNew = false;
                } else {
                    db.UpdateNoteText(s.toString(), dateFormat.format(Calendar.getInstance().getTime()), Integer.valueOf(notes_id));
                }

            }

            // Shows the progress bar on every change and hides it 2 seconds later. Each change
            // posts its own hide, so while typing continues the bar can vanish 2 seconds after an
            // earlier keystroke.
            public void afterTextChanged(Editable s) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                pb.setVisibility(View.VISIBLE);
            }
        });


        // Mirrors the note watcher but updates only the title. Its insert reads the body from
        // let_note, so whichever field changes first stores both.
        et_title.addTextChangedListener(new TextWatcher() {

            Cursor rs;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isNew) {
                    db.CreateNoteTable(et_title.getText().toString(), dateFormat.format(Calendar.getInstance().getTime()), colorPosition, let_note.getText().toString(), Constants.notes_calender_status, Constants.notes_calender_date);
                    if (Constants.notes_calender_status == "1" || Constants.notes_calender_status.contains("1"))
                        rs = db.getCalenderNotesData();
                    else
                        rs = db.getNotesData();
                    rs.moveToLast();
                    notes_id = String.valueOf(rs.getInt(rs.getColumnIndex("Notes_ID")));
                    rs.close();
                    isNew = false;
                } else {
                    db.UpdateNoteTitle(s.toString(), dateFormat.format(Calendar.getInstance().getTime()), Integer.valueOf(notes_id));
                }

            }

            public void afterTextChanged(Editable s) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                pb.setVisibility(View.VISIBLE);
            }
        });

        // The interstitial is shown by removeItemDialog once it has loaded. onAdClosed starts
        // loading the next one so a fresh ad can be ready for a later delete.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


    }

    /**
     * toggleSoftInputFromWindow toggles the keyboard using the note field's window token, so
     * calling it while the keyboard is already up hides it.
     */
    private void displayKeyboards() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInputFromWindow(
                    let_note.getApplicationWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * AlarmManager.cancel matches a PendingIntent by target and request code. This finds the alarm
     * only if it was scheduled for AlarmReceiver with alarm.getId(), cast to int, as the request
     * code.
     */
    public void cancelAlarmTone(Alarm alarm) {
        Intent intent = new Intent(NotesActivity.this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(NotesActivity.this, (int) alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(pendingIntent);
    }

    /**
     * Yes goes to the calendar or the main screen depending on Constants.isCalenderActivity, then
     * finishes this activity with a fade. No only closes the dialog and leaves the note open.
     */
    public void exitDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Constants.isCalenderActivity == true) {
                            Intent intent = new Intent(NotesActivity.this, CalenderActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        } else {
                            Intent intent = new Intent(NotesActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Yes moves the note to the trash by setting delete status 1 instead of deleting the row,
     * cancels its alarm if one exists, drops its notification and returns to the main screen. An
     * interstitial is shown first if one has loaded.
     */
    public void removeItemDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        // The alarm is reloaded here instead of reusing the field set in onCreate.
                        // A null result means the note has no reminder, so nothing is cancelled.
                        alarm = db.getNotesAlarmByID(NotesActivity.this, Integer.valueOf(notes_id));

                        if (alarm != null)
                            cancelAlarmTone(alarm);

                        // Delete status 1 is the value that the trash restore action resets to 0.
                        db.UpdateNoteDeleteStatus(Integer.valueOf(notes_id), 1);
                        Cursor rs1 = db.getNotificationByID(Integer.valueOf(notes_id), 1);

                        if (rs1.getCount() > 0) {
                            db.deleteNotification(Integer.valueOf(notes_id), 1);
                            notificationList();
                        }
                        rs1.close();
                        Intent intent = new Intent(NotesActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }



    /**
     * Re-arms an exact RTC_WAKEUP alarm for every stored notification at its Notification_Date in
     * epoch milliseconds, using Notification_ID as the request code. With FLAG_UPDATE_CURRENT and
     * the same code, an alarm already scheduled is replaced rather than added twice. Below KitKat
     * nothing is scheduled.
     */
    public void notificationList() {
        Cursor rs = db.getNotificationsData();
        if (rs.moveToFirst()) {
            do {
                Intent intent = new Intent(NotesActivity.this, NotificationReciever.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(NotesActivity.this, rs.getInt(rs.getColumnIndex("Notification_ID")), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, rs.getLong(rs.getColumnIndex("Notification_Date")), pendingIntent);

            } while (rs.moveToNext());
        } else {
            // With no notification rows left, the notification shown with id 1 is cancelled.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(1);
        }
        rs.close();
    }

    /**
     * Builds a request that marks one device as a test device and starts loading. isLoaded in
     * removeItemDialog turns true only after this load completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("727DB31F0A380055DCD9968596476DC3")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * The grid lists the title palette. A pick stores its index with a fresh timestamp, applies
     * colors by the same index-0 rule as onCreate and closes the dialog. The colors show at once
     * without reloading the note.
     */
    private void colorDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_colors);
        dialog.setCancelable(true);
        GridView gridView = dialog.findViewById(R.id.gridView);
        gridView.setAdapter(new ColorGridViewAdapter(this, mColorPaletteTitleBackground));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorPosition=position;
                db.UpdateNoteColor(colorPosition, dateFormat.format(Calendar.getInstance().getTime()), Integer.valueOf(notes_id));

                if(position==0){
                    titlebar.setBackgroundColor(Color.parseColor("#2196f3"));
                    let_note.setBackgroundColor(Color.parseColor(mColorPaletteTextBackground.get(position)));
                }else{
                titlebar.setBackgroundColor(Color.parseColor(mColorPaletteTitleBackground.get(position)));
                    let_note.setBackgroundColor(Color.parseColor(mColorPaletteTextBackground.get(position)));
                }
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    @Override
    public void onBackPressed() {
        // Checking for fragment count on backstack
        if (this.getFragmentManager().getBackStackEntryCount() == 0) {
            if (Constants.trash == 0) {
                try {
                    // The check reads the stored row through getNotesTitle and getNotesText, not
                    // the fields on screen, so it sees what the watchers wrote.
                    if (db.getNotesTitle(Integer.valueOf(notes_id)).equals("") && db.getNotesText(Integer.valueOf(notes_id)).equals("")) {
                        exitDialog("Do you want to discard?", "You have not written text in any of the text fields.");
                    } else {
                        if (Constants.isCalenderActivity == true) {
                            Intent intent = new Intent(NotesActivity.this, CalenderActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        } else if (Constants.isFromNotification == true) {
                            finish();
                        } else {
                            Intent intent = new Intent(NotesActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as a null notes_id failing to parse for a blank
                    // note that was never typed in, also leads to the discard dialog.
                    exitDialog("Do you want to discard?", "You have not written text in any of the text fields.");
                }
            } else {
                // In the trash, Back always returns to the trash list.
                Intent intent = new Intent(NotesActivity.this, TrashActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        } else {
            // this will pop the current fragment
            this.getFragmentManager().popBackStack();
        }

    }
}
