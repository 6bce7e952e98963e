package com.appsstyle.library.data;

/**
 * Replacement for the appsstyle calendar library's Day (the library is served by no registry):
 * one date, with the month 0-based like Calendar.MONTH.
 */
public class Day {
    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public Day(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
