/*
 * Shows one switch bound to the default shared preferences under DateTime.CLOCK_24H, off by
 * default, saving each change at once.
 */
package com.teldefen.color.notepad.ToDoList.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Utils.DateTime;

/**
 * The reminder settings: the 24-hour clock switch, read by DateTime. EditAlarm redraws its times
 * when this screen closes.
 */
public class Preferences extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Switch clock24h = findViewById(R.id.clock_24h);
        // Set before the listener is attached, so loading the saved value does not write it back.
        clock24h.setChecked(prefs.getBoolean(DateTime.CLOCK_24H, false));
        clock24h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory value at once and writes to disk in the background,
                // so readers see the change immediately.
                prefs.edit().putBoolean(DateTime.CLOCK_24H, isChecked).apply();
            }
        });
    }
}
