/*
 * Robolectric tests that drive the notes screens the way a user does: each test seeds rows through
 * a DatabaseHelper on the application context, starts MainActivity, NotesActivity or
 * TrashActivity, then clicks views, menus and dialogs. Each step is checked in two places: the
 * database row that the screen wrote, and what the list or editor now shows. Each next screen is
 * taken from the one before it with startNext, so a test walks the same chain of screens a user
 * would. The Constants fields that the screens set are static and are read in the assertions, so
 * they are reset before every test. The private helpers at the end read one note column, find the
 * notes list and its first title, and open a new or listed note.
 */
package com.teldefen.color.notepad.ToDoList;

import static com.teldefen.color.notepad.ToDoList.UiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.color.notepad.ToDoList.Activities.EditAlarm;
import com.teldefen.color.notepad.ToDoList.Activities.MainActivity;
import com.teldefen.color.notepad.ToDoList.Activities.NotesActivity;
import com.teldefen.color.notepad.ToDoList.Activities.Preferences;
import com.teldefen.color.notepad.ToDoList.Activities.TrashActivity;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.Reciever.AlarmReceiver;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The notes screens, driven from MainActivity as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * JUnit builds a new instance for each test method, so this context and the helper below
     * belong to one test. The assertions assume the first row seeded in a test gets id 1 and the
     * next gets id 2.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(ctx);

    @Before
    public void setUp() {
        // Values such as Constants.notesId and Constants.viewAs would otherwise carry over from
        // the previous test and break its exact-number asserts.
        resetConstants();
    }

    /** The launcher lists a stored note; the tabs switch to the checklists and back. */
    @Test
    public void launcherListsNotesAndTabsSwitchToChecklists() {
        // One note and one checklist with different titles, so the container's texts show which
        // tab is active.
        seed("Groceries", "milk");
        db.CreateCheckListTable("Packing", "Jan 01 1:00 PM", 0, "0", "0");
        MainActivity a = start(MainActivity.class, null);
        View container = a.findViewById(R.id.container);
        assertTrue(texts(container).contains("Groceries"));
        a.findViewById(R.id.btn_check_list).performClick();
        // The tab switch takes effect only after the main looper runs, so the texts are read after
        // idling.
        idle();
        assertTrue(texts(container).contains("Packing"));
        // The note title must disappear as well, which shows that the tab replaces the notes list
        // rather than adding to it.
        assertFalse(texts(container).contains("Groceries"));
        a.findViewById(R.id.btn_notes).performClick();
        idle();
        assertTrue(texts(container).contains("Groceries"));
    }

    /** A new note's title inserts its row, its text updates it; back with nothing typed asks to discard. */
    @Test
    public void newNoteInsertsOneRowThenUpdatesItAndEmptyBackAsksToDiscard() {
        NotesActivity n = newNote();
        ((EditText) n.findViewById(R.id.title)).setText("Shopping");
        // Typing a title alone inserts the row.
        assertEquals(1, rowCount(db.getNotesData()));
        ((EditText) n.findViewById(R.id.note)).setText("milk, eggs");
        // The count is still 1 after the text edit, so the edit updated that row instead of
        // inserting a second one.
        assertEquals(1, rowCount(db.getNotesData()));
        assertEquals("Shopping", note(1, "Notes_Title"));
        assertEquals("milk, eggs", note(1, "Notes_Text"));

        // A fresh note with nothing typed. Confirming the discard dialog returns to MainActivity
        // without adding a row, so the count stays at 1.
        n = newNote();
        n.onBackPressed();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to discard?", shadowOf(discard).getTitle().toString());
        pressPositiveButton();
        startNext(n, MainActivity.class);
        assertEquals(1, rowCount(db.getNotesData()));

        // A new note is not read-only; its menu before the first keystroke stores it first, then acts on it.
        n = newNote();
        n.findViewById(R.id.note).performClick();
        // Two taps within this wait would count as a double tap. A single tap followed by the wait
        // shows no toast, which this test takes as the sign that a new note is not read-only.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(ShadowToast.getLatestToast());
        pickMenuButtonItem(n, "Colors");
        pickColour(5);
        // Colour index 5 paints the editor's title bar from title_color[5] before any text has
        // been typed.
        assertEquals(Color.parseColor(ctx.getResources().getStringArray(R.array.title_color)[5]), ((ColorDrawable) n.findViewById(R.id.titlebar).getBackground()).getColor());
        ((EditText) n.findViewById(R.id.title)).setText("Painted");
        n.onBackPressed();
        MainActivity a = startNext(n, MainActivity.class);
        // Row 1 is the painted note, because row 0 is still "Shopping". A list row's background
        // comes from text_color, not title_color.
        assertEquals(Color.parseColor(ctx.getResources().getStringArray(R.array.text_color)[5]), ((ColorDrawable) rv(a).getChildAt(1).findViewById(R.id.background).getBackground()).getColor());
        assertEquals(2, rowCount(db.getNotesData()));
        n = newNote();
        pickMenuButtonItem(n, "Reminder");
        startNext(n, EditAlarm.class);
        // Opening Reminder from an unsaved note first stores it as row 3, so its id is already set
        // when EditAlarm opens.
        assertEquals(3, Constants.notesId);
        n = newNote();
        pickMenuButtonItem(n, "Delete");
        pressPositiveButton();
        startNext(n, MainActivity.class);
        // The confirmed delete stores row 4 and then only sets its delete status to "1". The row
        // itself stays in the table.
        assertEquals("1", note(4, "Notes_Delete_Status"));
    }

    /** A tapped note opens read-only; double tap or the edit icon makes it editable and saved. */
    @Test
    public void listedNoteOpensReadOnlyAndDoubleTapOrEditIconEdits() {
        seed("Plan", "step one");
        NotesActivity n = openFirst();
        EditText title = n.findViewById(R.id.title);
        assertEquals("Plan", title.getText().toString());
        // A listed note opens with its fields not focusable, and the edit icon is shown instead.
        assertFalse(title.isFocusable());
        assertEquals(View.VISIBLE, n.findViewById(R.id.edit).getVisibility());
        title.performClick();
        title.performClick();
        // Two clicks followed by a 400 ms idle form the double tap that unlocks editing and hides
        // the edit icon.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(title.isFocusable());
        assertEquals(View.GONE, n.findViewById(R.id.edit).getVisibility());
        title.setText("Plan B");
        // The new title is saved on each change, with no save step.
        assertEquals("Plan B", note(1, "Notes_Title"));

        n = openFirst();
        EditText text = n.findViewById(R.id.note);
        assertFalse(text.isFocusable());
        // The edit icon is the other way to unlock editing.
        n.findViewById(R.id.edit).performClick();
        assertTrue(text.isFocusable());
        text.setText("step two");
        assertEquals("step two", note(1, "Notes_Text"));
    }

    /** A colour picked from the note's menu or the list's long-press menu is stored and shown. */
    @Test
    public void colourFromNoteMenuAndListMenuIsStoredAndShown() {
        seed("Paint", "");
        String[] title = ctx.getResources().getStringArray(R.array.title_color);
        String[] text = ctx.getResources().getStringArray(R.array.text_color);
        NotesActivity n = openFirst();
        pickMenuButtonItem(n, "Colors");
        pickColour(5);
        // The colour is stored as the array index in string form, not as a colour value.
        assertEquals("5", note(1, "Notes_Color"));
        assertEquals(Color.parseColor(title[5]), ((ColorDrawable) n.findViewById(R.id.titlebar).getBackground()).getColor());

        MainActivity a = start(MainActivity.class, null);
        // The list's long-press menu changes the same column as the note's own menu.
        pickRowMenuItem(rv(a), 0, "Colors");
        pickColour(3);
        assertEquals("3", note(1, "Notes_Color"));
        View row = rv(a).getChildAt(0);
        assertEquals(Color.parseColor(text[3]), ((ColorDrawable) row.findViewById(R.id.background).getBackground()).getColor());
        // In a row, the background uses text_color and the serial badge uses title_color. Both are
        // checked against index 3.
        assertEquals(Color.parseColor(title[3]), ((GradientDrawable) row.findViewById(R.id.serial).getBackground()).getColor().getDefaultColor());
    }

    /** Check and uncheck from the list's long-press menu store the status and strike the title. */
    @Test
    public void checkAndUncheckStrikeTheTitle() {
        seed("Task", "");
        MainActivity a = start(MainActivity.class, null);
        pickRowMenuItem(rv(a), 0, "Check");
        assertEquals("1", note(1, "Notes_Status"));
        // Bit test on the paint flags: checking sets the strike-through flag, and unchecking
        // (below) clears it to 0.
        assertTrue((rowTitle(a).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        pickRowMenuItem(rv(a), 0, "Uncheck");
        assertEquals("0", note(1, "Notes_Status"));
        assertEquals(0, rowTitle(a).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** Share starts a chooser over ACTION_SEND with the title as subject and the text. */
    @Test
    public void shareSendsTitleAndText() {
        seed("Trip", "Pack bags");
        NotesActivity n = openFirst();
        pickMenuButtonItem(n, "Share");
        Intent chooser = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT. The text is matched
        // with contains, so it may hold more than the note's text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Trip", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Pack bags"));
    }

    /** A reminder from EditAlarm shows in the list, is armed and fires; removing it cancels it. */
    @Test
    public void reminderIsSavedShownArmedFiredAndRemoved() {
        seed("Dentist", "");
        MainActivity a = start(MainActivity.class, null);
        pickRowMenuItem(rv(a), 0, "Reminder");
        // The list's Reminder item sets the target before EditAlarm opens: note id 1 in category
        // 1.
        assertEquals(1, Constants.notesId);
        assertEquals(1, Constants.notesCategory);
        EditAlarm e = startNext(a, EditAlarm.class);
        // Next year keeps the picked date in the future, so the alarm is armed and not outdated.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDateOrTime(e, R.id.date_button, year, Calendar.JANUARY, 15);
        // Hour 15 and minute 7 are picked. The stored alert text is therefore "3:07 PM" in 12-hour
        // form, with the month date and year before it.
        pickDateOrTime(e, R.id.time_button, 15, 7, 0);
        e.findViewById(R.id.done_button).performClick();
        Cursor alarm = db.getNotesAlarmByID(1);
        assertTrue(alarm.moveToFirst());
        assertEquals("Yes", alarm.getString(alarm.getColumnIndex("Alarm_Enabled")));
        String alert = "Jan 15 " + year + " 3:07 PM";
        assertEquals(alert, note(1, "Alert_Time"));

        a = start(MainActivity.class, null);
        assertEquals(alert, alertTime(a));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm armed = alarms.getScheduledAlarms().get(0);
        // The armed trigger equals Jan 15, 15:07:00 in the default time zone, so EditAlarm drops
        // the seconds.
        assertEquals(new GregorianCalendar(year, Calendar.JANUARY, 15, 15, 7).getTimeInMillis(), armed.getTriggerAtMs());
        Intent fired = shadowOf(armed.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // Calling onReceive with the saved intent stands in for the alarm firing. The posted
        // notification is titled with the note's title.
        new AlarmReceiver().onReceive(ctx, fired);
        Notification posted = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Dentist", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)));

        pickRowMenuItem(rv(a), 0, "Remove reminder");
        // Removing the reminder cancels the scheduled alarm and resets Alert_Time to "No".
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("No", note(1, "Alert_Time"));
    }

    /** Right after Done, the note's own menu offers "Remove reminder", and it works. */
    @Test
    public void noteMenuOffersRemoveReminderRightAfterDone() {
        seed("Call mum", "");
        NotesActivity n = openFirst();
        pickMenuButtonItem(n, "Reminder");
        EditAlarm e = startNext(n, EditAlarm.class);
        // Done with nothing picked saves the reminder with EditAlarm's starting date and time.
        e.findViewById(R.id.done_button).performClick();
        assertTrue(Constants.isReminderEnabled);
        // The NotesActivity that opened EditAlarm is still the same instance. Its menu already
        // offers removal, and that removal deletes the alarm row.
        pickMenuButtonItem(n, "Remove reminder");
        assertEquals(0, rowCount(db.getNotesAlarmByID(1)));
        assertEquals("No", note(1, "Alert_Time"));
    }

    /** The 24-hour switch of Preferences, opened from EditAlarm's menu, makes its time and the list's show 24-hour, and back. */
    @Test
    public void preferencesSwitchMakesReminderTime24Hour() {
        seed("Gym", "");
        seed("Yoga", "");
        // The controller is kept so that pause and resume can make MainActivity rebuild its list
        // later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity a = main.get();
        pickRowMenuItem(rv(a), 0, "Reminder");
        EditAlarm e = startNext(a, EditAlarm.class);
        pickDateOrTime(e, R.id.time_button, 15, 7, 0);
        TextView time = e.findViewById(R.id.time_button);
        // Before the switch, the picked 15:07 shows in 12-hour form. After switchClock, it shows
        // as 15:07 on the same EditAlarm.
        assertEquals("3:07 PM", time.getText().toString());
        switchClock(e);
        assertEquals("15:07", time.getText().toString());

        // The list made before the switch shows the saved reminder in the format set now.
        e.findViewById(R.id.done_button).performClick();
        // Pausing and resuming refreshes the list made before the switch, and Gym's reminder now
        // ends in the 24-hour time.
        main.pause().resume();
        assertTrue(alertTime(a).endsWith(" 15:07"));
        // Switched back in another note's reminder, the lists show Gym's and a
        // checklist's stored 24-hour text in 12-hour on the first return.
        String stored = note(1, "Alert_Time");
        db.CreateCheckListTable("Pack", "now", 0, "0", "0");
        // Checklist 1 gets an alarm with the same date as note 1's alarm, so the checklist list
        // also has a reminder to show.
        db.CreateCheckListAlarm("Pack", db.getNotesAlarmByID(ctx, 1).getDate(), "Yes", 0, 0, 1);
        // Row 1 is Yoga. The switch back to 12-hour happens in its EditAlarm, and Gym's row then
        // shows " 3:07 PM" on the first return.
        pickRowMenuItem(rv(a), 1, "Reminder");
        e = startNext(a, EditAlarm.class);
        switchClock(e);
        e.findViewById(R.id.done_button).performClick();
        main.pause().resume();
        assertTrue(alertTime(a).endsWith(" 3:07 PM"));
        a.findViewById(R.id.btn_check_list).performClick();
        idle();
        // Checklist 1's alert text is set to the text stored for Gym. The checklist list is then
        // compared with note 1's Alert_Time as read at this point.
        db.setCheckAlert(stored, 1);
        main.pause().resume();
        idle();
        assertTrue(texts(a.findViewById(R.id.rv_checkList)).contains(note(1, "Alert_Time")));
    }

    /** Flips the 24-hour switch of Preferences, opened from EditAlarm's menu, and returns. */
    private static void switchClock(EditAlarm e) {
        shadowOf(e).clickMenuItem(R.id.menu_settings);
        // Robolectric records started activities without running them, so the Preferences intent
        // is taken and started by hand.
        ShadowActivity.IntentForResult settings = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(Preferences.class.getName(), settings.intent.getComponent().getClassName());
        Preferences p = start(Preferences.class, settings.intent);
        p.findViewById(R.id.clock_24h).performClick();
        p.finish();
        // Sending RESULT_CANCELED back runs EditAlarm's result handling, after which its time
        // label uses the new mode.
        shadowOf(e).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    }

    private static String alertTime(Activity a) {
        // Idling lets the list bind its rows before row 0's alert time is read.
        idle();
        return ((TextView) rv(a).getChildAt(0).findViewById(R.id.alertTime)).getText().toString();
    }

    /** Delete to the trash, listed there, restore, delete permanently. */
    @Test
    public void deleteToTrashRestoreAndDeletePermanently() {
        seed("Old", "");
        seed("Older", "");
        MainActivity a = start(MainActivity.class, null);
        // Each delete removes the row from the list, so row 0 is the other note the second time.
        // After both, the adapter is empty.
        pickRowMenuItem(rv(a), 0, "Delete");
        pressPositiveButton();
        pickRowMenuItem(rv(a), 0, "Delete");
        pressPositiveButton();
        assertEquals(0, rv(a).getAdapter().getItemCount());
        assertEquals("1", note(1, "Notes_Delete_Status"));
        shadowOf(a).clickMenuItem(R.id.action_trash);
        TrashActivity t = startNext(a, TrashActivity.class);
        assertTrue(texts(rv(t)).containsAll(Arrays.asList("Old", "Older")));
        // Trash row 0 is "Old", id 1. Restoring it sets its delete status back to "0".
        pickRowMenuItem(rv(t), 0, "Restore");
        pressPositiveButton();
        assertEquals("0", note(1, "Notes_Delete_Status"));
        pickRowMenuItem(rv(t), 0, "Delete permanently");
        pressPositiveButton();
        // Trash row 0 is now "Older", id 2. After permanent deletion its row is gone, so note
        // returns null.
        assertNull(note(2, "Notes_Title"));
        assertEquals(0, rv(t).getAdapter().getItemCount());
        a = start(MainActivity.class, null);
        assertEquals("Old", rowTitle(a).getText().toString());
        // Only the restored note is back in the main list.
        assertEquals(1, rv(a).getAdapter().getItemCount());
    }

    /** A trashed note opened from the trash is restored or deleted from its menu. */
    @Test
    public void trashedNoteMenuRestoresAndDeletesPermanently() {
        seed("Keep", "");
        seed("Drop", "");
        // Both notes are trashed directly in the database, so TrashActivity lists them in id
        // order.
        db.UpdateNoteDeleteStatus(1, 1);
        db.UpdateNoteDeleteStatus(2, 1);
        MainActivity a = start(MainActivity.class, null);
        shadowOf(a).clickMenuItem(R.id.action_trash);
        TrashActivity t = startNext(a, TrashActivity.class);
        touchRow(rv(t), 0, false);
        NotesActivity n = startNext(t, NotesActivity.class);
        // The note's own menu restores it and returns to the trash, where row 0 is then "Drop".
        pickMenuButtonItem(n, "Restore");
        assertEquals("0", note(1, "Notes_Delete_Status"));
        t = startNext(n, TrashActivity.class);
        touchRow(rv(t), 0, false);
        n = startNext(t, NotesActivity.class);
        pickMenuButtonItem(n, "Delete permanently");
        assertNull(note(2, "Notes_Title"));
        assertEquals(0, rv(startNext(n, TrashActivity.class)).getAdapter().getItemCount());
    }

    /** The four view-as menu items set Constants.viewAs and the matching list layout. */
    @Test
    public void viewAsMenuSetsListLayouts() {
        seed("Row", "");
        MainActivity a = start(MainActivity.class, null);
        int[] items = {R.id.action_view_list, R.id.action_view_detailed_list, R.id.action_view_grid, R.id.action_view_large_grid};
        int[] spans = {1, 1, 3, 2};
        // Counting down from the large grid means each click changes the layout from the one the
        // previous click set.
        for (int i = 3; i >= 0; i--) {
            shadowOf(a).clickMenuItem(items[i]);
            idle();
            // viewAs is 1-based: list 1, detailed list 2, grid 3, large grid 4.
            assertEquals(i + 1, Constants.viewAs);
            RecyclerView.LayoutManager lm = rv(a).getLayoutManager();
            // A manager that is not a GridLayoutManager counts as one column, so the span table is
            // 1, 1, 3, 2. The adapter's view type for a row equals viewAs.
            assertEquals(spans[i], lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1);
            assertEquals(i + 1, rv(a).getAdapter().getItemViewType(0));
        }
    }

    /** Backup writes a byte copy of the database in the external files dir and says so. */
    @Test
    public void backupCopiesDatabaseFile() throws Exception {
        seed("Safe", "");
        MainActivity a = start(MainActivity.class, null);
        shadowOf(a).clickMenuItem(R.id.action_backup);
        // "Hand_Notes" is the database file name. The backup must match the live file byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(ctx.getDatabasePath("Hand_Notes").toPath()), Files.readAllBytes(new File(a.getExternalFilesDir(null), "Hand_Notes").toPath()));
        assertEquals("Backup Completed", ShadowToast.getTextOfLatestToast());
    }

    private void seed(String title, String text) {
        // A plain note: colour 0, calendar status "0" and date "0", with a fixed date text.
        db.CreateNoteTable(title, "Jan 01 1:00 PM", 0, text, "0", "0");
    }

    private String note(int id, String column) {
        List<String> values = columnValues(db.getDataFromNotesByID(id), column);
        // Returns the first value of the column, or null when no row has that id. The
        // permanent-delete asserts rely on that null.
        return values.isEmpty() ? null : values.get(0);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rv_notesList);
    }

    private static TextView rowTitle(Activity a) {
        return rv(a).getChildAt(0).findViewById(R.id.noteTitle);
    }

    private static NotesActivity newNote() {
        MainActivity a = start(MainActivity.class, null);
        // The fab_text button starts an empty NotesActivity.
        a.findViewById(R.id.fab_text).performClick();
        return startNext(a, NotesActivity.class);
    }

    private static NotesActivity openFirst() {
        MainActivity a = start(MainActivity.class, null);
        // Touching row 0 opens that listed note in NotesActivity.
        touchRow(rv(a), 0, false);
        return startNext(a, NotesActivity.class);
    }
}
