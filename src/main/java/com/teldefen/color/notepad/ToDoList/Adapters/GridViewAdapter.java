/*
 * Fills a grid with one image per title, and each image pulses in an endless zoom-in, zoom-out
 * loop. Cell views are reused through a ViewHolder stored in the view's tag.
 */
package com.teldefen.color.notepad.ToDoList.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.color.notepad.ToDoList.R;

/**
 * Shows one image per entry of titles. imageIds is indexed by the same position, so it must be at
 * least as long as titles.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private final String[] titles;
    private final int[] imageIds;

    public GridViewAdapter(Context c,String[] titles,int[] imageIds) {
        mContext = c;
        this.imageIds = imageIds;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when the grid passes none to recycle. Its looked-up views
        // are saved in the tag, so a recycled cell skips findViewById.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.grid_item_layout, null);
            holder = new ViewHolder();
            holder.imageTitle = convertView.findViewById(R.id.text);
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else

        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fresh Animation objects are loaded on every call, so each bound cell gets its own pair,
        // whose listeners point at this holder.
        final Animation zoomin = AnimationUtils.loadAnimation(mContext, R.anim.zoomin);
        final Animation zoomout = AnimationUtils.loadAnimation(mContext,R.anim.zoomout);
        holder.image.setImageResource(imageIds[position]);
        holder.image.startAnimation(zoomin);
        // A separate local is needed because holder is assigned in two branches, and the anonymous
        // listeners can only capture effectively final locals.
        ViewHolder finalHolder = holder;
        // zoom in and out alternately, forever
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hands off to zoom-out, whose listener below hands back to zoom-in, closing the
                // loop.
                finalHolder.image.startAnimation(zoomout);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
               finalHolder.image.startAnimation(zoomin);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return convertView;
    }
/**
 * Static, so a holder keeps no reference to the adapter instance.
 */
static class  ViewHolder{
    TextView imageTitle;
    ImageView image;
}

}
