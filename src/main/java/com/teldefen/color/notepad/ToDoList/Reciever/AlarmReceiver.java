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
 * the alarm id as request code (a checklist's with the action CHECKLIST). Posts the reminder and
 * arms a weekly alarm for its next day.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The action of a checklist's alarm intents. Note and checklist alarms number their ids apart,
     * so it keeps a checklist's alarm and reminder from replacing a note's with the same id.
     */
    public static final String CHECKLIST = "checklist";

    @Override
    public void onReceive(Context context, Intent intent) {
        Alarm alarm = new Alarm(context);
        alarm.fromIntent(intent);

        String tag = CHECKLIST.equals(intent.getAction()) ? CHECKLIST : "note";
        post(context, tag, (int) alarm.getId(), "Reminders", android.R.drawable.ic_lock_idle_alarm,
                alarm.getTitle(), new DateTime(context).formatDetails(alarm), MainActivity.class);

        // A weekly alarm with no day chosen has no next date.
        if (alarm.getOccurence() == 1 && alarm.getDays() != 0) {
            Intent next = new Intent(context, AlarmReceiver.class).setAction(intent.getAction());
            alarm.toIntent(next);
            PendingIntent sender = PendingIntent.getBroadcast(context, (int) alarm.getId(), next, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getDate(), sender);
        }
    }

    /**
     * Posts notification id with tag (null for none) on the channel (made where the platform needs
     * one); a tap opens screen. NotificationReciever posts through here too.
     */
    static void post(Context context, String tag, int id, String channel, int icon, String title, String text, Class<?> screen) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH));
        }
        Intent open = new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.notify(tag, id, new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
