package com.appsstyle.library.data;

import android.graphics.Color;

/**
 * Replacement for the appsstyle calendar library's Event (the library is served by no registry):
 * an entry tagged on a day. The calendar marks the date in color ("#RRGGBB");
 * color2 is not drawn.
 */
public class Event extends Day {
    private final String mTitle;
    private final String mId;
    private final String mStatus;
    private final int mColor;

    public Event(int year, int month, int day, String title, String id, String status, String color, String color2) {
        super(year, month, day);
        mTitle = title;
        mId = id;
        mStatus = status;
        mColor = Color.parseColor(color);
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
}
