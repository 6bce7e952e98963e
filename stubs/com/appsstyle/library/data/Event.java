package com.appsstyle.library.data;

import android.graphics.Color;

/**
 * Replacement for the appsstyle calendar library's Event (the library is served by no registry):
 * an entry tagged on a day. The calendar fills the date in color and frames it in color2
 * ("#RRGGBB" both), so a light color still shows.
 */
public class Event extends Day {
    private final String mTitle;
    private final String mId;
    private final String mStatus;
    private final int mColor;
    private final int mColor2;

    public Event(int year, int month, int day, String title, String id, String status, String color, String color2) {
        super(year, month, day);
        mTitle = title;
        mId = id;
        mStatus = status;
        mColor = Color.parseColor(color);
        mColor2 = Color.parseColor(color2);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getmId() {
        return mId;
    }

    public String getmStatus() {
        return mStatus;
    }

    public int getColor() {
        return mColor;
    }

    public int getColor2() {
        return mColor2;
    }
}
