/*
 * Renders each entry of several parallel string lists as one calendar row: the title, or a
 * placeholder when it is empty, struck through when the type value is 1, a one-based serial number
 * whose text size shrinks as the number gains digits, and two colors parsed from the lists. Every
 * list is read by the same position, and the row count comes from the id list alone, so each other
 * list must be at least as long as that one.
 */
package com.teldefen.color.notepad.ToDoList.Adapters;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldefen.color.notepad.ToDoList.Database.DatabaseHelper;
import com.teldefen.color.notepad.ToDoList.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class Calender_RecyclerView_Adapter extends RecyclerView.Adapter<Calender_RecyclerView_Adapter.MyViewHolder>{
    private Context context;
    /**
     * Parallel lists indexed by adapter position. Type values must parse as integers, and both
     * color lists must hold strings that Color.parseColor accepts, such as a #RRGGBB value.
     */
    List<String> notesTypeList, notesIdsList, notesTitleList, notesColorList, notesColor2List;
    private DateFormat dateFormat = new SimpleDateFormat("MMM dd h:mm a", Locale.US);
    private Animation shake;
    private DatabaseHelper db;
    private AlarmManager mAlarmManager;


    public Calender_RecyclerView_Adapter(Context context, List<String> notesTypeList, List<String> notesIdsList, List<String> notesTitleList, List<String> notesColorList, List<String> notesColor2List) {
        this.context = context;
        this.notesTypeList = notesTypeList;
        this.notesIdsList = notesIdsList;
        this.notesTitleList = notesTitleList;
        this.notesColorList = notesColorList;
        this.notesColor2List = notesColor2List;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calender_recyclerview_adapter, parent, false);
        db = new DatabaseHelper(context);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        shake = AnimationUtils.loadAnimation(context, R.anim.pendulum);
        return new MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Picks the serial's text size by position band. getDimension returns pixels, and dividing
        // by density turns that back into dp. The one-argument setTextSize reads the result as sp.
        // For example, a dimension that resolves to 32 px on a screen of density 2.0 gives px =
        // 16.
        int px = 0;
        if (position >= 0 && position <= 9) {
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

        // An empty title shows the No_Title string resource. A null entry would throw
        // NullPointerException at equals.
        if (notesTitleList.get(position).equals("")) {
            holder.tv_title.setText(R.string.No_Title);
        }
        else {
            holder.tv_title.setText(notesTitleList.get(position));
        }

        // Both branches set the flag explicitly because holders are recycled. Without clearing it,
        // a row reused for an entry of another type would keep an earlier strike-through. A type
        // string that is not an integer throws NumberFormatException.
        if (Integer.valueOf(notesTypeList.get(position)) == 1) {
            holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        holder.tv_serialNumber.setTextSize(px);
        holder.tv_serialNumber.setText(String.valueOf(position + 1));

        // The serial view's background must be a GradientDrawable, such as a shape drawable, or
        // this cast throws ClassCastException. The badge takes the second color, and the row
        // container takes the first.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.tv_serialNumber.getBackground();
        gradientDrawable.setColor(Color.parseColor(notesColor2List.get(position)));
        holder.background.setBackgroundColor(Color.parseColor(notesColorList.get(position)));
    }

    @Override
    public int getItemCount() {
        // Binding a position past the end of any shorter list throws IndexOutOfBoundsException.
        return notesIdsList.size();
    }

    /**
     * Looks up the row's views once per inflated row so binding can reuse them. The layout must
     * contain the title, serial and background ids, since binding dereferences them without a null
     * check.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_lastUpdate, tv_serialNumber;
        LinearLayout item_layout;
        RelativeLayout background;

        private MyViewHolder(View view) {
            super(view);

            tv_title = view.findViewById(R.id.noteTitle);
            tv_lastUpdate = view.findViewById(R.id.lastUpdate);
            tv_serialNumber = view.findViewById(R.id.serial);
            item_layout = view.findViewById(R.id.item_layout);
            background = view.findViewById(R.id.background);
        }
    }
}
