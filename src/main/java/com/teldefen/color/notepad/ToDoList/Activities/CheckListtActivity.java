/*
 * Keeps one checklist and its items in step with the database while the user works. Each title
 * keystroke, added item, tick, item edit, deletion and colour pick writes straight through
 * DatabaseHelper, then calls saved() to stamp the update time. The row is created lazily by
 * createRow(), so a null checklist_id means nothing is stored yet, and every later write relies on
 * it being set. Shared static flags in Constants steer the screen: trash decides whether editing
 * or the restore menu applies, isReminderEnabled picks the reminder menu, and isCalenderActivity
 * or isFromNotification picks where back leads.
 */
package com.teldefen.color.notepad.ToDoList.Activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.teldefen.color.notepad.ToDoList.Adapters.ColorGridViewAdapter;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;
import com.teldefen.color.notepad.ToDoList.Reciever.AlarmReceiver;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The checklist editor, opened with the extra "CHECKLIST_ID" for a stored checklist or without it
 * for a new one.
 */
public class CheckListtActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Null until this checklist has a database row: the first title change or added item inserts
     * it.
     */
    Integer checklist_id;
    /**
     * et_title both shows and edits the title; et_new_item is the input of the add row, which is
     * hidden while read-only.
     */
    EditText et_title, et_new_item;
    ImageView iv_edit, menu;
    LinearLayout ll_items, ll_body, ll_add_row;
    RelativeLayout titlebar;
    ProgressBar pb;
    /**
     * Parallel palettes read from resources: applyColor uses one index into both, so text_color
     * needs at least as many entries as title_color, whose size sets the choices in the colour
     * grid.
     */
    private ArrayList<String> mColorPaletteTitleBackground;
    private ArrayList<String> mColorPaletteTextBackground;
    /**
     * Format of the update stamp written by now(): abbreviated month, day, 12-hour time and AM/PM,
     * with Locale.US keeping month names and AM/PM in English on any device language.
     */
    DateFormat dateFormat = new SimpleDateFormat("MMM dd h:mm a", Locale.US);
    DatabaseHelper db;
    AlarmManager mAlarmManager;
    /**
     * True only while a stored checklist is shown read-only.
     */
    Boolean readOnly = false;
    /**
     * Taps on the title seen in the current 300 ms window, reset to 0 by the delayed check.
     */
    Integer tap = 0;
    /**
     * Index into both colour palettes, saved as Checklist_Notes_Color.
     */
    int colorPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);

        db = new DatabaseHelper(this);
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mColorPaletteTitleBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.title_color)));
        mColorPaletteTextBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.text_color)));

        titlebar = findViewById(R.id.titlebar);
        pb = findViewById(R.id.progressBar);
        iv_edit = findViewById(R.id.edit);
        menu = findViewById(R.id.menu);
        et_title = findViewById(R.id.title);
        ll_body = findViewById(R.id.body);
        ll_items = findViewById(R.id.items);
        ll_add_row = findViewById(R.id.add_row);
        et_new_item = findViewById(R.id.new_item);

        // Reset because the flag is static and may still hold the previous screen's value; a
        // stored checklist overwrites it below from its alert time.
        Constants.isReminderEnabled = false;
        String id = getIntent().getStringExtra("CHECKLIST_ID");
        if (id != null) {
            // Integer.valueOf throws if the extra is not a number, and an id with no row leaves
            // the screen as a new checklist with checklist_id still null.
            Cursor rs = db.getDataFromChecklistByID(Integer.valueOf(id));
            if (rs.moveToFirst()) {
                // A stored checklist opens read-only, with the edit icon outside the trash.
                checklist_id = Integer.valueOf(id);
                readOnly = true;
                et_title.setText(rs.getString(rs.getColumnIndex("Checklist_Title")));
                et_title.setFocusable(false);
                et_title.setCursorVisible(false);
                et_title.setTextColor(Color.WHITE);
                et_title.setBackgroundColor(Color.TRANSPARENT);
                ll_add_row.setVisibility(View.GONE);
                if (Constants.trash == 0)
                    iv_edit.setVisibility(View.VISIBLE);
                colorPosition = rs.getInt(rs.getColumnIndex("Checklist_Notes_Color"));
                // The alert time column holds "No" when no reminder is set, so any other value,
                // including null, switches to the reminder-enabled menu.
                Constants.isReminderEnabled = !"No".equals(rs.getString(rs.getColumnIndex("Checklist_Alert_Time")));
                applyColor();
                // readOnly is already true here, so the rows are built with unfocusable text and
                // no delete buttons.
                showItems();
            }
            rs.close();
        }

        // Registered after the stored title is set, so loading does not write to the database.
        et_title.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every keystroke. The first change of a new checklist inserts its row, and
            // createRow reads the title after the change, so the typed text is stored. Later
            // keystrokes rewrite the title, and each one also stamps the time.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (checklist_id == null)
                    createRow();
                else
                    db.UpdateCheckTitle(s.toString(), now(), checklist_id);
                saved();
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Taps counted within 300 ms: one shows a hint, two switch to edit mode
        et_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tap++;
                et_title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each tap posts its own check. With two taps inside 300 ms, the first
                        // check sees tap 2, edits and resets to 0, and the second then sees 0 and
                        // does nothing. Two taps further apart each see 1 and show the hint. Once
                        // readOnly is false, taps do nothing.
                        if (tap == 1 && Constants.trash == 0 && readOnly)
                            Toast.makeText(CheckListtActivity.this, "Double tap to edit.", Toast.LENGTH_SHORT).show();
                        else if (tap == 2 && Constants.trash == 0 && readOnly)
                            edit();
                        tap = 0;
                    }
                }, 300);
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });

        findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field adds nothing, but whitespace alone still counts as text.
                String text = et_new_item.getText().toString();
                if (text.isEmpty())
                    return;
                if (checklist_id == null)
                    createRow();
                // The item needs checklist_id, which is why a new checklist gets its row just
                // above.
                db.CreateCheckListDataTable(text, checklist_id);
                Cursor rs = db.getDataItemsFromChecklistByID(checklist_id);
                // The new item's id is read as the last of this checklist's items; the row's
                // listeners use that id for every later update.
                rs.moveToLast();
                // Status 0: a new item starts unchecked.
                addItemRow(rs.getInt(rs.getColumnIndex("Checklist_Item_ID")), text, 0);
                rs.close();
                // Clearing the field writes nothing, since it has no text watcher.
                et_new_item.setText("");
                saved();
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(CheckListtActivity.this, v);
                // Trash is checked first, so a trashed checklist gets the restore menu whatever
                // its reminder state.
                if (Constants.trash == 1)
                    popup.inflate(R.menu.popup_restore_menu);
                else if (Constants.isReminderEnabled)
                    popup.inflate(R.menu.reminder_enabled_check);
                else
                    popup.inflate(R.menu.reminder_disabled_check);
                popup.setOnMenuItemClickListener(CheckListtActivity.this);
                popup.show();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every action works on a stored row, so a new checklist gets one here.
        if (checklist_id == null)
            createRow();
        switch (item.getItemId()) {
            case R.id.navigation_drawer_colors:
                colorDialog();
                break;
            case R.id.navigation_drawer_reminder:
                // EditAlarm reads the checklist id and category from Constants.
                Constants.notesId = checklist_id;
                Constants.notesCategory = 2;
                startActivity(new Intent(this, EditAlarm.class));
                break;
            case R.id.navigation_drawer_de_reminder:
                // Cancelled before the alarm row is deleted, because cancelAlarm reads the alarm
                // id from that row.
                cancelAlarm();
                db.deleteCheckListAlarmByID(checklist_id);
                db.UpdateCheckTime(now(), checklist_id);
                Constants.isReminderEnabled = false;
                break;
            case R.id.navigation_drawer_delete:
                // Status 1 trashes and returns to the main screen; 0 restores and 2 deletes
                // permanently, and both of those return to the trash list.
                removeDialog("Are you sure you want to delete?", 1, MainActivity.class);
                break;
            case R.id.navigation_drawer_restore:
                removeDialog("Are you sure you want to restore?", 0, TrashActivity.class);
                break;
            case R.id.navigation_drawer_delete_item:
                removeDialog("Are you sure you want to delete permanently?", 2, TrashActivity.class);
                break;
        }
        return false;
    }

    private String now() {
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Inserts this checklist's row with the current title and colour and reads its id back as the
     * last row of the matching list.
     */
    private void createRow() {
        // The calendar status and date come from Constants, and the status also decides which list
        // createRow reads the new id back from.
        db.CreateCheckListTable(et_title.getText().toString(), now(), colorPosition, Constants.notes_calender_status, Constants.notes_calender_date);
        Cursor rs = "1".equals(Constants.notes_calender_status) ? db.getCalenderCheckListData() : db.getCheckListData();
        rs.moveToLast();
        checklist_id = rs.getInt(rs.getColumnIndex("Checklist_ID"));
        rs.close();
    }

    /**
     * Stamps the checklist's last update and shows the progress bar for 2 s.
     */
    private void saved() {
        // Needs checklist_id set; each caller has either just created the row or acts on rows that
        // exist only once it is set.
        db.UpdateCheckTime(now(), checklist_id);
        pb.setVisibility(View.VISIBLE);
        // Each call posts its own hide, so during quick successive saves the bar hides 2 s after
        // the first save, not the last.
        pb.postDelayed(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    /**
     * Leaves read-only mode: the title, the items and the add row become editable.
     */
    private void edit() {
        // Cleared before showItems so the rows are rebuilt with focusable text and delete buttons.
        readOnly = false;
        iv_edit.setVisibility(View.GONE);
        et_title.setTextColor(Color.BLACK);
        et_title.setBackgroundColor(Color.WHITE);
        // setFocusableInTouchMode(true) also makes the view focusable again, undoing
        // setFocusable(false) from loading.
        et_title.setFocusableInTouchMode(true);
        et_title.setCursorVisible(true);
        ll_add_row.setVisibility(View.VISIBLE);
        showItems();
    }

    /**
     * Colour 0 keeps the fixed blue title bar instead of palette entry 0.
     */
    private void applyColor() {
        titlebar.setBackgroundColor(Color.parseColor(colorPosition == 0 ? "#2196f3" : mColorPaletteTitleBackground.get(colorPosition)));
        ll_body.setBackgroundColor(Color.parseColor(mColorPaletteTextBackground.get(colorPosition)));
    }

    private void showItems() {
        // Existing rows go first, so the call from edit replaces the rows instead of adding them a
        // second time.
        ll_items.removeAllViews();
        Cursor rs = db.getDataItemsFromChecklistByID(checklist_id);
        // moveToNext from the start position visits every item, and a checklist with no items
        // leaves the list empty.
        while (rs.moveToNext())
            addItemRow(rs.getInt(rs.getColumnIndex("Checklist_Item_ID")), rs.getString(rs.getColumnIndex("Checklist_Item_Text")), rs.getInt(rs.getColumnIndex("Checklist_Item_Status")));
        rs.close();
    }

    /**
     * One row per item: its check box, its text and a delete button, each saving at once. Read-only
     * rows keep only the check box, and in the trash nothing changes.
     */
    private void addItemRow(final int itemId, String text, int status) {
        // Inflated against the parent for its layout params but not attached; addView below
        // attaches it.
        final View row = getLayoutInflater().inflate(R.layout.check_list_item, ll_items, false);
        final CheckBox cb = row.findViewById(R.id.item_check);
        final EditText et = row.findViewById(R.id.item_text);
        ImageView delete = row.findViewById(R.id.item_delete);
        et.setText(text);
        // Status 1 means done, and any other value shows unchecked and unstruck.
        cb.setChecked(status == 1);
        strike(et, status == 1);
        // Only the trash disables ticking; in read-only mode the box stays usable, so items can be
        // ticked without entering edit mode.
        cb.setEnabled(Constants.trash == 0);
        if (readOnly) {
            et.setFocusable(false);
            delete.setVisibility(View.GONE);
        }
        ll_items.addView(row);

        // Listeners are attached after the initial setChecked and setText, so filling the row
        // writes nothing to the database.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                db.UpdateCheckListItemsStatus(isChecked ? 1 : 0, itemId);
                strike(et, isChecked);
                saved();
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rewrites the item's text, matched by both checklist id and item
                // id.
                db.UpdateCheckText(s.toString(), checklist_id, itemId);
                saved();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.DeleteCheckText(itemId, checklist_id);
                // Only this row's view is removed; the list is not rebuilt.
                ll_items.removeView(row);
                saved();
            }
        });
    }

    private void strike(EditText et, boolean checked) {
        // Only the strike-through bit changes and other paint flags are kept: checked ORs the flag
        // in, unchecked masks it out.
        et.setPaintFlags(checked ? et.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : et.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * The PendingIntent must match the scheduled one: same receiver class, the checklist action and
     * the alarm id as request code.
     */
    private void cancelAlarm() {
        Alarm alarm = db.getCheckListAlarmByID(this, checklist_id);
        // With no alarm row for this checklist there is nothing to cancel.
        if (alarm != null)
            mAlarmManager.cancel(PendingIntent.getBroadcast(this, (int) alarm.getId(), new Intent(this, AlarmReceiver.class).setAction(AlarmReceiver.CHECKLIST), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void colorDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_colors);
        dialog.setCancelable(true);
        GridView gridView = dialog.findViewById(R.id.gridView);
        gridView.setAdapter(new ColorGridViewAdapter(this, mColorPaletteTitleBackground));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows the title palette in order, so the clicked position is itself the
                // palette index; position 0 still gets the fixed blue title bar from applyColor.
                colorPosition = position;
                db.UpdateCheckListColor(colorPosition, now(), checklist_id);
                applyColor();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Yes sets the delete status (1 trash, 0 restore) or, for 2, deletes the checklist for good,
     * then opens target. Trashing and deleting cancel the reminder first.
     */
    private void removeDialog(String title, final int status, final Class<?> target) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (status != 0)
                            cancelAlarm();
                        if (status == 2)
                            db.deleteCheck(checklist_id);
                        else
                            db.UpdateCheckListDeleteStatus(checklist_id, status);
                        // open finishes this screen, so the moved or deleted checklist is not
                        // shown again on back.
                        open(target);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private void open(Class<?> target) {
        startActivity(new Intent(this, target));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Back to the calendar, the notification (finish only) or the main screen, whichever opened
     * this checklist.
     */
    private void leave() {
        // The calendar flag wins when both flags are set.
        if (Constants.isCalenderActivity)
            open(CalenderActivity.class);
        else if (Constants.isFromNotification)
            finish();
        else
            open(MainActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Checked first, so a trashed checklist returns to the trash without the discard prompt.
        if (Constants.trash == 1) {
            open(TrashActivity.class);
        } else if (checklist_id == null || (db.getCheckListTitle(checklist_id).equals("") && db.getCheckListText(checklist_id).equals(""))) {
            new AlertDialog.Builder(this)
                    .setTitle("Do you want to discard?")
                    .setMessage("You have not written text in any of the text fields.")
                    .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaving deletes nothing, so a row already created stays stored.
                            leave();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        } else {
            leave();
        }
    }
}
