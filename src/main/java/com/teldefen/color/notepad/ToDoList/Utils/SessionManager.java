/*
 * Holds one long in a private preferences file and returns 0 until a value is written.
 */
package com.teldefen.color.notepad.ToDoList.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the date of the last calendar notification, which NotificationActivity lists.
 */
public class SessionManager {

    private static final String PREF_NAME = "HandNotesSession";
    private static final String KEY_NOTIFICATION_DATE = "notification_date";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public long getNotificationDate() {
        return pref.getLong(KEY_NOTIFICATION_DATE, 0);
    }

    public void setNotificationDate(long date) {
        // apply updates the in-memory value at once and writes to disk in the background.
        pref.edit().putLong(KEY_NOTIFICATION_DATE, date).apply();
    }
}
