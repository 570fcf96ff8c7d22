/*
 * Stand-in for NumberProgressBar (com.daimajia.numberprogressbar), whose served 1.4 artifact holds
 * only sources: a plain View that layouts can hold (the app calls only View's own members on it).
 * It draws an empty progress track so it shows where it stands.
 */
package com.daimajia.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop() + h / 2f - Math.min(h, 2f) / 2f;
        canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + Math.min(h, 2f),
                trackPaint);
    }
}
