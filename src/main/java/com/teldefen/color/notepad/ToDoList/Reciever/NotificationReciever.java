/*
 * Each broadcast scans every calendar notification row and picks those whose date has passed and
 * whose status is still 0. It sets those rows to status 1, stores the latest of their dates
 * through SessionManager, and posts a single notification that joins their titles. The cursor pass
 * finishes before any row is updated. Because the rows are flagged before posting, a second
 * broadcast with nothing new due posts nothing.
 */
package com.teldefen.color.notepad.ToDoList.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.teldefen.color.notepad.ToDoList.Activities.NotificationActivity;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fired at the Notification_Date of each calendar notification row. Posts notification 1 with
 * the titles of the rows that are due and not yet shown, then marks them shown.
 */
public class NotificationReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper db = new DatabaseHelper(context);
        List<String> titles = new ArrayList<>();
        List<Integer> notesIds = new ArrayList<>();
        List<Integer> categories = new ArrayList<>();
        // Stays 0 only when no row is due, and in that case the method returns before the value is
        // used.
        long date = 0;
        long now = System.currentTimeMillis();

        Cursor cursor = db.getNotificationsData();
        if (cursor.moveToFirst()) {
            do {
                long rowDate = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.NOTIFICATION_DATE));
                // A row dated exactly now counts as due; a row already flagged 1 is skipped.
                if (rowDate <= now && cursor.getInt(cursor.getColumnIndex(DatabaseHelper.NOTIFICATION_STATUS)) == 0) {
                    titles.add(cursor.getString(cursor.getColumnIndex(DatabaseHelper.NOTIFICATION_TITLE)));
                    notesIds.add(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.NOTES_ID)));
                    categories.add(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.NOTIFICATION_CATEGORY)));
                    // With rows of several days due, NotificationActivity shows the latest day.
                    date = Math.max(date, rowDate);
                }
            } while (cursor.moveToNext());
        }
        // Closed before the status updates below run.
        cursor.close();

        // With nothing due, no row changes, the stored date is kept and nothing is posted.
        if (titles.isEmpty()) {
            return;
        }

        // The three lists were filled in step, so index i gives one row's note id and category;
        // for example, ids [2, 3] with categories [1, 2] update note 2 and checklist 3.
        for (int i = 0; i < notesIds.size(); i++) {
            db.UpdateNotificationStatus(notesIds.get(i), categories.get(i), 1);
        }
        new SessionManager(context).setNotificationDate(date);

        // For example, due titles "Dentist" and "Gym" become the text "Dentist, Gym".
        AlarmReceiver.post(context, null, 1, "Calendar", android.R.drawable.ic_menu_my_calendar,
                context.getString(R.string.app_name), TextUtils.join(", ", titles), NotificationActivity.class);
    }
}
