/*
 * These Robolectric tests drive the checklist editor, the main and trash lists, the reminder
 * editor, the calendar screen and the calendar notification receiver through their views. They
 * then compare what DatabaseHelper stores with what the alarm and notification shadows record.
 * Helpers filter scheduled alarms by target receiver, read palette colours by index, and build
 * local midnights in the current month.
 */
package com.teldefen.color.notepad.ToDoList;

import static com.teldefen.color.notepad.ToDoList.UiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChecklistCalendarTest {
    private Context context;
    private DatabaseHelper db;

    /**
     * Constants keeps its fields in statics, so they would carry one test's screen state into the
     * next unless reset here.
     */
    @Before
    public void reset() {
        resetConstants();
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(context);
    }

    /** A checklist typed with items (edited, checked, deleted) is stored, previewed in the list and reopens read-only. */
    @Test
    public void checklistWithItemsIsStoredListedAndReopened() {
        MainActivity main = checklistTab(MainActivity.class);
        main.findViewById(R.id.fab_checklist).performClick();
        CheckListtActivity edit = startNext(main, CheckListtActivity.class);
        ((EditText) edit.findViewById(R.id.title)).setText("Groceries");
        // Three items are added; the second is then edited from "bx" to "b" and checked, and the
        // third is deleted, leaving a and b with statuses 0 and 1.
        for (String item : new String[]{"a", "bx", "c"}) {
            ((EditText) edit.findViewById(R.id.new_item)).setText(item);
            edit.findViewById(R.id.add_item).performClick();
        }
        ViewGroup items = edit.findViewById(R.id.items);
        EditText second = items.getChildAt(1).findViewById(R.id.item_text);
        second.setText("b");
        items.getChildAt(1).findViewById(R.id.item_check).performClick();
        // Checking an item shows as strike-through on its text.
        assertTrue((second.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        items.getChildAt(2).findViewById(R.id.item_delete).performClick();
        assertEquals(2, items.getChildCount());

        // These asserts run before back is pressed, so the editor stores title, items and statuses
        // as they change; checklist id 1 is the first row of the fresh database.
        assertEquals(List.of("Groceries"), columnValues(db.getCheckListData(), "Checklist_Title"));
        assertEquals(List.of("a", "b"), columnValues(db.getDataItemsFromChecklistByID(1), "Checklist_Item_Text"));
        assertEquals(List.of("0", "1"), columnValues(db.getDataItemsFromChecklistByID(1), "Checklist_Item_Status"));

        edit.onBackPressed();
        nextStartedIntent(edit, MainActivity.class);
        main = checklistTab(MainActivity.class);
        List<String> shown = texts(main.findViewById(R.id.rv_checkList));
        // The list preview puts each item after " ►".
        assertTrue(shown.toString(), shown.containsAll(List.of("Groceries", " ►a ►b")));
        touchRow(main.findViewById(R.id.rv_checkList), 0, false);
        Intent open = nextStartedIntent(main, CheckListtActivity.class);
        assertEquals("1", open.getStringExtra("CHECKLIST_ID"));
        CheckListtActivity view = start(CheckListtActivity.class, open);
        EditText title = view.findViewById(R.id.title);
        assertEquals("Groceries", title.getText().toString());
        // Opened by id, the screen is read-only: the title is not focusable, the add row is hidden
        // and the item delete buttons are gone.
        assertFalse(title.isFocusable());
        assertEquals(View.GONE, view.findViewById(R.id.add_row).getVisibility());
        ViewGroup shownItems = view.findViewById(R.id.items);
        assertEquals(2, shownItems.getChildCount());
        assertEquals("b", ((TextView) shownItems.getChildAt(1).findViewById(R.id.item_text)).getText().toString());
        assertEquals(View.GONE, shownItems.getChildAt(1).findViewById(R.id.item_delete).getVisibility());
    }

    /** A checklist's colour, reminder (category 2, armed by the list beside a note's of the same alarm id), trash, restore and permanent delete. */
    @Test
    public void checklistColourReminderTrashRestoreAndDelete() {
        db.CreateCheckListTable("Trip", "now", 0, "0", "0");
        db.CreateCheckListDataTable("tent", 1);
        // The note's alarm is due in two days, so it stays armed through the rest of the test.
        long noteDate = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2);
        db.CreateNoteTable("Dentist", "now", 0, "x", "0", "0");
        db.CreateNotesAlarm("Dentist", noteDate, "Yes", 0, 0, 1);
        CheckListtActivity edit = start(CheckListtActivity.class, new Intent().putExtra("CHECKLIST_ID", "1"));
        pickMenuButtonItem(edit, "Colors");
        pickColour(3);
        assertEquals("3", checklist("Checklist_Notes_Color"));
        assertEquals(colour(R.array.title_color, 3), ((ColorDrawable) edit.findViewById(R.id.titlebar).getBackground()).getColor());

        pickMenuButtonItem(edit, "Reminder");
        EditAlarm editAlarm = startNext(edit, EditAlarm.class);
        // EditAlarm reads its target from Constants: id 1, category 2 for a checklist.
        assertEquals("1/2", Constants.notesId + "/" + Constants.notesCategory);
        Calendar next = Calendar.getInstance();
        // The date is one year ahead and is checked only against a lower bound of 300 days.
        next.add(Calendar.YEAR, 1);
        pickDateOrTime(editAlarm, R.id.date_button, next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        editAlarm.findViewById(R.id.done_button).performClick();
        Alarm alarm = db.getCheckListAlarmByID(context, 1);
        assertTrue(alarm.getDate() > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(300));
        String alert = checklist("Checklist_Alert_Time");
        // Once a reminder is set, the alert column leaves "No", and that text appears on the list
        // row.
        assertFalse(alert.equals("No"));

        MainActivity main = checklistTab(MainActivity.class);
        assertTrue(texts(main.findViewById(R.id.rv_checkList)).contains(alert));
        assertEquals(alarm.getId(), db.getNotesAlarmByID(context, 1).getId());
        // Both reminders are armed on AlarmReceiver at the same time, each at its own trigger
        // time.
        assertEquals(Set.of(noteDate, alarm.getDate()), triggerTimes(AlarmReceiver.class));
        // Each armed reminder is fired by hand with its saved intent, posting one notification
        // each.
        for (ScheduledAlarm reminder : armed(AlarmReceiver.class))
            new AlarmReceiver().onReceive(context, shadowOf(reminder.operation).getSavedIntent());
        // A row dated 0 is always due, so the calendar receiver adds a third notification.
        db.CreateNotification("Dentist", 0L, 1, 1);
        new NotificationReciever().onReceive(context, new Intent());
        assertEquals(3, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        // Deleting from the main list only sets the delete status to 1, which moves the checklist
        // to the trash.
        pickRowMenuItem(main.findViewById(R.id.rv_checkList), 0, "Delete");
        pressPositiveButton();
        assertEquals("1", checklist("Checklist_Delete_Status"));
        assertFalse(texts(main.findViewById(R.id.rv_checkList)).contains("Trip"));

        TrashActivity trash = checklistTab(TrashActivity.class);
        assertTrue(texts(trash.findViewById(R.id.rv_checkList)).contains("Trip"));
        pickRowMenuItem(trash.findViewById(R.id.rv_checkList), 0, "Restore");
        pressPositiveButton();
        assertEquals("0", checklist("Checklist_Delete_Status"));

        checklistTab(MainActivity.class);
        edit = start(CheckListtActivity.class, new Intent().putExtra("CHECKLIST_ID", "1"));
        pickMenuButtonItem(edit, "Delete");
        pressPositiveButton();
        nextStartedIntent(edit, MainActivity.class);
        assertEquals("1", checklist("Checklist_Delete_Status"));
        trash = checklistTab(TrashActivity.class);
        // Opening a trashed row and deleting it permanently removes the checklist, its items and
        // its alarm row, and unarms its reminder while the note's stays.
        touchRow(trash.findViewById(R.id.rv_checkList), 0, false);
        edit = startNext(trash, CheckListtActivity.class);
        pickMenuButtonItem(edit, "Delete permanently");
        pressPositiveButton();
        nextStartedIntent(edit, TrashActivity.class);
        assertEquals(0, rowCount(db.getDataFromChecklistByID(1)));
        assertEquals(0, rowCount(db.getDataItemsFromChecklistByID(1)));
        assertEquals(0, rowCount(db.getCheckListAlarmByID(1)));
        assertEquals(Set.of(noteDate), triggerTimes(AlarmReceiver.class));

        // Deleted for good from the trash list, a checklist leaves it; the other one opens.
        db.CreateCheckListTable("Gone", "now", 0, "0", "0");
        db.CreateCheckListTable("Kept", "now", 0, "0", "0");
        db.UpdateCheckListDeleteStatus(2, 1);
        db.UpdateCheckListDeleteStatus(3, 1);
        // Any AsyncTask started from here runs on the calling thread, so a list reload it does
        // finishes before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        trash = checklistTab(TrashActivity.class);
        RecyclerView trashList = trash.findViewById(R.id.rv_checkList);
        pickRowMenuItem(trashList, 0, "Delete permanently");
        pressPositiveButton();
        // Gone and Kept have ids 2 and 3, as the status updates and the opened id show; after Gone
        // leaves row 0, Kept takes its place and opens with id 3.
        assertFalse(texts(trashList).contains("Gone"));
        assertTrue(texts(trashList).contains("Kept"));
        touchRow(trashList, 0, false);
        assertEquals("3", nextStartedIntent(trash, CheckListtActivity.class).getStringExtra("CHECKLIST_ID"));
    }

    /** A day tapped lists its notes / checklists in their colours and stores their notification rows; collapse; add; long-press acts on the tapped entry. */
    @Test
    public void calendarDayListsItsEntriesAndActsOnTheTappedOne() {
        // In order, the arguments give title, date text, colour index, body, calendar status "1"
        // and the day's midnight; Other is note 1, First 2 and Second 3, Elsewhere is checklist 1
        // and Packing 2.
        long tenth = midnight(10), twentieth = midnight(20);
        db.CreateNoteTable("Other", "now", 0, "x", "1", String.valueOf(twentieth));
        db.CreateNoteTable("First", "now", 1, "x", "1", String.valueOf(tenth));
        db.CreateNoteTable("Second", "now", 1, "x", "1", String.valueOf(tenth));
        db.CreateCheckListTable("Elsewhere", "now", 7, "1", String.valueOf(midnight(21)));
        db.CreateCheckListTable("Packing", "now", 4, "1", String.valueOf(tenth));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_calender);
        CalenderActivity calendar = startNext(main, CalenderActivity.class);

        // A tagged day is filled in its first entry's tint and framed in its strong colour, so colour 0 shows too.
        List<View> cells = dayCells(calendar.findViewById(R.id.calendar));
        // A cell's index is its day minus one: 9 is the 10th, 19 the 20th, and 11 the untagged
        // 12th.
        GradientDrawable tenthMark = (GradientDrawable) cells.get(9).getBackground();
        assertEquals(colour(R.array.text_color, 1), tenthMark.getColor().getDefaultColor());
        assertEquals(colour(R.array.title_color, 1), shadowOf(tenthMark).getStrokeColor());
        assertEquals(colour(R.array.title_color, 0), shadowOf((GradientDrawable) cells.get(19).getBackground()).getStrokeColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) cells.get(11).getBackground()).getColor());
        // The 20th is tapped before the 10th, and only the 10th's entries end up listed, so each
        // tap replaces the list.
        cells.get(19).performClick();
        cells.get(9).performClick();
        // Lets work posted to the main thread fill the list before it is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = calendar.findViewById(R.id.rv_notesList);
        assertTrue(texts(list).containsAll(List.of("First", "Second")));
        assertFalse(texts(list).contains("Other"));
        assertRowColour(list, 1);
        // Every row's serial badge has the same text size.
        assertEquals(serialSize(list, 1), serialSize(list, 0), 0f);
        // Each entry of the tapped day gets a notification row under its own id and category: note
        // 2 and note 3 in category 1, checklist 2 in category 2.
        assertEquals(List.of("First"), notification(2, 1));
        assertEquals(List.of("Second"), notification(3, 1));
        assertEquals(List.of("Packing"), notification(2, 2));

        // Collapsing shows at most one week and keeps the selected 10th visible; a second tap
        // brings back the whole month.
        calendar.findViewById(R.id.btn_collapse).performClick();
        assertTrue(shownDays(calendar) <= 7 && cells.get(9).isShown());
        calendar.findViewById(R.id.btn_collapse).performClick();
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), shownDays(calendar));

        calendar.findViewById(R.id.btn_check_list).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(list).contains("Packing"));
        assertFalse(texts(list).contains("Elsewhere"));
        assertRowColour(list, 4);
        pickRowMenuItem(list, 0, "Reminder");
        nextStartedIntent(calendar, EditAlarm.class);
        assertEquals("2/2", Constants.notesId + "/" + Constants.notesCategory);
        // The popup closed with the first pick, so picking from it again fails.
        assertThrows(AssertionError.class, () -> clickPopupItem("Reminder"));
        calendar.findViewById(R.id.btn_notes).performClick();
        ShadowLooper.idleMainLooper();
        // Row 1 of the notes list is Second, note 3.
        pickRowMenuItem(list, 1, "Reminder");
        nextStartedIntent(calendar, EditAlarm.class);
        assertEquals("3/1", Constants.notesId + "/" + Constants.notesCategory);

        // Deleting First, note 2, removes its note and its notification row, but leaves the
        // checklist with the same id 2 untouched.
        pickRowMenuItem(list, 0, "Delete");
        pressPositiveButton();
        nextStartedIntent(calendar, CalenderActivity.class);
        assertEquals(0, rowCount(db.getDataFromNotesByID(2)));
        assertTrue(notification(2, 1).isEmpty());
        assertEquals(List.of("Packing"), notification(2, 2));
        // Adding from the calendar presets a new note as a calendar entry on the selected day.
        calendar.findViewById(R.id.add_notes).performClick();
        nextStartedIntent(calendar, NotesActivity.class);
        assertEquals("1", Constants.notes_calender_status);
        assertEquals(String.valueOf(tenth), Constants.notes_calender_date);
    }

    /** A due row is armed and posted as notification 1, whose tap lists that date's note and opens it; nothing due posts nothing. */
    @Test
    public void dueCalendarNotificationIsPostedAndOpensThatDaysNote() {
        // On the 1st of a month, day 0 makes this the last day of the month before.
        long yesterday = midnight(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        db.CreateNoteTable("Dentist", "now", 0, "x", "1", String.valueOf(yesterday));
        db.CreateNotification("Dentist", yesterday, 1, 1);
        // Starting the calendar arms NotificationReciever at the due row's date.
        Robolectric.buildActivity(CalenderActivity.class).setup();
        ScheduledAlarm alarm = armed(NotificationReciever.class).get(0);
        assertEquals(yesterday, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        // Yesterday is before now and the status is 0, so the row is posted as "Dentist" and
        // flagged 1.
        new NotificationReciever().onReceive(context, fired);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Dentist", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(List.of("1"), columnValues(db.getNotificationByID(1, 1), "Notification_Status"));

        // The tap leads to NotificationActivity, which lists the notes of the date the receiver
        // stored.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tapped.getComponent().getClassName());
        NotificationActivity screen = start(NotificationActivity.class, tapped);
        RecyclerView list = screen.findViewById(R.id.rv_notesList);
        assertTrue(texts(list).contains("Dentist"));
        touchRow(list, 0, false);
        assertEquals("1", nextStartedIntent(screen, NotesActivity.class).getStringExtra("NOTES_ID"));

        // Now Dentist is flagged 1 and Later is dated tomorrow, so nothing is due and the receiver
        // returns without posting.
        manager.cancelAll();
        db.CreateNotification("Later", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), 1, 5);
        new NotificationReciever().onReceive(context, fired);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /**
     * Accepts MainActivity or TrashActivity, selects the checklist tab, and idles so the list
     * fills.
     */
    private <T extends MainActivity> T checklistTab(Class<T> type) {
        T activity = start(type, new Intent());
        activity.findViewById(R.id.btn_check_list).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Matches each scheduled alarm by the component class in its saved PendingIntent intent.
     */
    private List<ScheduledAlarm> armed(Class<?> receiver) {
        List<ScheduledAlarm> armed = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                armed.add(alarm);
        return armed;
    }

    /**
     * Duplicate times collapse and order is ignored.
     */
    private Set<Long> triggerTimes(Class<?> receiver) {
        Set<Long> times = new HashSet<>();
        for (ScheduledAlarm alarm : armed(receiver))
            times.add(alarm.getTriggerAtMs());
        return times;
    }

    /**
     * The palette arrays hold colour strings, and index picks one of them.
     */
    private int colour(int palette, int index) {
        return Color.parseColor(context.getResources().getStringArray(palette)[index]);
    }

    /** The first row is in the tint of colour, its serial badge in the strong colour. */
    private void assertRowColour(RecyclerView list, int colour) {
        View row = list.getChildAt(0);
        assertEquals(colour(R.array.text_color, colour), ((ColorDrawable) row.findViewById(R.id.background).getBackground()).getColor());
        assertEquals(colour(R.array.title_color, colour), ((GradientDrawable) row.findViewById(R.id.serial).getBackground()).getColor().getDefaultColor());
    }

    private static float serialSize(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.serial)).getTextSize();
    }

    /**
     * Reads the given column of checklist 1.
     */
    private String checklist(String column) {
        return columnValues(db.getDataFromChecklistByID(1), column).get(0);
    }

    private List<String> notification(int id, int category) {
        return columnValues(db.getNotificationByID(id, category), "Notification_Title");
    }

    /** Midnight of a day of the current month (0 is the last day of the month before). */
    private static long midnight(int day) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Counts the day cells that are actually on screen, which is how a collapsed week is detected.
     */
    private static int shownDays(Activity calendar) {
        int shown = 0;
        for (View cell : dayCells(calendar.findViewById(R.id.calendar)))
            shown += cell.isShown() ? 1 : 0;
        return shown;
    }
}
