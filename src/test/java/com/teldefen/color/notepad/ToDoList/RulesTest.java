/*
 * Robolectric tests of the rules below the screens: DatabaseHelper queries, deletes and upgrade,
 * Alarm next-date and outdated logic, DateTime day masks and clock formats, AlarmReceiver
 * re-arming, list placeholders, and NotificationReciever posting. Each test starts with a fresh
 * context, a new helper and reset Constants. Most tests call the helper directly and read results
 * back with columnValues and rowCount, and a few start activities to see what lists show. The at
 * helper gives today at a given minute with zero seconds. The weekly helper builds an alarm that
 * repeats on chosen days, and the assertions show that its date then sits on the next chosen day.
 */
package com.teldefen.color.notepad.ToDoList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper.*;
import static com.teldefen.color.notepad.ToDoList.UiTestSupport.*;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.teldefen.color.notepad.ToDoList.Activities.CalenderActivity;
import com.teldefen.color.notepad.ToDoList.Activities.MainActivity;
import com.teldefen.color.notepad.ToDoList.Activities.NotesActivity;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;
import com.teldefen.color.notepad.ToDoList.Reciever.AlarmReceiver;
import com.teldefen.color.notepad.ToDoList.Reciever.NotificationReciever;
import com.teldefen.color.notepad.ToDoList.Utils.DateTime;
import com.teldefen.color.notepad.ToDoList.Utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Context ctx;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(ctx);
        resetConstants();
    }

    private static List<String> shown(Activity activity, int listId) {
        // Idling lets the list bind its rows before their texts are collected.
        ShadowLooper.idleMainLooper();
        return texts(activity.findViewById(listId));
    }

    private static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so trigger times and formatted times compare
        // exactly.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private Alarm weekly(long id, long date, boolean... days) {
        Alarm alarm = new Alarm(ctx);
        alarm.setId(id);
        // Occurence 1 marks the alarm as weekly. An Alarm built without this call is treated as a
        // once alarm in the tests below.
        alarm.setOccurence(1);
        alarm.setDate(date);
        // The days array is Monday first. For example, true at indexes 0, 2 and 6 gives "Mon, Wed,
        // Sun" below.
        new DateTime(ctx).setDays(alarm, days);
        return alarm;
    }

    /** Calendar status '0' rows make the plain lists, '1' rows the calendar's; by date matches the stored string. */
    @Test
    public void calendarStatusSplitsTheLists() {
        db.CreateNoteTable("Plain", "d", 0, "t", "0", "0");
        // The fifth argument is the calendar status and the sixth is the day in milliseconds. The
        // second calendar note is 86 400 000 ms, one day, later.
        db.CreateNoteTable("Day", "d", 0, "t", "1", "1700000000000");
        db.CreateNoteTable("Other day", "d", 0, "t", "1", "1700086400000");
        db.CreateCheckListTable("List", "d", 0, "0", "0");
        db.CreateCheckListTable("Day list", "d", 0, "1", "1700000000000");

        assertEquals(asList("Plain"), columnValues(db.getNotesData(), NOTES_TITLE));
        assertEquals(asList("Day", "Other day"), columnValues(db.getCalenderNotesData(), NOTES_TITLE));
        // The query by date matches only rows whose stored date string equals the given value.
        assertEquals(asList("Day"), columnValues(db.getCalenderNotesDataByDate(1700000000000L), NOTES_TITLE));
        assertEquals(asList("List"), columnValues(db.getCheckListData(), CHECKLIST_TITLE));
        assertEquals(asList("Day list"), columnValues(db.getCalenderCheckListData(), CHECKLIST_TITLE));
    }

    /** Only the stored string "Yes" gives an enabled alarm; an id with no alarm row gives none. */
    @Test
    public void onlyYesEnablesAnAlarm() {
        db.CreateNotesAlarm("a", 1L, "Yes", 0, 0, 1);
        db.CreateNotesAlarm("b", 1L, "No", 0, 0, 2);
        // Lowercase "yes" is not enabled, since only the exact string "Yes" counts.
        db.CreateNotesAlarm("c", 1L, "yes", 0, 0, 3);
        db.CreateCheckListAlarm("d", 1L, "No", 0, 0, 1);

        assertTrue(db.getNotesAlarmByID(ctx, 1).getEnabled());
        assertFalse(db.getNotesAlarmByID(ctx, 2).getEnabled());
        assertFalse(db.getNotesAlarmByID(ctx, 3).getEnabled());
        // An id with no alarm row returns null, not a disabled alarm. Checklist alarms are kept
        // apart from note alarms under the same id.
        assertNull(db.getNotesAlarmByID(ctx, 4));
        assertFalse(db.getCheckListAlarmByID(ctx, 1).getEnabled());
        assertNull(db.getCheckListAlarmByID(ctx, 2));
    }

    /** A notification row is found, marked and deleted by id and category together, also in a table made by the upgrade. */
    @Test
    public void notificationRowsMatchIdAndCategory() {
        db.CreateNotification("Note", 100L, 1, 5);
        // Both rows share id 5, so every lookup and change needs the category as well. The
        // arguments are id, category, and then status.
        db.CreateNotification("Check", 200L, 2, 5);

        assertEquals(asList("Note"), columnValues(db.getNotificationByID(5, 1), NOTIFICATION_TITLE));
        // Only the category 2 row becomes status 1, and the category 1 row keeps 0.
        db.UpdateNotificationStatus(5, 2, 1);
        assertEquals(asList("0"), columnValues(db.getNotificationByID(5, 1), NOTIFICATION_STATUS));
        assertEquals(asList("1"), columnValues(db.getNotificationByID(5, 2), NOTIFICATION_STATUS));
        db.deleteNotification(5, 1);
        assertEquals(asList("Check"), columnValues(db.getNotificationsData(), NOTIFICATION_TITLE));

        // The helper is closed first so that its next call reopens the file. A file recreated at
        // version 5 makes that open run the upgrade, which must leave a usable notification table.
        db.close();
        ctx.deleteDatabase("Hand_Notes");
        SQLiteDatabase old = ctx.openOrCreateDatabase("Hand_Notes", Context.MODE_PRIVATE, null);
        old.setVersion(5);
        old.close();
        db.CreateNotification("Upgraded", 300L, 1, 6);
        db.UpdateNotificationStatus(6, 1, 1);
        assertEquals(asList("1"), columnValues(db.getNotificationByID(6, 1), NOTIFICATION_STATUS));
    }

    /** Deleting a note or checklist takes its alarms (and items); removing a reminder resets Alert_Time to "No". */
    @Test
    public void deletesTakeTheirAlarms() {
        db.CreateNoteTable("A", "d", 0, "t", "0", "0");
        db.CreateNoteTable("B", "d", 0, "t", "0", "0");
        db.CreateNotesAlarm("a", 1L, "Yes", 0, 0, 1);
        db.CreateNotesAlarm("b", 1L, "Yes", 0, 0, 2);
        // Note 2 gets an alert text, so the reset to "No" after its alarm is removed can be seen.
        db.setNoteAlert("Mon 7:30 AM", 2);
        db.CreateCheckListTable("X", "d", 0, "0", "0");
        db.CreateCheckListTable("Y", "d", 0, "0", "0");
        db.CreateCheckListDataTable("milk", 1);
        db.CreateCheckListDataTable("tea", 2);
        db.CreateCheckListAlarm("x", 1L, "Yes", 0, 0, 1);
        db.CreateCheckListAlarm("y", 1L, "Yes", 0, 0, 2);

        // Deleting note 1 removes its alarm and leaves note 2's alarm.
        db.deleteNote(1);
        assertEquals(asList("B"), columnValues(db.getNotesData(), NOTES_TITLE));
        assertEquals(asList("2"), columnValues(db.getNotesAlarmData(), NOTES_ID));
        db.deleteNotesAlarmByID(2);
        assertEquals(0, columnValues(db.getNotesAlarmData(), NOTES_ID).size());
        // Removing an alarm also rewrites the note's Alert_Time to "No".
        assertEquals(asList("No"), columnValues(db.getDataFromNotesByID(2), NOTES_ALERT_TIME));

        // deleteCheck removes checklist 1 together with its items and its alarm, and checklist 2's
        // item and alarm stay. The checklist alarm table is read with the NOTES_ID column name.
        db.deleteCheck(1);
        assertEquals(asList("Y"), columnValues(db.getCheckListData(), CHECKLIST_TITLE));
        assertEquals(asList("tea"), columnValues(db.getDataItemsFromChecklistByID(2), CHECKLIST_ITEM_TEXT));
        assertEquals(0, columnValues(db.getDataItemsFromChecklistByID(1), CHECKLIST_ITEM_TEXT).size());
        assertEquals(asList("2"), columnValues(db.getCheckListAlarmData(), NOTES_ID));
        db.deleteCheckList(2);
        assertEquals(0, rowCount(db.getCheckListData()));
        // deleteCheckList also takes the alarm of the list it deletes.
        assertEquals(0, rowCount(db.getCheckListAlarmData()));
    }

    /** Trash and restore only flip the delete status: the row and its alarm stay. */
    @Test
    public void trashAndRestoreKeepTheRow() {
        db.CreateNoteTable("Kept", "d", 0, "t", "0", "0");
        db.CreateNoteTable("Trashed", "d", 0, "t", "0", "0");
        db.CreateNotesAlarm("a", 1L, "Yes", 0, 0, 2);
        db.CreateCheckListTable("List", "d", 0, "0", "0");
        db.UpdateNoteDeleteStatus(2, 1);
        db.UpdateCheckListDeleteStatus(1, 1);
        // The trashed note is still listed, now with status "1", and its alarm row is kept.
        assertEquals(asList("0", "1"), columnValues(db.getNotesData(), NOTES_DELETE_STATUS));
        assertEquals(asList("1"), columnValues(db.getCheckListData(), CHECKLIST_DELETE_STATUS));
        assertEquals(asList("2"), columnValues(db.getNotesAlarmData(), NOTES_ID));

        db.UpdateNoteDeleteStatus(2, 0);
        db.UpdateCheckListDeleteStatus(1, 0);
        assertEquals(asList("0", "0"), columnValues(db.getNotesData(), NOTES_DELETE_STATUS));
        assertEquals(asList("0"), columnValues(db.getCheckListData(), CHECKLIST_DELETE_STATUS));
    }

    /** Weekly: next chosen weekday at its time, strictly after now, never outdated; once or weekly with no day: outdated only when past. */
    @Test
    public void alarmNextDateAndOutdated() {
        long now = System.currentTimeMillis();
        Calendar next = Calendar.getInstance();
        // Monday only at 7:30 moves to the next Monday at 7:30, at most one week after now and
        // strictly later than now.
        next.setTimeInMillis(weekly(1, at(7, 30).getTimeInMillis(), true, false, false, false, false, false, false).getDate());
        assertEquals(Calendar.MONDAY, next.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        assertTrue(next.getTimeInMillis() > now && next.getTimeInMillis() <= now + 7 * 24 * 3600 * 1000L);

        // This is the start of the current minute, which is at or before now. Today's time is
        // therefore not strictly later, and the every-day alarm moves to the same time tomorrow.
        long date = now - now % 60000;
        next.setTimeInMillis(date);
        next.add(Calendar.DAY_OF_MONTH, 1);
        Alarm everyDay = weekly(2, date, true, true, true, true, true, true, true);
        assertEquals(next.getTimeInMillis(), everyDay.getDate());
        // A weekly alarm with days chosen is never outdated, since its date has just moved
        // forward.
        assertFalse(everyDay.getOutdated());

        Alarm once = new Alarm(ctx);
        once.setDate(now - 60000);
        assertTrue(once.getOutdated());
        once.setDate(now + 60000);
        assertFalse(once.getOutdated());
        // A weekly alarm with no day chosen behaves like a once alarm: it is outdated only while
        // its date is in the past.
        Alarm noDay = weekly(3, now - 60000, new boolean[7]);
        assertTrue(noDay.getOutdated());
        noDay.setDate(now + 60000);
        assertFalse(noDay.getOutdated());
    }

    /** Days mask both ways, Monday first; 12/24-hour times after update(); details: date when once, days when weekly. */
    @Test
    public void daysMaskAndClockFormats() {
        boolean[] days = {true, false, true, false, false, false, true};
        DateTime dateTime = new DateTime(ctx);
        Alarm monWedSun = weekly(1, 0, days);
        // getDays rebuilds the same mask from the alarm, so setDays and getDays are inverses.
        assertArrayEquals(days, dateTime.getDays(monWedSun));
        assertEquals("Mon, Wed, Sun", dateTime.formatDays(monWedSun));

        Calendar c = at(15, 7);
        c.set(2030, Calendar.MARCH, 5);
        Alarm once = new Alarm(ctx);
        once.setDate(c.getTimeInMillis());
        // A weekly alarm gets its date moved by setDays, but its details show its days and not
        // that date.
        Alarm weekly = weekly(1, c.getTimeInMillis(), true, false, true, false, false, false, false);
        assertEquals("3:07 PM", dateTime.formatTime(once));
        // With the default 12-hour setting, a once alarm's details are its month, day, year and
        // time.
        assertEquals("Mar 05 2030 3:07 PM", dateTime.formatDetails(once));

        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(DateTime.CLOCK_24H, true).commit();
        // The 24-hour preference takes effect only after update() reads it again.
        dateTime.update();
        assertEquals("15:07", dateTime.formatTime(once));
        assertEquals("Mon, Wed 15:07", dateTime.formatDetails(weekly));
    }

    /** A fired weekly alarm is armed again for its next date with the same request code and action; a once alarm or a weekly one with no day is not. */
    @Test
    public void firedWeeklyAlarmIsArmedAgain() {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // Index 1 is Tuesday, with the first time set to 6:00 today. The CHECKLIST action must
        // survive the re-arming.
        Alarm alarm = weekly(7, at(6, 0).getTimeInMillis(), false, true, false, false, false, false, false);
        Intent intent = new Intent(ctx, AlarmReceiver.class).setAction(AlarmReceiver.CHECKLIST);
        alarm.toIntent(intent);
        new AlarmReceiver().onReceive(ctx, intent);

        List<ScheduledAlarm> armed = shadowOf(am).getScheduledAlarms();
        assertEquals(1, armed.size());
        // After onReceive there is exactly one scheduled alarm, at the alarm's next date.
        assertEquals(alarm.getDate(), armed.get(0).triggerAtTime);
        // FLAG_NO_CREATE returns only an existing PendingIntent with request code 7 and a matching
        // action. Equality therefore proves the code is the alarm id and the action is kept.
        assertEquals(armed.get(0).operation, PendingIntent.getBroadcast(ctx, 7, new Intent(ctx, AlarmReceiver.class).setAction(AlarmReceiver.CHECKLIST), PendingIntent.FLAG_NO_CREATE));

        Alarm once = new Alarm(ctx);
        once.setId(8);
        for (Alarm last : new Alarm[]{once, weekly(9, System.currentTimeMillis(), new boolean[7])}) {
            Intent lastIntent = new Intent(ctx, AlarmReceiver.class);
            last.toIntent(lastIntent);
            new AlarmReceiver().onReceive(ctx, lastIntent);
        }
        // Neither the once alarm (id 8) nor the weekly alarm with no days (id 9) adds a schedule,
        // so the count stays 1.
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
    }

    /** Empty title / text / items show No Title / No Details in the notes, checklist and calendar lists. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void emptyFieldsShowPlaceholders() {
        db.CreateNoteTable("", "d", 0, "", "0", "0");
        db.CreateCheckListTable("Shop", "d", 0, "0", "0");
        Calendar today = at(0, 0);
        // A calendar note for today at midnight with an empty title, which the calendar's day list
        // must show as "No Title".
        db.CreateNoteTable("", "d", 0, "", "1", String.valueOf(today.getTimeInMillis()));
        // A checklist with no items has empty text, which its list shows as "No Details".
        assertEquals("", db.getCheckListText(1));

        MainActivity main = start(MainActivity.class, null);
        List<String> notes = shown(main, R.id.rv_notesList);
        assertTrue(notes.toString(), notes.contains("No Title") && notes.contains("No Details"));
        main.findViewById(R.id.btn_check_list).performClick();
        List<String> checks = shown(main, R.id.rv_checkList);
        assertTrue(checks.toString(), checks.contains("Shop") && checks.contains("No Details"));

        CalenderActivity calendar = start(CalenderActivity.class, null);
        // Day cells are counted from the 1st of the month, so today's cell is at day-of-month
        // minus 1.
        dayCells(calendar.findViewById(R.id.calendar)).get(today.get(Calendar.DAY_OF_MONTH) - 1).performClick();
        List<String> day = shown(calendar, R.id.rv_notesList);
        assertTrue(day.toString(), day.contains("No Title"));
    }


    /** A NOTES_ID with no row: a menu colour or the first keystroke inserts a new row, the next updates it, the other note stays. */
    @Test
    public void unknownNoteIdInsertsOnFirstKeystroke() {
        db.CreateNoteTable("Keep", "d", 0, "t", "0", "0");
        // NOTES_ID is passed as a string, and 99 has no row.
        Intent intent = new Intent(ctx, NotesActivity.class).putExtra("NOTES_ID", "99");
        NotesActivity activity = start(NotesActivity.class, intent);
        pickMenuButtonItem(activity, "Colors");
        pickColour(3);
        // The colour pick inserts a second row with colour 3, next to Keep's 0.
        assertEquals(asList("0", "3"), columnValues(db.getNotesData(), NOTES_COLOR));
        EditText title = activity.findViewById(R.id.title);
        title.setText("N");
        // Both keystrokes update that inserted row, so exactly two titles remain.
        title.setText("New");

        assertEquals(asList("Keep", "New"), columnValues(db.getNotesData(), NOTES_TITLE));
    }

    /** A row already shown (status 1) is not posted again; the due one is marked and the session date becomes its date. */
    @Test
    public void notificationRecieverPostsDueRows() {
        long now = System.currentTimeMillis();
        db.CreateNotification("Due", now - 1000, 1, 1);
        // Row id 3 in category 2, marked shown (status 1) just below, so the receiver must skip
        // it.
        db.CreateNotification("Shown", now - 2000, 2, 3);
        db.UpdateNotificationStatus(3, 2, 1);

        new NotificationReciever().onReceive(ctx, new Intent(ctx, NotificationReciever.class));

        // The posted notification is looked up under id 1, the due row's id. Its text is the row's
        // title.
        Notification posted = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Due", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(asList("1", "1"), columnValues(db.getNotificationsData(), NOTIFICATION_STATUS));
        // After posting, both rows have status "1", and the session keeps the due row's time as
        // its notification date.
        assertEquals(now - 1000, new SessionManager(ctx).getNotificationDate());
    }
}
