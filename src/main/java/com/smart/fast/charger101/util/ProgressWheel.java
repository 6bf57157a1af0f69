/*
 * Draws a track circle in the rim colour and, over it, an arc in the bar colour that starts at the
 * top and sweeps clockwise by progress degrees. progress is volatile and every mutator calls
 * postInvalidate, so a value written from another thread is seen by the next onDraw, and the
 * redraw is queued onto the UI thread. The ring sits inside both the view's own padding and the
 * extra ring padding, centred and sized to the smaller free side.
 */
package com.smart.fast.charger101.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose filled arc shows the progress, 360 steps to the full circle. The tasks that move it
 * run on background threads, so every change redraws through postInvalidate.
 */
public class ProgressWheel extends View {

    /**
     * Degrees of arc. onDraw caps only the upper end, so values above 360 draw a full circle.
     */
    private volatile int progress = 0;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 6 * getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        // The 0x44 alpha makes the rim a faint white behind the bar.
        rimPaint.setColor(0x44FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both paints use the same stroke width, so insetting by half of it keeps the stroke
        // inside the view; at density 2 the width is 12 px and the inset is 6 px.
        float half = barPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + paddingLeft + half;
        float top = getPaddingTop() + paddingTop + half;
        float right = getWidth() - getPaddingRight() - paddingRight - half;
        float bottom = getHeight() - getPaddingBottom() - paddingBottom - half;
        // The square's side is the smaller of the free width and height, so a free area of 200 by
        // 300 gives a 200 px ring centred vertically.
        float size = Math.min(right - left, bottom - top);
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // -90 starts the arc at twelve o'clock, so progress 90 fills a quarter, down to three
        // o'clock.
        canvas.drawArc(bounds, -90, Math.min(progress, 360), false, barPaint);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void incrementProgress() {
        // There is no bound here; onDraw limits what is drawn, not the stored value.
        progress++;
        postInvalidate();
    }

    public void decrementProgress() {
        progress--;
        postInvalidate();
    }

    public void resetProgress() {
        progress = 0;
        postInvalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        postInvalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Space between the view's edges and the ring, in pixels, on top of the view's own padding.
     */
    public void setRingPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        postInvalidate();
    }
}
