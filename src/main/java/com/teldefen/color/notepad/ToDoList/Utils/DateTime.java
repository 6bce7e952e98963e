package com.teldefen.color.notepad.ToDoList.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats alarm dates, times and week days. The week starts on Monday: day i of the arrays is
 * bit i of Alarm.getDays().
 */
public class DateTime {

    /* Boolean in the default SharedPreferences, written by the Preferences screen */
    public static final String CLOCK_24H = "clock_24h";

    private static final int[] WEEK_DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private Context mContext;
    private boolean m24hClock;
    private SimpleDateFormat mTimeFormat;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.US);
    private String[] mFullDayNames = new String[7];
    private String[] mShortDayNames = new String[7];

    public DateTime(Context context) {
        mContext = context;
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
        for (int i = 0; i < 7; i++) {
            mFullDayNames[i] = symbols.getWeekdays()[WEEK_DAYS[i]];
            mShortDayNames[i] = symbols.getShortWeekdays()[WEEK_DAYS[i]];
        }
        update();
    }

    /* Reads the clock format again, e.g. after the Preferences screen closes */
    public void update() {
        m24hClock = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(CLOCK_24H, false);
        mTimeFormat = new SimpleDateFormat(m24hClock ? "HH:mm" : "h:mm a", Locale.US);
    }

    public boolean is24hClock() {
        return m24hClock;
    }

    /* In the clock format set when it is called */
    public String formatTime(Alarm alarm) {
        update();
        return mTimeFormat.format(new Date(alarm.getDate()));
    }

    public String formatDate(Alarm alarm) {
        return mDateFormat.format(new Date(alarm.getDate()));
    }

    public String[] getFullDayNames() {
        return mFullDayNames;
    }

    public boolean[] getDays(Alarm alarm) {
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++) {
            days[i] = (alarm.getDays() & (1 << i)) != 0;
        }
        return days;
    }

    public void setDays(Alarm alarm, boolean[] days) {
        int mask = 0;
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                mask |= 1 << i;
            }
        }
        alarm.setDays(mask);
    }

    /* The chosen days' short names, e.g. "Mon, Wed" */
    public String formatDays(Alarm alarm) {
        boolean[] days = getDays(alarm);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(mShortDayNames[i]);
            }
        }
        return sb.toString();
    }

    /* e.g. "Dec 17 2026 3:07 PM" for a once alarm, "Mon, Fri 15:07" for a weekly one */
    public String formatDetails(Alarm alarm) {
        String when = alarm.getOccurence() == 1 ? formatDays(alarm) : formatDate(alarm);
        return when + " " + formatTime(alarm);
    }
}
