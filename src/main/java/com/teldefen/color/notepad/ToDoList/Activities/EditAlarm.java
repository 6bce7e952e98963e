/*
 * Lets the user edit the reminder attached to one note or checklist item and saves it to the
 * database. onCreate reads Constants.notesCategory to choose the notes or checklist tables and
 * Constants.notesId to choose the row, then loads any stored reminder into an Alarm. The title
 * field, pickers and occurrence spinner then write their changes into that Alarm, and
 * updateButtons redraws the button labels from it. Done either saves at once and finishes, or
 * first shows a loaded interstitial ad whose close handler does the same save.
 */
package com.teldefen.color.notepad.ToDoList.Activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;
import com.teldefen.color.notepad.ToDoList.Utils.DateTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class EditAlarm extends AppCompatActivity {

	/**
	 * Ids passed to showDialog. onCreateDialog and onPrepareDialog switch on them, and
	 * removeDialog uses them to drop a cached dialog so it is built again.
	 */
	static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    static final int DAYS_DIALOG_ID = 2;

    /**
     * Request code for the settings screen; onActivityResult reacts only to this value.
     */
    static final int PREFERENCES_ACTIVITY = 3;

	/**
	 * Formats the alarm's date, time and weekdays, and reports whether the time picker should use
	 * a 24-hour clock.
	 */
	private DateTime mDateTime;
	private EditText mTitle;
	private Button mDateButton;
	private Button mTimeButton;

    Spinner mOccurence;

	private Alarm mAlarm;
    private GregorianCalendar mCalendar;

	/**
	 * Date and time parts of the alarm's timestamp, with mMonth zero-based as Calendar and
	 * DatePicker use it. Each picker listener replaces only its own parts and rebuilds the
	 * timestamp from all five, so these must stay in step with mAlarm's date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	AlarmManager mAlarmManager;

	DatabaseHelper db;

	MainActivity mainActivity;


    InterstitialAd mInterstitialAd;

    AdView mAdView;


	/**
	 * Keeps the stored hour and minute. For example, picking a new day while mHour is 9 and
	 * mMinute is 15 gives a timestamp for that day at 09:15.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				
				mCalendar = new GregorianCalendar(mYear, mMonth, mDay, mHour, mMinute);
				mAlarm.setDate(mCalendar.getTimeInMillis());				
				updateButtons();
			}
		};

    /**
     * Keeps the stored day. For example, choosing 14:30 sets mHour to 14 and mMinute to 30, and
     * the timestamp becomes the current mYear, mMonth and mDay at 14:30.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				mHour = hourOfDay;
				mMinute = minute;
					
				mCalendar = new GregorianCalendar(mYear, mMonth, mDay, mHour, mMinute);
				mAlarm.setDate(mCalendar.getTimeInMillis());				
				updateButtons();
			}
		};

	private TextWatcher mTitleChangedListener = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Copies the whole field after each edit, so mAlarm's title always matches what is
				// shown.
				mAlarm.setTitle(mTitle.getText().toString());				
			}
		};

    /**
     * The spinner position is used directly as the occurrence code. updateButtons and onDateClick
     * treat 0 as a single date and 1 as a set of weekdays.
     */
    private AdapterView.OnItemSelectedListener mOccurenceSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The date button's label depends on the occurrence, so it is redrawn here.
                mAlarm.setOccurence(i);
                updateButtons();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

    private CompoundButton.OnCheckedChangeListener mAlarmEnabledChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				mAlarm.setEnabled(b);
			}
		};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the settings screen for a result so that onActivityResult can reformat the labels
		// after a clock-format change.
		if (R.id.menu_settings == item.getItemId()) {
			Intent i = new Intent(getBaseContext(), Preferences.class);
			startActivityForResult(i, PREFERENCES_ACTIVITY);
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);

		ActionBar actionbar = getSupportActionBar();

        db = new DatabaseHelper(this);
		mDateTime = new DateTime(this);

        mAdView = findViewById(R.id.adView);

        // The interstitial is loaded here so onDoneClick can show it. Once it closes, the save
        // runs from onAdClosed instead of from onDoneClick.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad before saving, so a later Done tap can find one ready.
                requestNewInterstitial();
                String enabled;
                String repetition;

                enabled = mAlarm.getEnabled() ? "Yes" : "No";
                repetition = mAlarm.getEnabled() ? "" : "\n[" + "No Repetition" + "]";

                String alarmDetails = mDateTime.formatDetails(mAlarm) + repetition;

                // Category 1 means the reminder belongs to a note; any other value means a
                // checklist item.
                if (Constants.notesCategory==1){

                    Cursor noteAlarms = db.getNotesAlarmByID(Constants.notesId);

                    // An existing reminder row for this id is updated; with no row, a new one is
                    // created, so each item keeps one reminder row.
                    if (noteAlarms.getCount() > 0){

                        db.UpdateNotesReminder(mAlarm.getTitle(),mAlarm.getDate(),enabled,mAlarm.getOccurence(),mAlarm.getDays(),Constants.notesId
                        );

                    }else {

                        db.CreateNotesAlarm(mAlarm.getTitle(),mAlarm.getDate(),enabled,mAlarm.getOccurence(),mAlarm.getDays(),Constants.notesId
                        );
                    }
                    noteAlarms.close();

                }else {

                    Cursor checkListAlarms = db.getCheckListAlarmByID(Constants.notesId);

                    if (checkListAlarms.getCount() > 0){

                        db.UpdateCheckListReminder(mAlarm.getTitle(),mAlarm.getDate(),enabled,mAlarm.getOccurence(),mAlarm.getDays(),Constants.notesId
                        );

                    }else {

                        db.CreateCheckListAlarm(mAlarm.getTitle(),mAlarm.getDate(),enabled,mAlarm.getOccurence(),mAlarm.getDays(),Constants.notesId
                        );
                    }
                    checkListAlarms.close();
                }

                // Also stores the formatted reminder text on the note or checklist row itself.
                if (Constants.notesCategory==1) {

                    db.UpdateNoteReminder(alarmDetails,Constants.notesId);
                }else {

                    db.UpdateCheckListReminder(alarmDetails,Constants.notesId);
                }

                // Closes the screen only after both database writes.
                finish();
            }
        });

        requestNewInterstitial();


        if (actionbar != null){
			actionbar.setTitle(Html.fromHtml("<font color='#ffffff'>Reminder Details</font>"));
		}

		mAlarm = new Alarm(this);
        mainActivity = new MainActivity();

		mTitle = findViewById(R.id.title);
		CheckBox enabled = findViewById(R.id.alarm_checkbox);
        // The enable checkbox is never shown, so the enabled state comes from the stored row or
        // from the Alarm's default.
        enabled.setVisibility(View.GONE);
        mOccurence = findViewById(R.id.occurence_spinner);
        mOccurence.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
		mDateButton = findViewById(R.id.date_button);
        mTimeButton = findViewById(R.id.time_button);
        mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        initAdView();

        // Loads the stored reminder, if any, into a fresh Alarm. This must run before the title,
        // spinner and calendar are filled in below, because they read mAlarm.
        if (Constants.notesCategory==1) {

            Cursor query = db.getNotesAlarmByID(Constants.notesId);

            // A new Alarm is built for each row, so if the cursor has several rows the last one
            // wins.
            if (query.moveToFirst()) {
                do {
                    mAlarm = new Alarm(EditAlarm.this);
                    mAlarm.setId(query.getLong(query.getColumnIndex("Alarms_ID")));
                    mAlarm.setDate(query.getLong(query.getColumnIndex("Alarms_Date")));
                    mAlarm.setTitle(query.getString(query.getColumnIndex("Alarms_Title")));

                    // The enabled flag is stored as the text "Yes" or "No", the same strings the
                    // save code writes.
                    Boolean alarmEnabled = query.getString(query.getColumnIndex("Alarm_Enabled")).equals("Yes");
                    mAlarm.setEnabled(alarmEnabled);
                    // The occurrence spinner can be used only when the stored reminder is enabled.
                    mOccurence.setEnabled(alarmEnabled);

                    mAlarm.setOccurence(query.getInt(query.getColumnIndex("Alarm_Occurrence")));
                    mAlarm.setDays(query.getInt(query.getColumnIndex("Alarm_Days")));

                } while (query.moveToNext());

                mTitle.setText(mAlarm.getTitle());
            } else {
                // With no stored reminder, the title defaults to the note's own title.
                mAlarm.setTitle(db.getNotesTitle(Constants.notesId));
            }
            query.close();
        }else {

            Cursor query = db.getCheckListAlarmByID(Constants.notesId);

            if (query.moveToFirst()) {
                do {
                    mAlarm = new Alarm(EditAlarm.this);
                    mAlarm.setId(query.getLong(query.getColumnIndex("Alarms_ID")));
                    mAlarm.setDate(query.getLong(query.getColumnIndex("Alarms_Date")));
                    mAlarm.setTitle(query.getString(query.getColumnIndex("Alarms_Title")));

                    Boolean alarmEnabled = query.getString(query.getColumnIndex("Alarm_Enabled")).equals("Yes");
                    mAlarm.setEnabled(alarmEnabled);
                    mOccurence.setEnabled(alarmEnabled);

                    mAlarm.setOccurence(query.getInt(query.getColumnIndex("Alarm_Occurrence")));
                    mAlarm.setDays(query.getInt(query.getColumnIndex("Alarm_Days")));

                } while (query.moveToNext());

                mTitle.setText(mAlarm.getTitle());
            } else {
                mAlarm.setTitle(db.getCheckListTitle(Constants.notesId));
            }
            query.close();
        }

		// The values are set before the listeners are attached, so filling the title here does not
		// run the text watcher.
		mTitle.setText(mAlarm.getTitle());
		mTitle.addTextChangedListener(mTitleChangedListener);
        mOccurence.setSelection(mAlarm.getOccurence());
        mOccurence.setOnItemSelectedListener(mOccurenceSelectedListener);
		enabled.setChecked(mAlarm.getEnabled());
		enabled.setOnCheckedChangeListener(mAlarmEnabledChangeListener);

		// Splits the alarm's timestamp into the five date fields the pickers and listeners use.
		mCalendar = new GregorianCalendar();
		mCalendar.setTimeInMillis(mAlarm.getDate());

		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinute = mCalendar.get(Calendar.MINUTE);

		updateButtons();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		//TextView with title
		TextView tv = new TextView(this);
		tv.setBackgroundColor(Color.parseColor("#f8f8f8"));
		tv.setHeight(100);
        tv.setTextSize(20);
		tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		// Each dialog gets a new centred title view, so no view is shared between dialogs.
		if (id == DATE_DIALOG_ID) {

			//Set title
			tv.setText(R.string.date);

			DatePickerDialog dateDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);


			dateDialog.setCustomTitle(tv);

			return dateDialog;
		}else if (TIME_DIALOG_ID == id) {

			//Set title
			tv.setText(R.string.time);

			// The 24-hour setting is read only when the dialog is built, which is why
			// onActivityResult drops the cached dialog.
			TimePickerDialog timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, mDateTime.is24hClock());

			timeDialog.setCustomTitle(tv);

			return timeDialog;
		}else if(DAYS_DIALOG_ID == id) {
            return DaysPickerDialog();
        } else {
            // Any unknown id gives no dialog.
            return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// showDialog reuses a dialog once it has been built, so the pickers are reset here to the
		// current fields on every showing. The weekday dialog is not reset here.
		if (id == DATE_DIALOG_ID) {
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		} else if (TIME_DIALOG_ID == id) {
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
		}
	}

	/**
	 * A single-date reminder opens the date picker and a weekly one opens the weekday list; any
	 * other occurrence value opens nothing.
	 */
	public void onDateClick(View view) {
        if (mAlarm.getOccurence() == 0) {
            showDialog(DATE_DIALOG_ID);
        } else if (1 == mAlarm.getOccurence()) {
            showDialog(DAYS_DIALOG_ID);
        }
	}

    public void onTimeClick(View view) {
        showDialog(TIME_DIALOG_ID);
    }

	/**
	 * If an ad is ready, saving waits until the ad is closed. Otherwise the reminder is saved
	 * right away by the same steps as in onAdClosed.
	 */
	public void onDoneClick(View view) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            String enabled;
            String repetition;

            // Only this direct path sets Constants.isReminderEnabled, and only when the alarm is
            // enabled; a disabled alarm leaves the flag as it was.
            if (mAlarm.getEnabled()) {

                Constants.isReminderEnabled = true;
                enabled = "Yes";
            } else{

                enabled = "No";
            }

            repetition = mAlarm.getEnabled() ? "" : "\n[" + "No Repetition" + "]";

            String alarmDetails = mDateTime.formatDetails(mAlarm) + repetition;

            // Update or create the reminder row for this item, then store the formatted text on
            // the item row, as in onAdClosed.
            if (Constants.notesCategory == 1) {

                Cursor noteAlarms = db.getNotesAlarmByID(Constants.notesId);

                if (noteAlarms.getCount() > 0) {

                    db.UpdateNotesReminder(mAlarm.getTitle(), mAlarm.getDate(), enabled, mAlarm.getOccurence(), mAlarm.getDays(), Constants.notesId
                    );
                } else {

                    db.CreateNotesAlarm(mAlarm.getTitle(), mAlarm.getDate(), enabled, mAlarm.getOccurence(), mAlarm.getDays(), Constants.notesId
                    );
                }
                noteAlarms.close();

            } else {

                Cursor checkListAlarms = db.getCheckListAlarmByID(Constants.notesId);

                if (checkListAlarms.getCount() > 0) {

                    db.UpdateCheckListReminder(mAlarm.getTitle(), mAlarm.getDate(),
                            enabled, mAlarm.getOccurence(), mAlarm.getDays(), Constants.notesId
                    );
                } else {

                    db.CreateCheckListAlarm(mAlarm.getTitle(), mAlarm.getDate(),
                            enabled, mAlarm.getOccurence(), mAlarm.getDays(), Constants.notesId
                    );
                }
                checkListAlarms.close();
            }

            if (Constants.notesCategory == 1) {

                db.UpdateNoteReminder(alarmDetails,Constants.notesId);
            } else {

                db.UpdateCheckListReminder(alarmDetails,Constants.notesId);
            }

            finish();
        }
	}

    /**
     * Leaves without saving; edits made to mAlarm here are discarded.
     */
    public void onCancelClick(View view) {
        finish();
	}

	/**
	 * For an occurrence other than 0 or 1, the date button keeps its previous text.
	 */
	private void updateButtons() {
        if (mAlarm.getOccurence() == 0) {
            mDateButton.setText(mDateTime.formatDate(mAlarm));
        } else if (1 == mAlarm.getOccurence()) {
            mDateButton.setText(mDateTime.formatDays(mAlarm));
        }

		mTimeButton.setText(mDateTime.formatTime(mAlarm));
	}

    private Dialog DaysPickerDialog(){
        // The multi-choice list writes the user's ticks straight into this array, so OK can pass
        // it to setDays with no extra state.
        final boolean[] days = mDateTime.getDays(mAlarm);
        final String[] fullDayNames = mDateTime.getFullDayNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Week days");
        builder.setMultiChoiceItems(fullDayNames, days,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                    }
                });
        // OK does not remove the dialog, so showDialog reuses it along with its ticked array next
        // time.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mDateTime.setDays(mAlarm, days);
                updateButtons();
            }
        });
        // Cancel leaves the alarm's stored days unchanged; the dialog is built anew from them next time.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                removeDialog(DAYS_DIALOG_ID);
            }
        });

        return builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		if (requestCode == PREFERENCES_ACTIVITY) {
			mDateTime.update();
			updateButtons();

			// Drop the cached time dialog so it is rebuilt with the current clock format
			removeDialog(TIME_DIALOG_ID);
		}
	}

    /**
     * Starts the ads library, then loads a banner if the layout has one and shows it once an ad
     * arrives.
     */
    public void initAdView(){

        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("727DB31F0A380055DCD9968596476DC3")
                .build();

        //Banner Ad
        if(mAdView != null){
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Builds a test-device request and loads the next interstitial into the same InterstitialAd.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("727DB31F0A380055DCD9968596476DC3").build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
