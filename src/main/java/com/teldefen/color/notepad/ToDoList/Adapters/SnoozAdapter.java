/*
 * Shows each string of an array as one text row. getItem and getItemId both return the position
 * rather than the string.
 */
package com.teldefen.color.notepad.ToDoList.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldefen.color.notepad.ToDoList.R;

public class SnoozAdapter extends BaseAdapter {
    Context context;
    String[] result;
    private static LayoutInflater inflater = null;


    /**
     * names is kept by reference as result, and getCount and getView read it directly. A null
     * array throws on the first getCount.
     */
    public SnoozAdapter(Context context, String[] names) {
        result = names;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        // Callers receive the index boxed as an Integer, not the text. The text is
        // result[position].
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        TextView tv;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.snooz_item_layout, null);
        holder.tv=rowView.findViewById(R.id.textView1);
        holder.tv.setText(result[position]);


        return rowView;
    }

}
