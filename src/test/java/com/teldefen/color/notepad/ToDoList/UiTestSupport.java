package com.teldefen.color.notepad.ToDoList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsstyle.library.data.Day;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helpers that do what a user's finger does where Robolectric has no shortcut (pick an item
 * of a shown popup menu by its title, touch a list row, press a dialog's button), collect the
 * texts on a screen, and read the database's cursors.
 */
public final class UiTestSupport {

    private UiTestSupport() {
    }

    /** Clicks the item titled title in the popup menu (androidx PopupMenu) shown last. */
    public static void clickPopupItem(String title) {
        ShadowLooper.idleMainLooper();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        for (int n = names.length - 1; n >= 0; n--) {
            ListView list = find(global.getRootView(names[n]), ListView.class);
            if (list == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (title.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("No popup item " + title);
    }

    /** Texts of the shown TextViews under view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Puts back the Constants fields the screens share, which outlive a test. */
    public static void resetConstants() {
        Constants.trash = Constants.notesId = Constants.notesCategory = 0;
        Constants.viewAs = 1;
        Constants.isReminderEnabled = Constants.isCalenderActivity = Constants.isFromNotification = false;
        Constants.notes_calender_status = Constants.notes_calender_date = "0";
    }

    /** Starts the activity as shown on the screen and lets its posted work run. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The intent from started last, which must be for the activity expected. */
    public static Intent nextStartedIntent(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity of type that from started last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        return start(type, nextStartedIntent(from, type));
    }

    /** A finger on a list row: a tap, or a press held past the long-press timeout. */
    public static void touchRow(RecyclerView list, int position, boolean longPress) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses a list row and clicks the item titled title of the popup menu it shows. */
    public static void pickRowMenuItem(RecyclerView list, int position, String title) {
        touchRow(list, position, true);
        clickPopupItem(title);
    }

    /** Clicks the screen's menu button (R.id.menu) and the item titled title of its popup menu. */
    public static void pickMenuButtonItem(Activity activity, String title) {
        activity.findViewById(R.id.menu).performClick();
        clickPopupItem(title);
    }

    /** Presses the positive button of the dialog shown last (either AlertDialog class). */
    public static void pressPositiveButton() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the colour at position in the colour dialog shown last. */
    public static void pickColour(int position) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks button, sets the date (yearOrHour, monthOrMinute, day) or the time (yearOrHour,
     * monthOrMinute) of the picker dialog it opens, and presses OK.
     */
    public static void pickDateOrTime(Activity activity, int button, int yearOrHour, int monthOrMinute, int day) {
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof DatePickerDialog) ((DatePickerDialog) dialog).updateDate(yearOrHour, monthOrMinute, day);
        else ((TimePickerDialog) dialog).updateTime(yearOrHour, monthOrMinute);
        pressPositiveButton();
    }

    /** The column's values in every row of the cursor, which it closes. */
    public static List<String> columnValues(Cursor cursor, String column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext())
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        cursor.close();
        return values;
    }

    /** The cursor's row count; the cursor is closed. */
    public static int rowCount(Cursor cursor) {
        try (cursor) {
            return cursor.getCount();
        }
    }

    /** The calendar widget's day cells (views tagged with their Day) under view, in date order. */
    public static List<View> dayCells(View view) {
        List<View> cells = new ArrayList<>();
        if (view.getTag() instanceof Day) cells.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            cells.addAll(dayCells(((ViewGroup) view).getChildAt(i)));
        return cells;
    }
}
