/*
 * Draws a month grid from the adapter's calendar and keeps it in step with the adapter's events,
 * the tapped day and the collapsed week. setAdapter must come before any other call that reads the
 * shown month, because getYear, getMonth, addEventTag, collapse and the header buttons all go
 * through the adapter. build makes the rows and cells when the shown month changes. refresh only
 * restyles the existing cells and, while collapsed, hides every row but mWeek, so adding an event
 * or tapping a day does not rebuild the grid. Listener callbacks are skipped until a listener is
 * set.
 */
package com.appsstyle.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsstyle.library.data.CalendarAdapter;
import com.appsstyle.library.data.Day;
import com.appsstyle.library.data.Event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Replacement for the appsstyle calendar library's FlexibleCalendar (the library is served by no
 * registry): a header with the month's name and previous / next buttons over a Sunday-first grid
 * of day cells (TextViews holding their Day as tag). A day with events is filled in its first
 * event's color and framed in its color2, today is bold blue and the selected day dark grey.
 * Collapsed, only one week row shows and previous / next move by a week.
 */
public class FlexibleCalendar extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#424242");
    private static final int COLOR_TODAY = Color.parseColor("#1565C0");
    private static final String[] WEEK_DAYS = {"S", "M", "T", "W", "T", "F", "S"};

    private final TextView mTitle;
    private final LinearLayout mGrid;
    private CalendarAdapter mAdapter;
    private CalendarListener mListener;
    private Day mSelectedDay;
    private boolean mCollapsed;
    private int mWeek;

    public interface CalendarListener {
        void onDaySelect();

        void onItemClick(View v);

        void onDataUpdate();

        void onMonthChange();

        void onWeekChange(int position);
    }

    public FlexibleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = newCell("<");
        TextView next = newCell(">");
        prev.setTextSize(22);
        next.setTextSize(22);
        mTitle = newCell(null);
        mTitle.setTextSize(18);
        mTitle.setTypeface(null, Typeface.BOLD);
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);

        LinearLayout weekDays = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            weekDays.addView(newCell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);

        mGrid = new LinearLayout(context);
        mGrid.setOrientation(VERTICAL);
        addView(mGrid);

        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        });
    }

    public void setAdapter(CalendarAdapter adapter) {
        mAdapter = adapter;
        build();
        refresh();
    }

    public void setCalendarListener(CalendarListener listener) {
        mListener = listener;
    }

    /** The last tapped day, or null before any tap. */
    public Day getSelectedDay() {
        return mSelectedDay;
    }

    public int getYear() {
        return mAdapter.getCalendar().get(Calendar.YEAR);
    }

    /** The month shown, 0-based. */
    public int getMonth() {
        return mAdapter.getCalendar().get(Calendar.MONTH);
    }

    public void addEventTag(int year, int month, int day, String title, String id, String status, String color, String color2) {
        mAdapter.addEvent(new Event(year, month, day, title, id, status, color, color2));
        refresh();
        if (mListener != null) {
            mListener.onDataUpdate();
        }
    }

    /** Shows only the week of the selected day, or of today; the change is not animated. */
    public void collapse(int duration) {
        Day day = mSelectedDay != null ? mSelectedDay : today();
        boolean monthChanged = day.getYear() != getYear() || day.getMonth() != getMonth();
        if (monthChanged) {
            mAdapter.getCalendar().set(day.getYear(), day.getMonth(), 1);
            build();
        }
        mCollapsed = true;
        mWeek = (firstWeekDay() + day.getDay() - 1) / 7;
        refresh();
        if (monthChanged && mListener != null) {
            mListener.onMonthChange();
        }
    }

    /** Shows the whole month again; the change is not animated. */
    public void expand(int duration) {
        mCollapsed = false;
        refresh();
    }

    /** Moves by a month, or by a week while collapsed (into the next month past its last week). */
    private void move(int step) {
        if (mCollapsed && mWeek + step >= 0 && mWeek + step < mGrid.getChildCount()) {
            mWeek += step;
            refresh();
        } else {
            Calendar calendar = mAdapter.getCalendar();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, step);
            build();
            mWeek = step > 0 ? 0 : mGrid.getChildCount() - 1;
            refresh();
            if (mListener != null) {
                mListener.onMonthChange();
            }
        }
        if (mCollapsed && mListener != null) {
            mListener.onWeekChange(mWeek);
        }
    }

    /** Blank cells before the 1st of the shown month. */
    private int firstWeekDay() {
        Calendar first = (Calendar) mAdapter.getCalendar().clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private void build() {
        Calendar calendar = mAdapter.getCalendar();
        mTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(calendar.getTime()));
        mGrid.removeAllViews();
        int offset = firstWeekDay();
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int margin = (int) getResources().getDisplayMetrics().density;
        for (int week = 0; week * 7 < offset + days; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                int day = week * 7 + i - offset + 1;
                TextView cell = newCell(null);
                if (day >= 1 && day <= days) {
                    cell.setText(String.valueOf(day));
                    cell.setTag(new Day(getYear(), getMonth(), day));
                    cell.setOnClickListener(mDayClick);
                }
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(margin, margin, margin, margin);
                row.addView(cell, params);
            }
            mGrid.addView(row);
        }
    }

    /** Applies the collapsed state and the marks of every day cell. */
    private void refresh() {
        Day today = today();
        int frame = (int) (3 * getResources().getDisplayMetrics().density);
        for (int week = 0; week < mGrid.getChildCount(); week++) {
            LinearLayout row = (LinearLayout) mGrid.getChildAt(week);
            row.setVisibility(!mCollapsed || week == mWeek ? VISIBLE : GONE);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView cell = (TextView) row.getChildAt(i);
                Day day = (Day) cell.getTag();
                if (day == null) {
                    continue;
                }
                Event event = mAdapter.getEvent(day);
                boolean isToday = isSameDay(day, today);
                cell.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
                if (isSameDay(day, mSelectedDay)) {
                    cell.setBackgroundColor(COLOR_SELECTED);
                    cell.setTextColor(Color.WHITE);
                } else {
                    if (event != null) {
                        GradientDrawable mark = new GradientDrawable();
                        mark.setColor(event.getColor());
                        mark.setStroke(frame, event.getColor2());
                        cell.setBackground(mark);
                    } else {
                        cell.setBackgroundColor(Color.TRANSPARENT);
                    }
                    cell.setTextColor(isToday ? COLOR_TODAY : Color.BLACK);
                }
            }
        }
    }

    private final OnClickListener mDayClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mSelectedDay = (Day) v.getTag();
            refresh();
            if (mListener != null) {
                mListener.onDaySelect();
                mListener.onItemClick(v);
            }
        }
    };

    private TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        cell.setText(text);
        return cell;
    }

    private static Day today() {
        Calendar now = Calendar.getInstance();
        return new Day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    private static boolean isSameDay(Day a, Day b) {
        return b != null && a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDay() == b.getDay();
    }
}
