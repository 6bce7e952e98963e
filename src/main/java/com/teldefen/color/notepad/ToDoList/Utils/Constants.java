package com.teldefen.color.notepad.ToDoList.Utils;

/**
 * State shared between the screens.
 */
public class Constants {

    /* 0 lists the normal notes and checklists, 1 the trash */
    public static int trash;

    /* 1 list, 2 detailed list, 3 grid, 4 large grid */
    public static int viewAs = 1;

    /* The note or checklist that EditAlarm works on; category 1 note, 2 checklist */
    public static int notesId;
    public static int notesCategory;

    public static boolean isReminderEnabled;
    public static boolean isCalenderActivity;
    public static boolean isFromNotification;

    /* Calendar status ("1" for a calendar entry) and date (ms) given to a new note or checklist */
    public static String notes_calender_status = "0";
    public static String notes_calender_date = "0";
}
