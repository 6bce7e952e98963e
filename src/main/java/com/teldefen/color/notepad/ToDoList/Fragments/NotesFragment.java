/*
 * Shows the app's notes, either active or trashed depending on Constants.trash, as a list or grid
 * in a RecyclerView, and lets the user open, recolor, check, set or remove reminders on, delete,
 * restore or purge them. init reads every note row from DatabaseHelper, keeps the rows whose
 * delete status matches, and fills ten parallel string lists that share one index per note. The
 * adapter is then rebuilt from those lists for the layout chosen by Constants.viewAs. After each
 * reload, the alarms returned by getNotesAlarmData are read again and passed to AlarmManager, so
 * scheduled reminders follow the database. Menu actions write to the database and then call init
 * or onResume directly to redraw, while interstitial and native ads load alongside.
 */
package com.teldefen.color.notepad.ToDoList.Fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.teldefen.color.notepad.ToDoList.Activities.EditAlarm;
import com.teldefen.color.notepad.ToDoList.Activities.NotesActivity;
import com.teldefen.color.notepad.ToDoList.Adapters.ColorGridViewAdapter;
import com.teldefen.color.notepad.ToDoList.Adapters.List_RecyclerView_Adapter;
import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.Listners.RecyclerItemClickListener;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;
import com.teldefen.color.notepad.ToDoList.Reciever.AlarmReceiver;
import com.teldefen.color.notepad.ToDoList.Utils.Constants;
import com.teldefen.color.notepad.ToDoList.Utils.DateTime;
import com.teldefen.color.notepad.ToDoList.Utils.MovableFloatingActionButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotesFragment extends Fragment {
    RecyclerView rv_notesList;
    View view;
    List_RecyclerView_Adapter list_adapter;
    DatabaseHelper db;
    InterstitialAd mInterstitialAd;
    AlertDialog.Builder builder;
    AlertDialog alert;
    /**
     * Parallel lists filled by init. Index n of each list describes the same note, and the
     * position a click reports indexes all of them, so every list must be cleared and appended
     * together.
     */
    List<String> notesIdsList;
    List<String> notesDeleteStatus;
    List<String> notesTitleList;
    List<String> notesTextList;
    List<String> notesLastUpdateList;
    /**
     * Holds either the Alert_Time column text or, when the note has an alarm row, text built from
     * that alarm. The literal "No" marks a note with no reminder and drives both the click flag
     * and the choice of popup menu.
     */
    List<String> notesAlertTimeList;
    /**
     * Text-area color, taken from the text_color array at the note's stored color index.
     */
    List<String> notesColorList;
    /**
     * Title color, taken from the title_color array; index 0 is swapped for entry 4 of that array
     * (see init).
     */
    List<String> notesColorList2;
    List<String> notesStatusList;
    List<String> notesDateList;
    ImageView iv_emptylist;
    /**
     * Timestamp written as Last_Update after recoloring or removing a reminder: abbreviated month,
     * two-digit day, then the 12-hour hour and minutes with no AM/PM marker. Locale.US keeps the
     * month names in English whatever the device language.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd h:mm", Locale.US);
    /**
     * Both palettes come from string arrays and are indexed by the integer Notes_Color column, so
     * that value must stay below the size of each array or init throws.
     */
    private ArrayList<String> mColorPaletteTitleBackground;
    private ArrayList<String> mColorPaletteTextBackground;
    private CardView cv_adplaceholder;
    AlarmManager mAlarmManager;
    /**
     * Scratch field reused by init and getAlarmsList for the alarm being built. init also reads it
     * after its loop, so it is reset to null when a note has no alarm row.
     */
    Alarm alarm;
    /**
     * Filled by getAlarmsList and cleared at the start of init, so repeated reloads do not
     * schedule the same alarm twice from one list.
     */
    List<Alarm> alarmList = new ArrayList<>();
    DateTime mDateTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Loads the next interstitial. The builder marks one device as a test device, so that device
     * receives test ads. Called once at setup and again from onAdClosed, so a shown ad is
     * replaced.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("727DB31F0A380055DCD9968596476DC3")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Stored in the field because refreshAd's callback later looks up the ad frame through it.
        view = inflater.inflate(R.layout.notes_layout, container, false);


        // Palettes are loaded before init runs, because init looks up colors in them.
        mColorPaletteTitleBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.title_color)));
        mColorPaletteTextBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.text_color)));


        //arraylist declation's
        notesIdsList = new ArrayList<>();
        notesDeleteStatus = new ArrayList<>();
        notesTitleList = new ArrayList<>();
        notesTextList = new ArrayList<>();
        notesLastUpdateList = new ArrayList<>();
        notesAlertTimeList = new ArrayList<>();
        notesColorList = new ArrayList<>();
        notesColorList2 = new ArrayList<>();
        notesStatusList = new ArrayList<>();
        notesDateList = new ArrayList<>();

        db = new DatabaseHelper(getActivity());

        //date
        mDateTime = new DateTime(getActivity());

        // Kept for setAlarm and cancelAlarm. It is obtained before init because init ends by
        // scheduling alarms.
        mAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);


        //populating list
        init(Constants.trash);

        rv_notesList = view.findViewById(R.id.rv_notesList);
        cv_adplaceholder = view.findViewById(R.id.cv_adplaceholder);
        // The ad card starts hidden; only the two one-column layouts below make it visible and
        // request a native ad.
        cv_adplaceholder.setVisibility(View.GONE);

        // viewAs picks the layout: 1 and 2 are one-column lists that differ only in the mode
        // passed to the adapter, 3 is a three-column grid and 4 a two-column grid. A value outside
        // 1 to 4 leaves the RecyclerView with no adapter or layout manager here.
        if (Constants.viewAs == 1) {

            // The second adapter argument is 1 everywhere in this fragment; the third is the
            // layout mode and matches viewAs.
            list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 1, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rv_notesList.setLayoutManager(manager);
            rv_notesList.setItemAnimator(new DefaultItemAnimator());
            rv_notesList.setAdapter(list_adapter);
            cv_adplaceholder.setVisibility(View.VISIBLE);
            refreshAd();

        }


        if (Constants.viewAs == 2) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 2, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rv_notesList.setLayoutManager(manager);
            rv_notesList.setItemAnimator(new DefaultItemAnimator());
            rv_notesList.setAdapter(list_adapter);
            cv_adplaceholder.setVisibility(View.VISIBLE);
            refreshAd();

        }
        if (Constants.viewAs == 3) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 3, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            rv_notesList.setLayoutManager(manager);
            rv_notesList.setItemAnimator(new DefaultItemAnimator());
            rv_notesList.setAdapter(list_adapter);
        }

        if (Constants.viewAs == 4) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 4, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            rv_notesList.setLayoutManager(manager);
            rv_notesList.setItemAnimator(new DefaultItemAnimator());
            rv_notesList.setAdapter(list_adapter);
        }

        // The position given by the listener is used directly as an index into the parallel lists,
        // so those lists must match what the current adapter shows.
        rv_notesList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), rv_notesList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // A reminder counts as present unless the alert text is the literal "No". The
                // result is published through the static Constants field rather than through the
                // intent.
                if (notesAlertTimeList.get(position).equals("No")){
                    Constants.isReminderEnabled = false;
                }else{
                    Constants.isReminderEnabled = true;
                }

                // Both flags are reset, marking this launch as coming neither from the calendar
                // nor from a notification.
                Constants.isCalenderActivity = false;
                Constants.isFromNotification = false;

                Intent i = new Intent(getActivity(), NotesActivity.class);


                // The note id and its checked status travel as string extras. The host activity is
                // finished, so the editor replaces it rather than stacking on top of it.
                i.putExtra("NOTES_ID", notesIdsList.get(position));
                i.putExtra("NOTES_STATUS", notesStatusList.get(position));

                getActivity().startActivity(i);
                getActivity().finish();
            }

            @Override
            public void onLongItemClick(View view, final int position) {
                PopupMenu popup = new PopupMenu(getActivity(), view);
                // The menu depends on three facts: whether the trash is shown, whether a reminder
                // exists (alert text not "No"), and whether the note is checked ("1") or not
                // ("0"). In trash mode only the restore menu is used. With trash 0, a status other
                // than "0" or "1" matches no branch and the popup shows no items.
                if (Constants.trash == 0 && notesAlertTimeList.get(position).equals("No") && notesStatusList.get(position).equals("1")) {
                    popup.inflate(R.menu.reminder_disabled_note_checked);
                } else if (Constants.trash == 0 && notesAlertTimeList.get(position).equals("No") && notesStatusList.get(position).equals("0")) {
                    popup.inflate(R.menu.reminder_disabled_note_unchecked);
                } else if (Constants.trash == 0 && !notesAlertTimeList.get(position).equals("No") && notesStatusList.get(position).equals("1")) {
                    popup.inflate(R.menu.reminder_enabled_note_checked);
                } else if (Constants.trash == 0 && !notesAlertTimeList.get(position).equals("No") && notesStatusList.get(position).equals("0")) {
                    popup.inflate(R.menu.reminder_enabled_note_unchecked);
                } else if (Constants.trash == 1) {
                    popup.inflate(R.menu.popup_restore_menu);
                }
                // Each case writes to the database first and then redraws, either through init or
                // by calling onResume directly. onResume itself calls init, so the lists are
                // reread before the adapter is rebuilt.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Marks the note checked (status 1) and redraws through onResume.
                            case R.id.navigation_check:
                                db.UpdateNotesStatus(1, Integer.parseInt(notesIdsList.get(position)));
                                popup.dismiss();
                                onResume();
                                break;
                            // The color picker stores the choice itself and redraws when an entry
                            // is tapped.
                            case R.id.navigation_drawer_colors:
                                popup.dismiss();
                                colorDialog(Integer.valueOf(notesIdsList.get(position)));
                                break;
                            // The note id and category go through static Constants fields instead
                            // of intent extras. Unlike a normal open, this fragment's activity is
                            // not finished here.
                            case R.id.navigation_drawer_reminder:
                                Intent intent = new Intent(getContext(), EditAlarm.class);
                                Constants.notesId = Integer.parseInt(notesIdsList.get(position));
                                Constants.notesCategory = 1;
                                getActivity().startActivity(intent);
                                break;
                            // Order matters here. The alarm is fetched by note id and cancelled in
                            // AlarmManager before its row is deleted, because the lookup needs
                            // that row. The note's timestamp is then refreshed, and init runs
                            // before onResume, which calls init again.
                            case R.id.navigation_drawer_de_reminder:
                                cancelAlarm(db.getNotesAlarmByID(getContext(), Integer.valueOf(notesIdsList.get(position))));
                                db.deleteNotesAlarmByID(Integer.valueOf(notesIdsList.get(position)));
                                db.UpdateNotesTime(dateFormat.format(Calendar.getInstance().getTime()), Integer.valueOf(notesIdsList.get(position)));
                                init(Constants.trash);
                                onResume();
                                popup.dismiss();
                                break;

                            case R.id.navigation_uncheck:
                                db.UpdateNotesStatus(0, Integer.parseInt(notesIdsList.get(position)));
                                popup.dismiss();
                                onResume();
                                break;

                            // Soft delete sets the delete status to 1, so init, which filters on
                            // Constants.trash, no longer lists the note while trash is 0. The
                            // adapter is then rebuilt with the same per-layout rules as
                            // onCreateView.
                            case R.id.navigation_drawer_delete:
                                popup.dismiss();
                                // builder and alert are fields shared by the three confirm
                                // dialogs; each new dialog replaces them.
                                builder = new AlertDialog.Builder(getContext());
                                builder.setMessage("Are you sure you want to delete?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // The interstitial is shown only if one has finished
                                                // loading; the database change below goes ahead
                                                // either way.
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                                db.UpdateNoteDeleteStatus(Integer.valueOf(notesIdsList.get(position)), 1);
                                                init(Constants.trash);
                                                if (Constants.viewAs == 1) {
                                                    list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 1, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
                                                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                                    rv_notesList.setLayoutManager(manager);
                                                    rv_notesList.setItemAnimator(new DefaultItemAnimator());
                                                    rv_notesList.setAdapter(list_adapter);
                                                } else if (Constants.viewAs == 2) {
                                                    list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 2, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
                                                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                                    rv_notesList.setLayoutManager(manager);
                                                    rv_notesList.setItemAnimator(new DefaultItemAnimator());
                                                    rv_notesList.setAdapter(list_adapter);
                                                } else if (Constants.viewAs == 3) {
                                                    list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 3, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
                                                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
                                                    rv_notesList.setLayoutManager(manager);
                                                    rv_notesList.setItemAnimator(new DefaultItemAnimator());
                                                    rv_notesList.setAdapter(list_adapter);
                                                } else if (Constants.viewAs == 4) {
                                                    list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 4, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
                                                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                                                    rv_notesList.setLayoutManager(manager);
                                                    rv_notesList.setItemAnimator(new DefaultItemAnimator());
                                                    rv_notesList.setAdapter(list_adapter);
                                                }

                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                alert = builder.create();
                                alert.show();
                                popup.dismiss();
                                break;

                            // Restore sets the delete status back to 0. After reloading, the
                            // adapter is rebuilt with Constants.viewAs as its mode, and the
                            // existing layout manager is kept.
                            case R.id.navigation_drawer_restore:
                                popup.dismiss();
                                builder = new AlertDialog.Builder(getContext());
                                builder.setMessage("Are you sure you want to restore?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                                db.UpdateNoteDeleteStatus(Integer.valueOf(notesIdsList.get(position)), 0);
                                                init(Constants.trash);
                                                list_adapter = new List_RecyclerView_Adapter(getContext(), 1, Constants.viewAs, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
                                                rv_notesList.setAdapter(list_adapter);
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                alert = builder.create();
                                alert.show();

                                break;

                            // Permanent removal calls deleteNote instead of changing the delete
                            // status, then reloads and rebuilds the adapter the same way restore
                            // does.
                            case R.id.navigation_drawer_delete_item:
                                popup.dismiss();
                                builder = new AlertDialog.Builder(getContext());
                                builder.setMessage("Are you sure you want to delete permanently?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                                db.deleteNote(Integer.valueOf(notesIdsList.get(position)));
                                                init(Constants.trash);
                                                list_adapter = new List_RecyclerView_Adapter(getContext(), 1, Constants.viewAs, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
                                                rv_notesList.setAdapter(list_adapter);
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                alert = builder.create();
                                alert.show();

                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        }));

        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(getActivity());
        // The interstitial is created after the touch listener is registered. The listener only
        // reads it when the user confirms a dialog, which happens after onCreateView has returned.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));


        // Closing a shown ad requests a new one, so one can be ready for the next delete, restore
        // or purge.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


        // The add button is shown only outside the trash. It opens NotesActivity with no NOTES_ID
        // extra, resets the calendar status and date fields to "0", and finishes the host
        // activity.
        MovableFloatingActionButton fab_text = view.findViewById(R.id.fab_text);
        if (Constants.trash == 0) {
            fab_text.show();
            fab_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.isCalenderActivity = false;
                    Constants.isFromNotification = false;
                    startActivity(new Intent(getActivity(), NotesActivity.class));
                    Constants.notes_calender_status = "0";
                    Constants.notes_calender_date = "0";
                    getActivity().finish();
                }
            });
        } else {
            fab_text.hide();

        }
        return view;
    }

    /**
     * Binds a loaded native content ad into the inflated ad layout. Each asset view is first
     * registered with the ad view, then filled from the ad. Only the first image is used, and it
     * is skipped if the list is empty. A missing logo leaves its view INVISIBLE, which keeps its
     * space in the layout, unlike GONE. setNativeAd comes last, after every view is registered and
     * filled.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Some assets are guaranteed to be in every NativeContentAd.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Requests one native content ad. On success it swaps the ad into fl_adplaceholder, removing
     * any previous view first so repeated calls from onResume do not stack ads. Loading starts
     * only while getActivity is non-null. Any exception while inflating or binding is caught,
     * leaving the frame as it was, and load failures are ignored.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getResources().getString(R.string.native_ad_unit_id));

        if (getActivity() != null) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    try {
                        FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.ad_content, null);
                        populateContentAdView(nativeContentAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    } catch (Exception e) {

                    }
                }
            });

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows a palette grid built from the title colors. The tapped position i is stored as the
     * note's color index along with a fresh timestamp: tapping position 3 saves 3, which init
     * later maps to entry 3 of both palettes. The dialog is cancelable, and closing it without a
     * choice changes nothing.
     */
    private void colorDialog(final int notesId) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_colors);
        dialog.setCancelable(true);

        GridView gridView = dialog
                .findViewById(R.id.gridView);

        ColorGridViewAdapter adapter = new ColorGridViewAdapter(getActivity(), mColorPaletteTitleBackground);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                db.UpdateNoteColor(i, dateFormat.format(Calendar.getInstance().getTime()), notesId);

                dialog.dismiss(); // Change color and dismiss dialog
                // onResume is called directly to reread the data and show the new color.
                onResume();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Cancels the scheduled broadcast by rebuilding a PendingIntent that matches the one setAlarm
     * registers: the same receiver class and the alarm id as request code. Extras are not part of
     * PendingIntent matching, so the bare intent is enough. The alarm argument must be non-null
     * because its id is read.
     */
    private void cancelAlarm(Alarm alarm) {
        Intent intent = new Intent(getContext(), AlarmReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), (int) alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mAlarmManager.cancel(pendingIntent);
    }

    /**
     * Rebuilds every parallel list from the notes table, keeping only rows whose
     * Notes_Delete_Status equals status (Constants.trash at every call here, so 0 in the main view
     * and 1 in trash mode). All lists and alarmList are cleared first, so a reload replaces
     * entries rather than appending. An empty table leaves the lists empty and still reschedules
     * alarms.
     */
    private void init(int status) {
        notesIdsList.clear();
        notesDeleteStatus.clear();
        notesTitleList.clear();
        notesTextList.clear();
        notesLastUpdateList.clear();
        notesAlertTimeList.clear();
        notesColorList.clear();
        notesColorList2.clear();
        notesStatusList.clear();
        notesDateList.clear();
        alarmList.clear();


        Cursor res = db.getNotesData();

        if (res.getCount() > 0) {
            if (res.moveToFirst()) {

                do {
                    // Rows with another delete status are skipped entirely, so nothing is added to
                    // any list and the indices stay aligned.
                    if (res.getInt(res.getColumnIndex("Notes_Delete_Status")) == status) {

                        // Every alarm row for the note is read, but each pass overwrites the alarm
                        // field, so with several rows only the last one feeds the alert text.
                        Cursor alarmCursor = db.getNotesAlarmByID(res.getInt(res.getColumnIndex("Notes_ID")));
                        if (alarmCursor.moveToFirst()) {

                            do {
                                alarm = new Alarm(getActivity());
                                alarm.setId(alarmCursor.getInt(alarmCursor.getColumnIndex("Alarms_ID")));
                                alarm.setTitle(alarmCursor.getString(alarmCursor.getColumnIndex("Alarms_Title")));
                                alarm.setDate(alarmCursor.getLong(alarmCursor.getColumnIndex("Alarms_Date")));
                                alarm.setEnabled(alarmCursor.getString(alarmCursor.getColumnIndex("Alarm_Enabled")).equals("Yes"));

                                alarm.setOccurence(alarmCursor.getInt(alarmCursor.getColumnIndex("Alarm_Occurrence")));
                                alarm.setDays(alarmCursor.getInt(alarmCursor.getColumnIndex("Alarm_Days")));
                            } while (alarmCursor.moveToNext());
                        } else {
                            // Reset so an alarm left over from the previous note is not applied to
                            // this one.
                            alarm = null;
                        }
                        alarmCursor.close();

                        // With an alarm, the stored Alert_Time is replaced by text formatted from
                        // it, with "[No Repetition]" added on a new line when the alarm is not
                        // enabled. The new text is written back to the note row. Without an alarm,
                        // the column's value is used unchanged.
                        String alertTime = res.getString(res.getColumnIndex("Alert_Time"));
                        if (alarm != null) {
                            alertTime = mDateTime.formatDetails(alarm) + (alarm.getEnabled() ? "" : "\n" + "[No Repetition]");
                            db.setNoteAlert(alertTime, res.getInt(res.getColumnIndex("Notes_ID")));
                        }

                        notesIdsList.add(res.getString(res.getColumnIndex("Notes_ID")));
                        notesDeleteStatus.add(res.getString(res.getColumnIndex("Notes_Delete_Status")));
                        notesTitleList.add(res.getString(res.getColumnIndex("Notes_Title")));
                        notesTextList.add(res.getString(res.getColumnIndex("Notes_Text")));
                        notesLastUpdateList.add(res.getString(res.getColumnIndex("Last_Update")));
                        notesAlertTimeList.add(alertTime);
                        // Color index example: Notes_Color 2 gives text palette entry 2 and title
                        // palette entry 2, while Notes_Color 0 gives text entry 0 but title entry
                        // 4.
                        notesColorList.add(mColorPaletteTextBackground.get(res.getInt(res.getColumnIndex("Notes_Color"))));
                        if (res.getInt(res.getColumnIndex("Notes_Color")) == 0) {
                            notesColorList2.add(mColorPaletteTitleBackground.get(4));
                        } else {
                            notesColorList2.add(mColorPaletteTitleBackground.get(res.getInt(res.getColumnIndex("Notes_Color"))));
                        }
                        notesStatusList.add(res.getString(res.getColumnIndex("Notes_Status")));
                        notesDateList.add(res.getString(res.getColumnIndex("Notes_Calender_Date")));
                    }
                } while (res.moveToNext());
            }
        }
        res.close();

        // Alarms are rescheduled after every reload, using all rows from getNotesAlarmData rather
        // than only the notes just listed.
        settingAlarms();
        // Each list is written to the debug log under its own tag, including note titles and text.
        Log.d("notesIdsList", notesIdsList.toString());
        Log.d("notesDeleteStatus", notesDeleteStatus.toString());
        Log.d("notesTitleList", notesTitleList.toString());
        Log.d("notesTextList", notesTextList.toString());
        Log.d("notesLastUpdateList", notesLastUpdateList.toString());
        Log.d("notesAlertTimeList", notesAlertTimeList.toString());
        Log.d("notesColorList", notesColorList.toString());
        Log.d("notesColorList2", notesColorList2.toString());
        Log.d("notesStatusList", notesStatusList.toString());
    }

    /**
     * Schedules one exact wake-up broadcast to AlarmReceiver at the alarm's date, with the alarm's
     * fields put into the intent by toIntent. Disabled or outdated alarms are skipped. The alarm
     * id is the request code and FLAG_UPDATE_CURRENT is set, so scheduling the same id again
     * updates the existing PendingIntent's extras, and the new setExact call replaces the earlier
     * trigger instead of adding a second one.
     */
    private void setAlarm(Alarm alarm) {
        if ((alarm.getEnabled() && !alarm.getOutdated())) {
            Intent intent = new Intent(getContext(), AlarmReceiver.class);
            alarm.toIntent(intent);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), (int) alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getDate(), pendingIntent);
        }
    }

    /**
     * Reloads alarmList from the database, then schedules each entry. It relies on init having
     * cleared alarmList just before, because getAlarmsList only appends.
     */
    private void settingAlarms() {
        getAlarmsList();
        for (int i = 0; i < alarmList.size(); i++) {
            setAlarm(alarmList.get(i));
        }
    }

    /**
     * Appends one Alarm per row of getNotesAlarmData to alarmList, reading the same columns as
     * init. Alarm_Enabled counts as enabled only when it is exactly "Yes".
     */
    public void getAlarmsList() {

        Cursor alarmCursor = db.getNotesAlarmData();
        if (alarmCursor.moveToFirst()) {

            do {
                alarm = new Alarm(getActivity());
                alarm.setId(alarmCursor.getInt(alarmCursor.getColumnIndex("Alarms_ID")));
                alarm.setTitle(alarmCursor.getString(alarmCursor.getColumnIndex("Alarms_Title")));
                alarm.setDate(alarmCursor.getLong(alarmCursor.getColumnIndex("Alarms_Date")));
                alarm.setEnabled(alarmCursor.getString(alarmCursor.getColumnIndex("Alarm_Enabled")).equals("Yes"));
                alarm.setOccurence(alarmCursor.getInt(alarmCursor.getColumnIndex("Alarm_Occurrence")));
                alarm.setDays(alarmCursor.getInt(alarmCursor.getColumnIndex("Alarm_Days")));

                alarmList.add(alarm);

            } while (alarmCursor.moveToNext());
        }
        alarmCursor.close();
    }

    /**
     * Runs on every resume and is also called directly after menu actions and color changes. It
     * rereads the data and builds a fresh adapter and layout manager for the current viewAs, so a
     * layout change stored in Constants takes effect here. List layouts also request a new native
     * ad each time. On first display this repeats the loading and adapter setup onCreateView just
     * did.
     */
    @Override
    public void onResume() {
        super.onResume();
        init(Constants.trash);

        if (Constants.viewAs == 1) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 1, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rv_notesList.setLayoutManager(manager);
            rv_notesList.setItemAnimator(new DefaultItemAnimator());
            rv_notesList.setAdapter(list_adapter);
            cv_adplaceholder.setVisibility(View.VISIBLE);
            refreshAd();
        } else if (Constants.viewAs == 2) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 2, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rv_notesList.setLayoutManager(manager);
            rv_notesList.setItemAnimator(new DefaultItemAnimator());
            rv_notesList.setAdapter(list_adapter);
            cv_adplaceholder.setVisibility(View.VISIBLE);
            refreshAd();
        } else if (Constants.viewAs == 3) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 3, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            rv_notesList.setLayoutManager(manager);
            rv_notesList.setItemAnimator(new DefaultItemAnimator());
            rv_notesList.setAdapter(list_adapter);
        } else if (Constants.viewAs == 4) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 1, 4, notesIdsList, notesTitleList, notesTextList, notesLastUpdateList, notesAlertTimeList, notesColorList, notesColorList2, notesStatusList);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            rv_notesList.setLayoutManager(manager);
            rv_notesList.setItemAnimator(new DefaultItemAnimator());
            rv_notesList.setAdapter(list_adapter);
        }
    }

}
