/*
 * Before the text draws, a faint stroke is drawn two pixels below each text line's baseline, so
 * the text paints over the rules; an empty field gets one rule.
 */
package com.teldefen.color.notepad.ToDoList.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText ruled like lined paper: a line under each line of its text.
 */
public class LineEditText extends EditText {

    private Rect mRect = new Rect();
    private Paint mPaint = new Paint();

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0x40000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < getLineCount(); i++) {
            // getLineBounds fills mRect with the line's horizontal extent and returns its baseline
            // y.
            int baseline = getLineBounds(i, mRect);
            canvas.drawLine(mRect.left, baseline + 2, mRect.right, baseline + 2, mPaint);
        }
        super.onDraw(canvas);
    }
}
