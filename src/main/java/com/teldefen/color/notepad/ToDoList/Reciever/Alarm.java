package com.teldefen.color.notepad.ToDoList.Reciever;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * A reminder of a note or checklist. Occurrence 0 rings once on its date, 1 every week on the
 * chosen days (bit 0 Monday ... bit 6 Sunday) at the time of day of its date.
 */
public class Alarm {

    private static final String EXTRA_ID = "alarm_id";
    private static final String EXTRA_TITLE = "alarm_title";
    private static final String EXTRA_DATE = "alarm_date";
    private static final String EXTRA_ENABLED = "alarm_enabled";
    private static final String EXTRA_OCCURRENCE = "alarm_occurrence";
    private static final String EXTRA_DAYS = "alarm_days";

    private long mId;
    private String mTitle = "";
    private long mDate = System.currentTimeMillis();
    private boolean mEnabled = true;
    private int mOccurence;
    private int mDays;

    public Alarm(Context context) {
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * A once alarm gives its date; a weekly one the next moment after now at its time of day on a
     * chosen day (its date when no day is chosen).
     */
    public long getDate() {
        if (mOccurence != 1) {
            return mDate;
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(mDate);
        Calendar next = Calendar.getInstance();
        long now = next.getTimeInMillis();
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, time.get(Calendar.SECOND));
        next.set(Calendar.MILLISECOND, time.get(Calendar.MILLISECOND));
        for (int i = 0; i < 8; i++) {
            // Calendar.SUNDAY is 1 and MONDAY 2, so Monday maps to bit 0 and Sunday to bit 6.
            int bit = (next.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            if (next.getTimeInMillis() > now && (mDays & (1 << bit)) != 0) {
                return next.getTimeInMillis();
            }
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getOccurence() {
        return mOccurence;
    }

    public void setOccurence(int occurence) {
        mOccurence = occurence;
    }

    public int getDays() {
        return mDays;
    }

    public void setDays(int days) {
        mDays = days;
    }

    /* A once alarm, or a weekly one with no day chosen, whose date has passed */
    public boolean getOutdated() {
        return (mOccurence == 0 || mDays == 0) && mDate < System.currentTimeMillis();
    }

    public void toIntent(Intent intent) {
        intent.putExtra(EXTRA_ID, mId);
        intent.putExtra(EXTRA_TITLE, mTitle);
        intent.putExtra(EXTRA_DATE, mDate);
        intent.putExtra(EXTRA_ENABLED, mEnabled);
        intent.putExtra(EXTRA_OCCURRENCE, mOccurence);
        intent.putExtra(EXTRA_DAYS, mDays);
    }

    /* Reads back the fields that toIntent stored */
    public void fromIntent(Intent intent) {
        mId = intent.getLongExtra(EXTRA_ID, 0);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mDate = intent.getLongExtra(EXTRA_DATE, 0);
        mEnabled = intent.getBooleanExtra(EXTRA_ENABLED, true);
        mOccurence = intent.getIntExtra(EXTRA_OCCURRENCE, 0);
        mDays = intent.getIntExtra(EXTRA_DAYS, 0);
    }
}
