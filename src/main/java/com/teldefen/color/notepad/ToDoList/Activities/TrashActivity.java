package com.teldefen.color.notepad.ToDoList.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

/**
 * The main screen over the trashed notes and checklists: the lists offer restore and delete
 * permanently, and hide their add buttons.
 */
public class TrashActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Trash");
    }

    @Override
    protected int trashStatus() {
        return 1;
    }

    /**
     * No main menu here: the calendar would open with Constants.trash still 1.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
