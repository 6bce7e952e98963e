package com.teldefen.color.notepad.ToDoList.Reciever;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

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

    private static final String CHANNEL_ID = "calendar";

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper db = new DatabaseHelper(context);
        List<String> titles = new ArrayList<>();
        List<Integer> notesIds = new ArrayList<>();
        List<Integer> categories = new ArrayList<>();
        long date = 0;
        long now = System.currentTimeMillis();

        Cursor cursor = db.getNotificationsData();
        if (cursor.moveToFirst()) {
            do {
                long rowDate = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.NOTIFICATION_DATE));
                if (rowDate <= now && cursor.getInt(cursor.getColumnIndex(DatabaseHelper.NOTIFICATION_STATUS)) == 0) {
                    titles.add(cursor.getString(cursor.getColumnIndex(DatabaseHelper.NOTIFICATION_TITLE)));
                    notesIds.add(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.NOTES_ID)));
                    categories.add(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.NOTIFICATION_CATEGORY)));
                    // With rows of several days due, NotificationActivity shows the latest day.
                    date = Math.max(date, rowDate);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (titles.isEmpty()) {
            return;
        }

        for (int i = 0; i < notesIds.size(); i++) {
            db.UpdateNotificationStatus(notesIds.get(i), categories.get(i), 1);
        }
        new SessionManager(context).setNotificationDate(date);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Calendar", NotificationManager.IMPORTANCE_HIGH));
        }

        Intent open = new Intent(context, NotificationActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_my_calendar)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(TextUtils.join(", ", titles))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(1, builder.build());
    }
}
