/*
 * Binds several parallel string lists into note rows drawn with one of four layouts. The layout is
 * chosen once by the view type given to the constructor: getItemViewType returns it for every
 * position, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills the title
 * and text, using placeholders when they are empty, plus a strike-through driven by status, the
 * last-update text, a one-based serial, the alert row when an alert time is set, and two colors.
 * Row count comes from the id list.
 */
package com.teldefen.color.notepad.ToDoList.Adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.R;
import com.teldefen.color.notepad.ToDoList.Reciever.Alarm;
import com.teldefen.color.notepad.ToDoList.Reciever.AlarmReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class List_RecyclerView_Adapter extends RecyclerView.Adapter<List_RecyclerView_Adapter.MyViewHolder> {
    private Context context;
    /**
     * Each list is read by position and must be at least as long as notesIdsList. Status values
     * must parse as integers, and both color lists must hold strings Color.parseColor accepts.
     */
    List<String> notesIdsList, notesTitleList, notesTextList, notesLastUpdateList,
            notesAlertTimeList, notesColorList, notesColorList2, notesStatusList;
    private int type, viewType;
    /**
     * Layout codes compared by getItemViewType and onCreateViewHolder. A viewType outside 2 to 4
     * falls back to LIST.
     */
    final int LIST = 1;
    final int DETAIL_LIST = 2;
    final int GRID = 3;
    final int DETAIL_GRID = 4;
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd h:mm a", Locale.US);
    private Animation shake;
    private DatabaseHelper db;
    private AlarmManager mAlarmManager;

    public List_RecyclerView_Adapter(Context context, int type, int viewType, List<String> notesIdsList,
                                     List<String> notesTitleList, List<String> notesTextList,
                                     List<String> notesLastUpdateList, List<String> notesAlertTimeList,
                                     List<String> notesColorList, List<String> notesColorList2, List<String> notesStatusList) {
        this.context = context;
        this.type = type;
        this.viewType = viewType;
        this.notesIdsList = notesIdsList;
        this.notesTitleList = notesTitleList;
        this.notesTextList = notesTextList;
        this.notesLastUpdateList = notesLastUpdateList;
        this.notesAlertTimeList = notesAlertTimeList;
        this.notesColorList = notesColorList;
        this.notesColorList2 = notesColorList2;
        this.notesStatusList = notesStatusList;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so every row gets the same holder type and layouts are never mixed
        // within one list. For example, 0 or 5 yields LIST.
        if (viewType == GRID) {
            return GRID;
        } else if (viewType == DETAIL_GRID) {
            return DETAIL_GRID;
        }else if (viewType == DETAIL_LIST) {
            return DETAIL_LIST;
        }
        // else return LIST
        return LIST;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview;
        // The viewType parameter shadows the field and carries what getItemViewType returned. GRID
        // reaches the final else, which inflates the plain grid layout.
        if (viewType == LIST) {
            itemview = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_adapter, parent, false);

        }else if (viewType == DETAIL_LIST) {
            itemview = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_adapter_detail_list, parent, false);
        }  else if (viewType == DETAIL_GRID) {
            itemview = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_adapter_large_grid, parent, false);
        } else  {
            itemview = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_adapter_grid, parent, false);
        }

        db = new DatabaseHelper(context);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        shake = AnimationUtils.loadAnimation(context, R.anim.pendulum);


        // Every layout must define the ids that binding uses, because onBindViewHolder touches
        // those views without checking which layout was inflated.
        return new MyViewHolder(itemview, viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        int px = 0;
        if (position > 0 && position <= 9) {
            float dpValue = context.getResources().getDimension(R.dimen.dp16);
            final float scale = context.getResources().getDisplayMetrics().density;
            px = (int) (dpValue / scale); // convert pixels to dp
        } else if (position > 9 && position <= 99) {
            float dpValue = context.getResources().getDimension(R.dimen.dp14);
            final float scale = context.getResources().getDisplayMetrics().density;
            px = (int) (dpValue / scale); // convert pixels to dp
        } else if (position > 99 && position <= 999) {
            float dpValue = context.getResources().getDimension(R.dimen.dp10);
            final float scale = context.getResources().getDisplayMetrics().density;
            px = (int) (dpValue / scale); // convert pixels to dp
        } else {
            float dpValue = context.getResources().getDimension(R.dimen.dp7);
            final float scale = context.getResources().getDisplayMetrics().density;
            px = (int) (dpValue / scale); // convert pixels to dp
        }

        /* Note Title // Note Text */
        if (notesTitleList.get(position).equals("") || notesTitleList.get(position) == "" || notesTitleList.get(position).isEmpty()) {
            // An empty title shows No_Title. A null entry throws NullPointerException at equals.
            holder.tv_title.setText(R.string.No_Title);
        } else {
            holder.tv_title.setText(notesTitleList.get(position));
        }

        // Empty text shows No_Details in the same way.
        if (notesTextList.get(position).equals("") || notesTextList.get(position) == "" || notesTextList.get(position).isEmpty()) {
            holder.noteText.setText(R.string.No_Details);
        } else {
            holder.noteText.setText(notesTextList.get(position));
        }

        // Status 0 clears the strike-through, and any other integer sets it. Both branches are
        // needed because a recycled holder keeps its old paint flags. A non-numeric status throws
        // NumberFormatException.
        if (Integer.valueOf(notesStatusList.get(position)) == 0) {
            holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /* Note last update time */
        holder.tv_lastUpdate.setText(notesLastUpdateList.get(position));

        /* Note serial number text */
        holder.tv_serialNumber.setText(String.valueOf(position + 1));

        // The row container takes the first color list, and the serial badge below takes the
        // second.
        holder.background.setBackgroundColor(Color.parseColor(notesColorList.get(position)));

        // The literal "No" marks a note without an alert. The alert row is hidden with GONE so it
        // takes no space, and its text is cleared so a recycled row cannot show an earlier note's
        // time. Any other value is shown verbatim.
        if (notesAlertTimeList.get(position).equals("No")) {
            holder.alert.setVisibility(View.GONE);
            holder.tv_alertTime.setText("");
        } else {
            holder.alert.setVisibility(View.VISIBLE);
            holder.tv_alertTime.setText(notesAlertTimeList.get(position));
        }

        // The serial view's background must be a GradientDrawable, such as a shape drawable, or
        // this cast throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.tv_serialNumber.getBackground();
        gradientDrawable.setColor(Color.parseColor(notesColorList2.get(position)));
    }

    @Override
    public int getItemCount() {
        return notesIdsList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final int LIST = 1;
        final int DETAIL_LIST = 2;
        final int GRID = 3;
        final int DETAIL_GRID = 4;
        TextView tv_title, noteText, tv_lastUpdate, tv_alertTime, tv_serialNumber;
        LinearLayout alert, item_layout;
        ImageView alert_image;
        RelativeLayout background;

        /**
         * Looks up all views once per inflated row. An id absent from the chosen layout leaves its
         * field null.
         */
        private MyViewHolder(View view, int viewType) {
            super(view);
             tv_title = view.findViewById(R.id.noteTitle);
            noteText = view.findViewById(R.id.noteText);
            tv_lastUpdate = view.findViewById(R.id.lastUpdate);
            tv_alertTime = view.findViewById(R.id.alertTime);
            tv_serialNumber = view.findViewById(R.id.serial);
            alert = view.findViewById(R.id.rl_alert);
            item_layout = view.findViewById(R.id.item_layout);
            alert_image = view.findViewById(R.id.iv_alert);
            background = view.findViewById(R.id.background);
        }
    }

    private void cancelAlarm(Alarm alarm) {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (alarm.getId()),
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(pendingIntent);
    }

}
