/*
 * Hosts either NotesFragment or CheckFragment in R.id.container, switched by the two tab buttons
 * and rebuilt whenever the view style changes. Before anything is shown it sets Constants.trash
 * from trashStatus(), which a subclass can override so the same screen serves the trash. The
 * options menu sets the shared Constants.viewAs style, opens the calendar or trash while finishing
 * this screen, or backs up the database.
 */
package com.teldefen.color.notepad.ToDoList.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.Fragments.CheckFragment;
import com.teldefen.color.notepad.ToDoList.Fragments.NotesFragment;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;

import java.io.File;

/**
 * The launcher: the notes list or the checklists, chosen by the two tab buttons.
 */
public class MainActivity extends AppCompatActivity {
    private ImageView btn_notes, btn_check_list;
    /**
     * Which tab is showing, so a view-style change redraws the same list.
     */
    private boolean isHandNotes = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragments list the rows whose delete status equals Constants.trash.
        Constants.trash = trashStatus();

        btn_notes = findViewById(R.id.btn_notes);
        btn_check_list = findViewById(R.id.btn_check_list);
        btn_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(true);
            }
        });
        btn_check_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(false);
            }
        });
        // Runs after Constants.trash is set, so the first fragment already lists the right rows.
        showList(isHandNotes);
    }

    /**
     * 0 lists the notes and checklists, 1 (TrashActivity) the trashed ones.
     */
    protected int trashStatus() {
        return 0;
    }

    /**
     * A new fragment is made each time, so it reads Constants.viewAs again.
     */
    private void showList(boolean notes) {
        isHandNotes = notes;
        btn_notes.setImageResource(notes ? R.drawable.note_active : R.drawable.note_normal);
        btn_check_list.setImageResource(notes ? R.drawable.check_normal_list : R.drawable.check_active_list);
        // replace drops the previous fragment, and commit is asynchronous, so the new list appears
        // after this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, notes ? new NotesFragment() : new CheckFragment())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_calender:
                startActivity(new Intent(this, CalenderActivity.class));
                // finish removes this screen, so back from the opened screen does not return here
                // through the stack.
                finish();
                return true;
            case R.id.action_trash:
                startActivity(new Intent(this, TrashActivity.class));
                finish();
                return true;
            case R.id.action_view_list:
                // Values 1 to 4 match the list, detailed list, grid and large grid items; showList
                // builds a new fragment that reads the value.
                Constants.viewAs = 1;
                showList(isHandNotes);
                return true;
            case R.id.action_view_detailed_list:
                Constants.viewAs = 2;
                showList(isHandNotes);
                return true;
            case R.id.action_view_grid:
                Constants.viewAs = 3;
                showList(isHandNotes);
                return true;
            case R.id.action_view_large_grid:
                Constants.viewAs = 4;
                showList(isHandNotes);
                return true;
            case R.id.action_backup:
                DatabaseHelper db = new DatabaseHelper(this);
                // backup shows its own toast.
                db.backup(this, new File(getExternalFilesDir(null), db.getDatabaseName()).getPath());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
