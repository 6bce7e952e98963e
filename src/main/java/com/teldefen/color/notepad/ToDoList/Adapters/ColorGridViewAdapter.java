/*
 * Adapts a list of colour strings to a grid, drawing each cell as a plain View filled with that
 * colour; item ids are the positions, so a clicked position indexes the same list.
 */
package com.teldefen.color.notepad.ToDoList.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The colour grid of dialog_colors: a square swatch for each "#RRGGBB" colour, in palette order.
 */
public class ColorGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mColours;

    public ColorGridViewAdapter(Context context, ArrayList<String> colours) {
        mContext = context;
        mColours = colours;
    }

    @Override
    public int getCount() {
        return mColours.size();
    }

    @Override
    public Object getItem(int position) {
        return mColours.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has its size, so only its colour is set again.
        View swatch = convertView;
        if (swatch == null) {
            swatch = new View(mContext);
            // 48 dp converted to pixels, for example 144 px at density 3.0.
            int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read.
        swatch.setBackgroundColor(Color.parseColor(mColours.get(position)));
        return swatch;
    }
}
