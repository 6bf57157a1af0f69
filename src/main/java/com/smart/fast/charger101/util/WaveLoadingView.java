/*
 * Draws one frame per onDraw and, while running, schedules the next frame with
 * postInvalidateOnAnimation. The phase moves by the real uptime elapsed between frames, so pausing
 * freezes the wave in place and resuming carries on from the same phase. The wave spans two
 * widths, starting one width left of the view and shifted right by up to one width per 2000 ms
 * cycle, so the visible part of the view is always covered.
 */
package com.smart.fast.charger101.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A translucent wave across the lower half of the view, drifting sideways while the animation
 * runs, inside a border line.
 */
public class WaveLoadingView extends View {

    private static final long WAVE_PERIOD_MS = 2000;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    /**
     * Starts as true, so the view animates from its first draw.
     */
    private boolean running = true;
    /**
     * Running time added up so far, which sets the wave's position; it grows only while running.
     */
    private long phaseMs = 0;
    /**
     * 0 means there is no previous frame, so the first frame after the start or a resume adds no
     * time.
     */
    private long lastFrameMs = 0;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0x33FFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(0x66FFFFFF);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void pauseAnimation() {
        running = false;
    }

    public void resumeAnimation() {
        running = true;
        // Clearing the last frame time keeps the length of the pause out of the phase.
        lastFrameMs = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        long now = SystemClock.uptimeMillis();
        if (running && lastFrameMs != 0) {
            phaseMs += now - lastFrameMs;
        }
        lastFrameMs = now;
        // A phase of 500 ms out of 2000 in a 400 px view shifts the wave 100 px to the right.
        float shift = (phaseMs % WAVE_PERIOD_MS) / (float) WAVE_PERIOD_MS * width;
        float level = height / 2f;
        float amplitude = height / 20f;
        wavePath.reset();
        wavePath.moveTo(-width + shift, level);
        for (int i = 0; i < 4; i++) {
            // Each call draws half a wave, width/2 long, with its control point alternating up and
            // down by twice the amplitude, which gives crests one amplitude high. Four calls span
            // two widths, and the pattern repeats every width, so the shift wraps without a jump.
            wavePath.rQuadTo(width / 4f, (i % 2 == 0 ? -2 : 2) * amplitude, width / 2f, 0);
        }
        // Going down to the bottom and back closes the area under the wave so it can be filled.
        wavePath.lineTo(width + shift, height);
        wavePath.lineTo(-width + shift, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        float half = borderPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the whole border stays inside the view.
        canvas.drawRect(half, half, width - half, height - half, borderPaint);
        if (running) {
            // No new frame is requested while paused, so pauseAnimation takes effect after the
            // current frame.
            postInvalidateOnAnimation();
        }
    }
}
