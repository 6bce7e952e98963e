package com.appsstyle.library.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Replacement for the appsstyle calendar library's CalendarAdapter (the library is served by no
 * registry): the month the calendar shows, starting at the given date, and the events tagged on
 * it. The context is not needed by this replacement.
 */
public class CalendarAdapter {
    private final Calendar mCalendar;
    private final ArrayList<Event> mEvents = new ArrayList<>();

    public CalendarAdapter(Context context, Calendar calendar) {
        mCalendar = (Calendar) calendar.clone();
    }

    /** The shown date; FlexibleCalendar moves it when the month changes. */
    public Calendar getCalendar() {
        return mCalendar;
    }

    public void addEvent(Event event) {
        mEvents.add(event);
    }

    /** The first event tagged on the day, or null. */
    public Event getEvent(Day day) {
        for (Event event : mEvents) {
            if (event.getYear() == day.getYear() && event.getMonth() == day.getMonth() && event.getDay() == day.getDay()) {
                return event;
            }
        }
        return null;
    }
}
