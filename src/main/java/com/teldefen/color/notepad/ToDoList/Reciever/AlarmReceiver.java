package com.teldefen.color.notepad.ToDoList.Reciever;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.teldefen.color.notepad.ToDoList.Activities.MainActivity;
import com.teldefen.color.notepad.ToDoList.Utils.DateTime;

/**
 * Fired by the alarms that NotesFragment and CheckFragment arm, with the Alarm in the extras and
 * the alarm id as request code. Posts the reminder and arms a weekly alarm for its next day.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        Alarm alarm = new Alarm(context);
        alarm.fromIntent(intent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH));
        }

        Intent open = new Intent(context, MainActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) alarm.getId(), open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(alarm.getTitle())
                .setContentText(new DateTime(context).formatDetails(alarm))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify((int) alarm.getId(), builder.build());

        if (alarm.getOccurence() == 1) {
            Intent next = new Intent(context, AlarmReceiver.class);
            alarm.toIntent(next);
            PendingIntent sender = PendingIntent.getBroadcast(context, (int) alarm.getId(), next, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getDate(), sender);
        }
    }
}
