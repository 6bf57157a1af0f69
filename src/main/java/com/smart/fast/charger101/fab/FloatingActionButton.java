/*
 * Draws a round button with a plus sign and scales it in or out on request. Pressing changes only
 * the drawing: drawableStateChanged invalidates, and onDraw reads isPressed to pick the fill
 * colour and to decide whether to add the inner ring stroked with the ripple paint. show makes the
 * view visible before scaling to 1, while hide only scales to 0, so a hidden button keeps its
 * visibility and layout space. The colour setters store values and invalidate, and onDraw applies
 * them on the next frame.
 */
package com.smart.fast.charger101.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round add button: a filled circle with a plus. It takes the pressed colour, ringed with the
 * ripple colour, while pressed. show and hide scale it in and out, animated when asked.
 */
public class FloatingActionButton extends View {

    /**
     * Duration of the scale animation used by show and hide when they animate.
     */
    private static final long ANIMATION_MS = 200;

    /**
     * Its colour is set on every draw from the pressed state, so one paint serves both states.
     */
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorNormal = 0xFF00BCD4;
    private int colorPressed = 0xFF0097A7;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStrokeWidth(4 * density);
        // Transparent until setColorRipple is called, so by default the pressed ring draws
        // nothing.
        ripplePaint.setColor(Color.TRANSPARENT);
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStrokeWidth(2 * density);
        // A clickable view receives touches and takes the pressed state, which drives the pressed
        // colour and the ring.
        setClickable(true);
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        invalidate();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        invalidate();
    }

    public void setColorRipple(int color) {
        ripplePaint.setColor(color);
        invalidate();
    }

    public void show(boolean animate) {
        setVisibility(View.VISIBLE);
        scaleTo(1f, animate);
    }

    public void hide(boolean animate) {
        scaleTo(0f, animate);
    }

    private void scaleTo(float scale, boolean animate) {
        // Cancels any running scale animation so that a quick show after hide does not let the
        // older animation finish over the new target.
        animate().cancel();
        if (animate) {
            animate().scaleX(scale).scaleY(scale).setDuration(ANIMATION_MS);
        } else {
            // Without animation the scale jumps straight to the target.
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A press changes the drawable state, and redrawing here lets onDraw pick up the new
        // isPressed value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the smaller side, so a 100 by 80 px view gives a radius of 40.
        float radius = Math.min(cx, cy);
        circlePaint.setColor(isPressed() ? colorPressed : colorNormal);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (isPressed()) {
            // The ring is inset by half its stroke so its outer edge meets the circle's edge: a 4
            // px stroke on radius 40 is drawn at radius 38.
            canvas.drawCircle(cx, cy, radius - ripplePaint.getStrokeWidth() / 2, ripplePaint);
        }
        // Each arm of the plus reaches a third of the radius from the centre, so radius 30 gives a
        // plus 20 px wide.
        float arm = radius / 3;
        canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
    }
}
