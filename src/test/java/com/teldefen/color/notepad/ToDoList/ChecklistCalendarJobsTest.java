package com.teldefen.color.notepad.ToDoList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.teldefen.color.notepad.ToDoList.Activities.CalenderActivity;
import com.teldefen.color.notepad.ToDoList.Activities.CheckListtActivity;
import com.teldefen.color.notepad.ToDoList.Activities.EditAlarm;
import com.teldefen.color.notepad.ToDoList.Activities.MainActivity;
import com.teldefen.color.notepad.ToDoList.Activities.NotesActivity;
import com.teldefen.color.notepad.ToDoList.Activities.NotificationActivity;
import com.teldefen.color.notepad.ToDoList.Activities.TrashActivity;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;
import com.teldefen.color.notepad.ToDoList.Reciever.AlarmReceiver;
import com.teldefen.color.notepad.ToDoList.Reciever.NotificationReciever;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChecklistCalendarJobsTest {
    private Context context;
    private DatabaseHelper db;

    @Before
    public void reset() {
        Constants.trash = Constants.notesId = Constants.notesCategory = 0;
        Constants.viewAs = 1;
        Constants.isReminderEnabled = Constants.isCalenderActivity = Constants.isFromNotification = false;
        Constants.notes_calender_status = Constants.notes_calender_date = "0";
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(context);
    }

    /** Job 10: a checklist typed with items (edited, checked, deleted) is stored, previewed in the list and reopens read-only. */
    @Test
    public void checklistWithItemsIsStoredListedAndReopened() {
        MainActivity main = checklistTab(MainActivity.class);
        main.findViewById(R.id.fab_checklist).performClick();
        CheckListtActivity edit = start(CheckListtActivity.class, started(main, CheckListtActivity.class));
        ((EditText) edit.findViewById(R.id.title)).setText("Groceries");
        for (String item : new String[]{"a", "bx", "c"}) {
            ((EditText) edit.findViewById(R.id.new_item)).setText(item);
            edit.findViewById(R.id.add_item).performClick();
        }
        ViewGroup items = edit.findViewById(R.id.items);
        EditText second = items.getChildAt(1).findViewById(R.id.item_text);
        second.setText("b");
        items.getChildAt(1).findViewById(R.id.item_check).performClick();
        assertTrue((second.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        items.getChildAt(2).findViewById(R.id.item_delete).performClick();
        assertEquals(2, items.getChildCount());

        assertEquals(List.of("Groceries"), column(db.getCheckListData(), "Checklist_Title"));
        assertEquals(List.of("a", "b"), column(db.getDataItemsFromChecklistByID(1), "Checklist_Item_Text"));
        assertEquals(List.of("0", "1"), column(db.getDataItemsFromChecklistByID(1), "Checklist_Item_Status"));

        edit.onBackPressed();
        started(edit, MainActivity.class);
        main = checklistTab(MainActivity.class);
        List<String> shown = UiTestSupport.texts(main.findViewById(R.id.rv_checkList));
        assertTrue(shown.toString(), shown.containsAll(List.of("Groceries", " ►a ►b")));
        touch(main.findViewById(R.id.rv_checkList), 0, false);
        Intent open = started(main, CheckListtActivity.class);
        assertEquals("1", open.getStringExtra("CHECKLIST_ID"));
        CheckListtActivity view = start(CheckListtActivity.class, open);
        EditText title = view.findViewById(R.id.title);
        assertEquals("Groceries", title.getText().toString());
        assertFalse(title.isFocusable());
        assertEquals(View.GONE, view.findViewById(R.id.add_row).getVisibility());
        ViewGroup shownItems = view.findViewById(R.id.items);
        assertEquals(2, shownItems.getChildCount());
        assertEquals("b", ((TextView) shownItems.getChildAt(1).findViewById(R.id.item_text)).getText().toString());
        assertEquals(View.GONE, shownItems.getChildAt(1).findViewById(R.id.item_delete).getVisibility());
    }

    /** Job 10: a checklist's colour, reminder (category 2, armed by the list), trash, restore and permanent delete. */
    @Test
    public void checklistColourReminderTrashRestoreAndDelete() {
        db.CreateCheckListTable("Trip", "now", 0, "0", "0");
        db.CreateCheckListDataTable("tent", 1);
        CheckListtActivity edit = start(CheckListtActivity.class, new Intent().putExtra("CHECKLIST_ID", "1"));
        menu(edit, "Colors");
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("3", checklist("Checklist_Notes_Color"));
        assertEquals(Color.parseColor(context.getResources().getStringArray(R.array.title_color)[3]), ((ColorDrawable) edit.findViewById(R.id.titlebar).getBackground()).getColor());

        menu(edit, "Reminder");
        EditAlarm editAlarm = start(EditAlarm.class, started(edit, EditAlarm.class));
        assertEquals("1/2", Constants.notesId + "/" + Constants.notesCategory);
        editAlarm.findViewById(R.id.date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        yes();
        editAlarm.findViewById(R.id.done_button).performClick();
        Alarm alarm = db.getCheckListAlarmByID(context, 1);
        assertTrue(alarm.getDate() > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(300));
        String alert = checklist("Checklist_Alert_Time");
        assertFalse(alert.equals("No"));

        MainActivity main = checklistTab(MainActivity.class);
        assertTrue(UiTestSupport.texts(main.findViewById(R.id.rv_checkList)).contains(alert));
        assertEquals(alarm.getDate(), armed(AlarmReceiver.class).getTriggerAtMs());
        touch(main.findViewById(R.id.rv_checkList), 0, true);
        UiTestSupport.clickPopupItem("Delete");
        yes();
        assertEquals("1", checklist("Checklist_Delete_Status"));
        assertFalse(UiTestSupport.texts(main.findViewById(R.id.rv_checkList)).contains("Trip"));

        TrashActivity trash = checklistTab(TrashActivity.class);
        assertTrue(UiTestSupport.texts(trash.findViewById(R.id.rv_checkList)).contains("Trip"));
        touch(trash.findViewById(R.id.rv_checkList), 0, true);
        UiTestSupport.clickPopupItem("Restore");
        yes();
        assertEquals("0", checklist("Checklist_Delete_Status"));

        checklistTab(MainActivity.class);
        edit = start(CheckListtActivity.class, new Intent().putExtra("CHECKLIST_ID", "1"));
        menu(edit, "Delete");
        yes();
        started(edit, MainActivity.class);
        assertEquals("1", checklist("Checklist_Delete_Status"));
        trash = checklistTab(TrashActivity.class);
        touch(trash.findViewById(R.id.rv_checkList), 0, false);
        edit = start(CheckListtActivity.class, started(trash, CheckListtActivity.class));
        menu(edit, "Delete permanently");
        yes();
        started(edit, TrashActivity.class);
        assertEquals(0, count(db.getDataFromChecklistByID(1)));
        assertEquals(0, count(db.getDataItemsFromChecklistByID(1)));
        assertEquals(0, count(db.getCheckListAlarmByID(1)));
        assertNull(armed(AlarmReceiver.class));
    }

    /** Job 12, mended slips 1 and 2: a day tapped lists its notes / checklists and stores their notification rows; collapse; add; long-press acts on the tapped entry. */
    @Test
    public void calendarDayListsItsEntriesAndActsOnTheTappedOne() {
        long tenth = midnight(10), twentieth = midnight(20);
        db.CreateNoteTable("Other", "now", 1, "x", "1", String.valueOf(twentieth));
        db.CreateNoteTable("First", "now", 1, "x", "1", String.valueOf(tenth));
        db.CreateNoteTable("Second", "now", 1, "x", "1", String.valueOf(tenth));
        db.CreateCheckListTable("Elsewhere", "now", 1, "1", String.valueOf(twentieth));
        db.CreateCheckListTable("Packing", "now", 1, "1", String.valueOf(tenth));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_calender);
        CalenderActivity calendar = start(CalenderActivity.class, started(main, CalenderActivity.class));

        List<TextView> cells = dayCells(calendar.findViewById(R.id.calendar), new ArrayList<>());
        assertEquals(Color.parseColor(context.getResources().getStringArray(R.array.text_color)[1]), ((ColorDrawable) cells.get(9).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) cells.get(11).getBackground()).getColor());
        cells.get(19).performClick();
        cells.get(9).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = calendar.findViewById(R.id.rv_notesList);
        assertTrue(UiTestSupport.texts(list).containsAll(List.of("First", "Second")));
        assertFalse(UiTestSupport.texts(list).contains("Other"));
        assertEquals(List.of("First"), notification(2, 1));
        assertEquals(List.of("Second"), notification(3, 1));
        assertEquals(List.of("Packing"), notification(2, 2));

        calendar.findViewById(R.id.btn_collapse).performClick();
        assertTrue(shownDays(calendar) <= 7 && cells.get(9).isShown());
        calendar.findViewById(R.id.btn_collapse).performClick();
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), shownDays(calendar));

        calendar.findViewById(R.id.btn_check_list).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(UiTestSupport.texts(list).contains("Packing"));
        assertFalse(UiTestSupport.texts(list).contains("Elsewhere"));
        touch(list, 0, true);
        UiTestSupport.clickPopupItem("Reminder");
        started(calendar, EditAlarm.class);
        assertEquals("2/2", Constants.notesId + "/" + Constants.notesCategory);
        assertThrows(AssertionError.class, () -> UiTestSupport.clickPopupItem("Reminder"));
        calendar.findViewById(R.id.btn_notes).performClick();
        ShadowLooper.idleMainLooper();
        touch(list, 1, true);
        UiTestSupport.clickPopupItem("Reminder");
        started(calendar, EditAlarm.class);
        assertEquals("3/1", Constants.notesId + "/" + Constants.notesCategory);

        touch(list, 0, true);
        UiTestSupport.clickPopupItem("Delete");
        yes();
        started(calendar, CalenderActivity.class);
        assertEquals(0, count(db.getDataFromNotesByID(2)));
        assertTrue(notification(2, 1).isEmpty());
        assertEquals(List.of("Packing"), notification(2, 2));
        calendar.findViewById(R.id.add_notes).performClick();
        started(calendar, NotesActivity.class);
        assertEquals("1", Constants.notes_calender_status);
        assertEquals(String.valueOf(tenth), Constants.notes_calender_date);
    }

    /** Job 13: a due row is armed and posted as notification 1, whose tap lists that date's note and opens it; nothing due posts nothing. */
    @Test
    public void dueCalendarNotificationIsPostedAndOpensThatDaysNote() {
        long yesterday = midnight(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        db.CreateNoteTable("Dentist", "now", 0, "x", "1", String.valueOf(yesterday));
        db.CreateNotification("Dentist", yesterday, 1, 1);
        Robolectric.buildActivity(CalenderActivity.class).setup();
        ScheduledAlarm alarm = armed(NotificationReciever.class);
        assertEquals(yesterday, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        new NotificationReciever().onReceive(context, fired);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Dentist", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(List.of("1"), column(db.getNotificationByID(1, 1), "Notification_Status"));

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tapped.getComponent().getClassName());
        NotificationActivity screen = start(NotificationActivity.class, tapped);
        RecyclerView list = screen.findViewById(R.id.rv_notesList);
        assertTrue(UiTestSupport.texts(list).contains("Dentist"));
        touch(list, 0, false);
        assertEquals("1", started(screen, NotesActivity.class).getStringExtra("NOTES_ID"));

        manager.cancelAll();
        db.CreateNotification("Later", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), 1, 5);
        new NotificationReciever().onReceive(context, fired);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private <T extends MainActivity> T checklistTab(Class<T> type) {
        T activity = start(type, new Intent());
        activity.findViewById(R.id.btn_check_list).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void menu(Activity activity, String item) {
        activity.findViewById(R.id.menu).performClick();
        UiTestSupport.clickPopupItem(item);
    }

    /** Presses the positive button of the dialog shown last (either AlertDialog class). */
    private static void yes() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger on a list row: a tap, or a press held past the long-press timeout. */
    private static void touch(RecyclerView list, int position, boolean longPress) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private ScheduledAlarm armed(Class<?> receiver) {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                return alarm;
        return null;
    }

    /** The column's values in every row of the cursor, which it closes. */
    private static List<String> column(Cursor cursor, String column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext())
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        cursor.close();
        return values;
    }

    private String checklist(String column) {
        return column(db.getDataFromChecklistByID(1), column).get(0);
    }

    private List<String> notification(int id, int category) {
        return column(db.getNotificationByID(id, category), "Notification_Title");
    }

    private static int count(Cursor cursor) {
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }

    /** Midnight of a day of the current month (0 is the last day of the month before). */
    private static long midnight(int day) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The calendar widget's day cells (TextViews holding a day number) under view, in date order. */
    private static List<TextView> dayCells(View view, List<TextView> out) {
        if (view instanceof TextView && ((TextView) view).getText().toString().matches("\\d+"))
            out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dayCells(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static int shownDays(Activity calendar) {
        int shown = 0;
        for (TextView cell : dayCells(calendar.findViewById(R.id.calendar), new ArrayList<>()))
            shown += cell.isShown() ? 1 : 0;
        return shown;
    }
}
