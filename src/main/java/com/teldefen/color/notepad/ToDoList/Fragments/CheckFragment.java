/*
 * Lists the stored checklists in a RecyclerView, showing either the normal ones or the trashed
 * ones depending on the global Constants.trash value, and lays them out in one of four styles
 * chosen by Constants.viewAs. A long press opens a popup menu that can move a checklist to trash,
 * delete it for good, restore it, change its color, or remove or edit its reminder. Eleven
 * parallel lists share one index per checklist: init empties and refills them from the database,
 * re-registers checklist alarms with AlarmManager, and builds the item previews. After init, a
 * fresh adapter is built over those lists, which is why each change that touches data is followed
 * by init or onResume. Interstitial and native content ads are loaded alongside the list, and
 * their failures never interrupt it.
 */
package com.teldefen.color.notepad.ToDoList.Fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.teldefen.color.notepad.ToDoList.Activities.CheckListtActivity;
import com.teldefen.color.notepad.ToDoList.Activities.EditAlarm;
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

public class CheckFragment extends Fragment {
    /**
     * Root of the inflated layout; refreshAd looks up the native ad frame through it, so it must
     * be set before any ad loads.
     */
    View view;
    /**
     * Used to stamp the last-update time when a color or reminder changes: abbreviated month,
     * two-digit day, 12-hour time and an AM/PM marker. The fixed US locale keeps the month names
     * and marker in English whatever the device language.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd h:mm a", Locale.US);
    /**
     * Progress dialog that DeleteCheckData shows before a permanent delete and dismisses
     * afterwards. The dialog callbacks below take a parameter with the same name, which hides this
     * field inside them.
     */
    private ProgressDialog dialog;
    /**
     * Both palettes come from string array resources and are indexed by the Checklist_Notes_Color
     * column; init reads one entry from each for every row.
     */
    private ArrayList<String> mColorPaletteTitleBackground;
    private ArrayList<String> mColorPaletteTextBackground;
    RecyclerView rv_checkList;
    /**
     * Parallel lists: entry i of each list describes the same checklist, so every add in init must
     * happen once per kept row to keep them aligned. checkItemsList is only a scratch buffer for
     * building one preview at a time.
     */
    List<String> checkListTitleList, checkListTextList, checkListLastUpdateList,
            checkListIdsList, checkListDeleteStatus, checkListAlertTimeList, checkItemsList,
            checkListColorList, checkListColorList2, checkListDateList, checkListStatusList;
    DateTime mDateTime;
    AlertDialog alert;
    AlertDialog.Builder builder;
    ImageView iv_emptylist;
    DatabaseHelper db;
    List_RecyclerView_Adapter list_adapter;
    InterstitialAd mInterstitialAd;
    private CardView cv_adplaceholder;
    /**
     * Filled by getAlarmsList with every checklist alarm row; init clears it so that a reload does
     * not schedule an alarm twice.
     */
    List<Alarm> alarmList = new ArrayList<>();
    AlarmManager mAlarmManager;
    /**
     * Scratch reference shared by init and getAlarmsList. After a loop it points at the last row
     * that was read, and init sets it to null when a checklist has no alarm.
     */
    Alarm alarm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lists are created before init runs, because init starts by clearing each of them and
        // would fail on a null list.
        view = inflater.inflate(R.layout.check_layout, container, false);
        checkListIdsList = new ArrayList<String>();
        checkListDeleteStatus = new ArrayList<String>();
        checkListTitleList = new ArrayList<String>();
        checkListTextList = new ArrayList<String>();
        checkListLastUpdateList = new ArrayList<String>();
        checkListAlertTimeList = new ArrayList<String>();
        checkListColorList = new ArrayList<String>();
        checkListColorList2 = new ArrayList<String>();
        checkListStatusList = new ArrayList<String>();
        checkListDateList = new ArrayList<String>();
        checkItemsList = new ArrayList<String>();
        // Color palettes are read before init, since init looks up a color in each of them for
        // every row.
        mColorPaletteTitleBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.title_color)));
        mColorPaletteTextBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.text_color)));
        db = new DatabaseHelper(getActivity());
        mDateTime = new DateTime(getActivity());
        // init needs db, mDateTime and mAlarmManager, so these three are set up first; init then
        // fills the lists and schedules alarms before any adapter exists.
        mAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        init(Constants.trash);

        dialog = new ProgressDialog(getActivity());
        rv_checkList = view.findViewById(R.id.rv_checkList);
        cv_adplaceholder = view.findViewById(R.id.cv_adplaceholder);
        // The ad card starts hidden and is shown only in view modes 1 and 2, the two linear
        // layouts; the grid modes never show it.
        cv_adplaceholder.setVisibility(View.GONE);
        // View modes: 1 and 2 use a vertical linear list, 3 a grid of three columns and 4 a grid
        // of two. The adapter gets the constant 2 as its second argument in every case and the
        // mode as its third. Any other viewAs value leaves the RecyclerView with no adapter.
        if (Constants.viewAs == 1) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 1, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv_checkList.setLayoutManager(mLayoutManager);
            rv_checkList.setItemAnimator(new DefaultItemAnimator());
            rv_checkList.setAdapter(list_adapter);
            cv_adplaceholder.setVisibility(View.VISIBLE);
            // Any exception thrown while starting the native ad load is swallowed, so a failed ad
            // never stops the list from showing.
            try {
                refreshAd();
            } catch (Exception e) {

            }
        } else if (Constants.viewAs == 2) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 2, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv_checkList.setLayoutManager(mLayoutManager);
            rv_checkList.setItemAnimator(new DefaultItemAnimator());
            rv_checkList.setAdapter(list_adapter);
            cv_adplaceholder.setVisibility(View.VISIBLE);
            try {
                refreshAd();
            } catch (Exception e) {

            }
        } else if (Constants.viewAs == 3) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 3, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            rv_checkList.setLayoutManager(mLayoutManager);
            rv_checkList.setItemAnimator(new DefaultItemAnimator());
            rv_checkList.setAdapter(list_adapter);
        } else if (Constants.viewAs == 4) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 4, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            rv_checkList.setLayoutManager(mLayoutManager);
            rv_checkList.setItemAnimator(new DefaultItemAnimator());
            rv_checkList.setAdapter(list_adapter);
        }
        // Positions handed to this listener index straight into the parallel lists, so they hold
        // only while those lists match what the adapter is showing.
        rv_checkList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), rv_checkList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The reminder flag is derived from the row's alert text. Exactly "No" means no
                // reminder; any other value, such as an alarm description written by init, turns
                // the flag on.
                if (checkListAlertTimeList.get(position).equals("No")) {
                    Constants.isReminderEnabled = false;
                } else {
                    Constants.isReminderEnabled = true;
                }
                Constants.isCalenderActivity = false;
                Constants.isFromNotification = false;
                // The checklist ID travels as a string extra, and the hosting activity finishes,
                // so the list is gone once the editor opens.
                Intent intent = new Intent(getActivity(), CheckListtActivity.class);
                intent.putExtra("CHECKLIST_ID", checkListIdsList.get(position));
                getActivity().startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onLongItemClick(View view, final int position) {
                // Menu choice: with trash 0 and an alert text of "No", the menu without reminder
                // actions is used; with trash 1, the restore menu is used whatever the alert text;
                // any other case, such as trash 0 with a reminder set, gets the menu with reminder
                // actions.
                PopupMenu popup = new PopupMenu(getActivity(), view);
                ///////inflating menu from xml resource
                if (Constants.trash == 0 && checkListAlertTimeList.get(position).equals("No")) {
                    popup.inflate(R.menu.reminder_disabled_check);
                } else if (Constants.trash == 1) {
                    popup.inflate(R.menu.popup_restore_menu);
                } else {
                    popup.inflate(R.menu.reminder_enabled_check);
                }
                ///adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        // The row's position is read again inside each dialog callback, after the
                        // user confirms, so it relies on the lists not changing while the dialog
                        // is open.
                        switch (item.getItemId()) {
                            // Soft delete: sets the checklist's delete status to 1 and reloads
                            // with the current filter. In the normal view (trash 0), the row then
                            // drops out of the list.
                            case R.id.navigation_drawer_delete:
                                popup.dismiss();
                                builder = new AlertDialog.Builder(getContext());
                                builder.setMessage("Are you sure you want to delete?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The interstitial is shown only if it has already
                                                // loaded; otherwise the action goes on at once
                                                // without waiting for an ad. mInterstitialAd is
                                                // assigned later in onCreateView, and these
                                                // callbacks can only run after that.
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                                db.UpdateCheckListDeleteStatus(Integer.valueOf(checkListIdsList.get(position)), 1);
                                                init(Constants.trash);
                                                // The adapter and layout manager are rebuilt for the
                                                // current view mode so the reloaded lists are shown.
                                                // Unlike onResume, this branch neither changes the
                                                // ad card nor reloads the native ad.
                                                if (Constants.viewAs == 1) {
                                                    list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 1, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
                                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                                    rv_checkList.setLayoutManager(mLayoutManager);
                                                    rv_checkList.setItemAnimator(new DefaultItemAnimator());
                                                    rv_checkList.setAdapter(list_adapter);
                                                } else if (Constants.viewAs == 2) {
                                                    list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 2, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
                                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                                    rv_checkList.setLayoutManager(mLayoutManager);
                                                    rv_checkList.setItemAnimator(new DefaultItemAnimator());
                                                    rv_checkList.setAdapter(list_adapter);
                                                } else if (Constants.viewAs == 3) {
                                                    list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 3, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
                                                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                                                    rv_checkList.setLayoutManager(mLayoutManager);
                                                    rv_checkList.setItemAnimator(new DefaultItemAnimator());
                                                    rv_checkList.setAdapter(list_adapter);
                                                } else if (Constants.viewAs == 4) {
                                                    list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 4, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
                                                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                                                    rv_checkList.setLayoutManager(mLayoutManager);
                                                    rv_checkList.setItemAnimator(new DefaultItemAnimator());
                                                    rv_checkList.setAdapter(list_adapter);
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
                                break;
                            // Permanent delete runs in DeleteCheckData, so the database delete
                            // happens off the main thread and the reload happens when it
                            // completes.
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
                                                new DeleteCheckData().execute(Integer.valueOf(checkListIdsList.get(position)));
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
                                                // Restore sets the delete status back to 0, so in
                                                // the trash view (trash 1) the row leaves the list.
                                                // The adapter is rebuilt with Constants.viewAs
                                                // passed straight through, and the existing layout
                                                // manager is kept.
                                                db.UpdateCheckListDeleteStatus(Integer.valueOf(checkListIdsList.get(position)), 0);
                                                init(Constants.trash);
                                                list_adapter = new List_RecyclerView_Adapter(getContext(), 2, Constants.viewAs, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
                                                rv_checkList.setAdapter(list_adapter);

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

                            case R.id.navigation_drawer_colors:
                                popup.dismiss();
                                // The color picker is keyed by the checklist's database ID, not by
                                // its list position.
                                colorDialog(Integer.valueOf(checkListIdsList.get(position)));
                                break;

                            case R.id.navigation_drawer_de_reminder:
                                //we have to delete alarm fron alarmamanger and database also
                                cancelAlarm(db.getCheckListAlarmByID(getContext(), Integer.valueOf(checkListIdsList.get(position))));
                                db.deleteCheckListAlarmByID(Integer.valueOf(checkListIdsList.get(position)));
                                //we also need to change time in checklist table
                                db.UpdateCheckListTime(dateFormat.format(Calendar.getInstance().getTime()), Integer.valueOf(checkListIdsList.get(position)));
                                init(Constants.trash);
                                // onResume runs init again and rebuilds the adapter, so the alert
                                // text on screen refreshes to the stored value.
                                onResume();

                                break;

                            case R.id.navigation_drawer_reminder:
                                Intent intent = new Intent(getContext(), EditAlarm.class);
                                // The target ID and the category value 2 are handed over through
                                // the global Constants fields rather than intent extras. Unlike a
                                // plain item click, the hosting activity is not finished here.
                                Constants.notesId = Integer.parseInt(checkListIdsList.get(position));
                                Constants.notesCategory = 2;
                                getActivity().startActivity(intent);
                                break;


                        }
                        // Returning false reports that the menu click was not consumed here,
                        // although each case has already done its work.
                        return false;
                    }
                });
                ///displaying the popup
                popup.show();
            }
        }));
        // A single interstitial is reused. Each time it closes, a new one is requested so that the
        // next delete or restore can show it without delay.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        MovableFloatingActionButton fab = view.findViewById(R.id.fab_checklist);
        // New checklists can be added only from the normal view; the button is hidden in trash.
        // Starting the editor without a CHECKLIST_ID extra, with both calendar globals reset to
        // "0", is what tells the editor to create a new entry.
        if (Constants.trash == 0) {
            fab.show();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.isCalenderActivity = false;
                    Constants.isFromNotification = false;
                    startActivity(new Intent(getActivity(), CheckListtActivity.class));
                    Constants.notes_calender_status = "0";
                    Constants.notes_calender_date = "0";
                    getActivity().finish();
                }
            });
        } else {
            fab.hide();
        }
        return view;
    }

    /**
     * Builds an ad request that registers one test device ID, then starts loading the
     * interstitial. The ad listener calls this again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("727DB31F0A380055DCD9968596476DC3").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Each asset view is registered with the ad view before its content is set. setNativeAd is
     * called last so that the ad can bind to views that already hold their assets.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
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

        // Only the first image is used, and only when the ad supplies at least one; otherwise the
        // image view keeps its layout default.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // With no logo the view is made INVISIBLE, not GONE, so it still keeps its space in the
        // layout.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise it asks for a content ad, and when
     * one arrives it inflates the ad layout, fills it and replaces whatever the ad frame held
     * before.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getResources().getString(R.string.native_ad_unit_id));
        if (getActivity() != null) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    // Errors while inflating or filling the ad view are swallowed, which leaves
                    // the previous frame contents in place.
                    try {
                        FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                        NativeContentAdView adView =
                                (NativeContentAdView) getLayoutInflater()
                                        .inflate(R.layout.ad_content, null);
                        populateContentAdView(nativeContentAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    } catch (Exception e) {

                    }
                }
            });
            // The failure callback is empty, so a failed load leaves the ad card as it was.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            })
                    .build();
            adLoader.loadAd(new AdRequest.Builder()
                    .build());
        }
    }

    /**
     * The PendingIntent must match the one built in setAlarm (same AlarmReceiver target, checklist
     * action and request code from the alarm ID) for cancel() to find it.
     */
    private void cancelAlarm(Alarm alarm) {
        // Extras are not part of PendingIntent matching, so this intent does not need the alarm
        // data that setAlarm adds with toIntent; the component, action and request code are
        // enough.
        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        intent.setAction(AlarmReceiver.CHECKLIST);
        PendingIntent sender = PendingIntent.getBroadcast(getContext(), (int) (alarm.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(sender);
    }

    /**
     * Rebuilds all parallel lists from the database, keeping only checklists whose delete status
     * equals status (0 for normal, 1 for trash), then re-registers alarms and builds each
     * preview text.
     */
    private void init(int status) {
        // Every list, including alarmList, is emptied first; without this, each reload would
        // append a second copy of every row.
        checkListIdsList.clear();
        checkListDeleteStatus.clear();
        checkListTitleList.clear();
        checkListTextList.clear();
        checkListLastUpdateList.clear();
        checkListAlertTimeList.clear();
        checkListColorList.clear();
        checkListColorList2.clear();
        checkListStatusList.clear();
        checkListDateList.clear();
        checkItemsList.clear();
        alarmList.clear();
        Cursor cursor = db.getCheckListData();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Rows whose delete status differs from status are skipped completely, so none
                    // of the parallel lists gets an entry for them.
                    if (cursor.getInt(cursor.getColumnIndex("Checklist_Delete_Status")) == status) {
                        // If a checklist has several alarm rows, alarm is overwritten on each pass
                        // and the last row is the one used below.
                        Cursor alarmCursor = db.getCheckListAlarmByID(cursor.getInt(cursor.getColumnIndex("Checklist_ID")));
                        if (alarmCursor.moveToFirst()) {
                            do {
                                alarm = new Alarm(getActivity());
                                alarm.setId(alarmCursor.getInt(
                                        alarmCursor.getColumnIndex("Alarms_ID")));
                                alarm.setTitle(alarmCursor.getString(
                                        alarmCursor.getColumnIndex("Alarms_Title")));
                                alarm.setDate(alarmCursor.getLong(
                                        alarmCursor.getColumnIndex("Alarms_Date")));
                                alarm.setEnabled(
                                        alarmCursor.getString(alarmCursor.getColumnIndex("Alarm_Enabled")).equals("Yes"));
                                alarm.setOccurence(alarmCursor.getInt(
                                        alarmCursor.getColumnIndex("Alarm_Occurrence")));
                                alarm.setDays(alarmCursor.getInt(
                                        alarmCursor.getColumnIndex("Alarm_Days")));

                            } while (alarmCursor.moveToNext());
                        } else {
                            // Reset to null so that the previous checklist's alarm is not applied
                            // to this one.
                            alarm = null;
                        }
                        alarmCursor.close();
                        // The stored alert text is the default. When an alarm exists, it is
                        // replaced by the formatted alarm details, and a disabled alarm also gets
                        // a new line with "[No Repetition]"; the new text is written back to the
                        // checklist row. A checklist without an alarm keeps its stored text, for
                        // example "No".
                        String alertTime = cursor.getString(cursor.getColumnIndex("Checklist_Alert_Time"));
                        if (alarm != null) {
                            alertTime = mDateTime.formatDetails(alarm)
                                    + (alarm.getEnabled() ? "" : "\n" + "[No Repetition]");
                            db.setCheckAlert(alertTime, cursor.getInt(cursor.getColumnIndex("Checklist_ID")));
                        }

                        checkListIdsList.add(cursor.getString(cursor.getColumnIndex("Checklist_ID")));
                        checkListDeleteStatus.add(cursor.getString(cursor.getColumnIndex("Checklist_Delete_Status")));
                        checkListTitleList.add(cursor.getString(cursor.getColumnIndex("Checklist_Title")));
                        checkListLastUpdateList.add(cursor.getString(cursor.getColumnIndex("Checklist_Last_Update")));
                        checkListAlertTimeList.add(alertTime);
                        // The color index picks an entry from both palettes, and it must be in
                        // range for both or get throws IndexOutOfBoundsException. Example: index 3
                        // uses text palette entry 3 and title palette entry 3, while index 0 uses
                        // text entry 0 but title entry 4.
                        checkListColorList.add(mColorPaletteTextBackground.get(cursor.getInt(cursor.getColumnIndex("Checklist_Notes_Color"))));
                        if (cursor.getInt(cursor.getColumnIndex("Checklist_Notes_Color")) == 0) {
                            checkListColorList2.add(mColorPaletteTitleBackground.get(4));
                        } else {
                            checkListColorList2.add(mColorPaletteTitleBackground.get(cursor.getInt(cursor.getColumnIndex("Checklist_Notes_Color"))));
                        }
                        checkListStatusList.add(cursor.getString(cursor.getColumnIndex("Checklist_Status")));
                        checkListDateList.add(cursor.getString(cursor.getColumnIndex("Checklist_Calender_Date")));
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // Runs after the checklist cursor is closed. It schedules every row that
        // getCheckListAlarmData returns, whatever the delete-status filter.
        settingAlarms();
        // Second pass: builds one preview per kept ID, in ID order, so checkListTextList stays
        // aligned with the other lists. Example: items "Milk" and "Eggs" give " ►Milk ►Eggs"; a
        // checklist with no items gets "".
        for (int i = 0; i < checkListIdsList.size(); i++) {
            // The scratch buffer is cleared for each checklist so that previews do not carry items
            // over from the one before.
            checkItemsList.clear();
            Cursor itemsCursor = db.getDataItemsFromChecklistByID(Integer.valueOf(checkListIdsList.get(i)));
            if (itemsCursor.getCount() > 0) {
                if (itemsCursor.moveToFirst()) {
                    String itemString;
                    do {
                        checkItemsList.add(itemsCursor.getString(itemsCursor.getColumnIndex("Checklist_Item_Text")));
                        // The join is redone after every item, and only the value after the last
                        // item is used.
                        itemString = TextUtils.join(" ►", checkItemsList);
                    } while (itemsCursor.moveToNext());
                    checkListTextList.add(" ►" + itemString);
                } else {
                    checkListTextList.add("");
                }
            } else {
                checkListTextList.add("");
            }
            itemsCursor.close();
        }

        // Debug output of the rebuilt lists.
        Log.d("checkListIdsList", checkListIdsList.toString());
        Log.d("checkListDeleteStatus", checkListDeleteStatus.toString());
        Log.d("checkListTitleList", checkListTitleList.toString());
        Log.d("checkListTextList", checkListTextList.toString());
        Log.d("checkListLastUpdateList", checkListLastUpdateList.toString());
        Log.d("checkListAlertTimeList", checkListAlertTimeList.toString());
        Log.d("checkListColorList", checkListColorList.toString());
        Log.d("checkListColorList2", checkListColorList2.toString());
        Log.d("checkListStatusList", checkListStatusList.toString());
    }

    /**
     * Only alarms that are enabled and not outdated get scheduled, as an exact wake-up alarm at
     * their wall-clock time in milliseconds. The request code comes from the alarm ID, so a
     * matching PendingIntent is updated and the alarm set on it replaces the earlier one rather
     * than adding a duplicate.
     */
    private void setAlarm(Alarm alarm) {
        if (alarm.getEnabled() && !alarm.getOutdated()) {
            Intent intent = new Intent(getContext(), AlarmReceiver.class);
            intent.setAction(AlarmReceiver.CHECKLIST);
            alarm.toIntent(intent);
            PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int) (alarm.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getDate(), sender);

        }
    }

    /**
     * getAlarmsList appends to alarmList. init clears that list before calling this, so each
     * reload schedules each alarm row once.
     */
    private void settingAlarms() {
        getAlarmsList();
        for (int i = 0; i < alarmList.size(); i++) {
            setAlarm(alarmList.get(i));
        }

    }

    /**
     * The grid shows the title palette, and the clicked position is stored as the checklist's
     * color index; init later uses that same index for both palettes. The last-update time is
     * stamped too, and onResume reloads the list. This local dialog hides the progress dialog
     * field.
     */
    private void colorDialog(final int checklistId) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_colors);
        dialog.setCancelable(true);
        GridView gridView = dialog.findViewById(R.id.gridView);
        gridView.setAdapter(new ColorGridViewAdapter(getActivity(), mColorPaletteTitleBackground));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                db.UpdateCheckListColor(position, dateFormat.format(Calendar.getInstance().getTime()), checklistId);
                dialog.dismiss();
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
     * Builds one Alarm per alarm row and appends it to alarmList without clearing the list first.
     * It also leaves the shared alarm field pointing at the last row.
     */
    public void getAlarmsList() {
        Cursor cursor = db.getCheckListAlarmData();
        if (cursor.moveToFirst()) {
            do {
                alarm = new Alarm(getActivity());
                alarm.setId(cursor.getInt(
                        cursor.getColumnIndex("Alarms_ID")));
                alarm.setTitle(cursor.getString(
                        cursor.getColumnIndex("Alarms_Title")));
                alarm.setDate(cursor.getLong(
                        cursor.getColumnIndex("Alarms_Date")));
                alarm.setEnabled(
                        cursor.getString(cursor.getColumnIndex("Alarm_Enabled")).equals("Yes"));
                alarm.setOccurence(cursor.getInt(
                        cursor.getColumnIndex("Alarm_Occurrence")));
                alarm.setDays(cursor.getInt(
                        cursor.getColumnIndex("Alarm_Days")));
                alarmList.add(alarm);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Besides the lifecycle call, the color picker, the reminder removal and DeleteCheckData call
     * this directly to reload the lists and rebuild the adapter. In view modes 1 and 2 it also
     * shows the ad card and requests a new native ad each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        init(Constants.trash);
        if (Constants.viewAs == 1) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 1, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv_checkList.setLayoutManager(mLayoutManager);
            rv_checkList.setItemAnimator(new DefaultItemAnimator());
            cv_adplaceholder.setVisibility(View.VISIBLE);
            try {
                refreshAd();
            } catch (Exception e) {

            }
            rv_checkList.setAdapter(list_adapter);
        } else if (Constants.viewAs == 2) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 2, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv_checkList.setLayoutManager(mLayoutManager);
            rv_checkList.setItemAnimator(new DefaultItemAnimator());
            cv_adplaceholder.setVisibility(View.VISIBLE);
            try {
                refreshAd();
            } catch (Exception e) {

            }
            rv_checkList.setAdapter(list_adapter);
        } else if (Constants.viewAs == 3) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 3, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            rv_checkList.setLayoutManager(mLayoutManager);
            rv_checkList.setItemAnimator(new DefaultItemAnimator());
            rv_checkList.setAdapter(list_adapter);
        } else if (Constants.viewAs == 4) {
            list_adapter = new List_RecyclerView_Adapter(getContext(), 2, 4, checkListIdsList, checkListTitleList, checkListTextList, checkListLastUpdateList, checkListAlertTimeList, checkListColorList, checkListColorList2, checkListStatusList);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            rv_checkList.setLayoutManager(mLayoutManager);
            rv_checkList.setItemAnimator(new DefaultItemAnimator());
            rv_checkList.setAdapter(list_adapter);
        }
    }

    /**
     * Permanently removes one checklist by ID, then shows the reloaded list; the progress dialog is
     * shown before the work and dismissed afterwards.
     */
    class DeleteCheckData extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... id) {
            // Runs on a background thread. Only the first ID passed to execute is deleted.
            db.deleteCheck(id[0]);
            return "Task Completed.";
        }

        @Override
        protected void onPostExecute(String result) {
            // The list is reloaded and shown again here, on the main thread.
            onResume();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress dialog is already up
            // while the delete runs.
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
