/*
 * Handles one gesture from down to up. On down it records the raw start point and the gap between
 * the view and the finger, and on move it places the view at finger plus gap, clamped inside the
 * parent. On up it clicks only if the finger ended within the slop of where it started, on both
 * axes.
 */
package com.teldefen.color.notepad.ToDoList.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A FloatingActionButton the user can drag within its parent. A touch that moves less than the
 * touch slop is a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton {

    private int mTouchSlop;
    private float mDownRawX, mDownRawY;
    private float mDX, mDY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // The gap is in screen pixels; a view at x 100 grabbed at raw x 130 gives -30, so
                // the grabbed point stays under the finger.
                mDX = getX() - mDownRawX;
                mDY = getY() - mDownRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                // Clamped to 0 through parent width minus own width; if the parent is narrower
                // than the button, the upper bound goes negative and max lifts it to 0.
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), event.getRawX() + mDX)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), event.getRawY() + mDY)));
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX() - mDownRawX) < mTouchSlop && Math.abs(event.getRawY() - mDownRawY) < mTouchSlop) {
                    return performClick();
                }
                // A drag is consumed without clicking.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
