/*
 * Animates itself without an Animator. While running, each draw works out how far it is into the
 * 1500 ms cycle from uptime, draws a circle that grows while its alpha falls, and calls
 * invalidateSelf to ask for the next frame. startAnimation records the start time the cycle is
 * measured from. stopAnimation clears the flag, so the next draw paints nothing and stops asking
 * for frames.
 */
package com.smart.fast.charger101.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * A wave that spreads from the centre: a circle of the given colour grows to the given radius
 * while it fades, then starts again, for as long as the animation runs.
 */
public class WaveDrawable extends Drawable {

    private static final long WAVE_PERIOD_MS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    /**
     * Maps elapsed time to the wave's fraction; it stays linear unless setWaveInterpolator
     * replaces it.
     */
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running = false;
    private long startMs;

    public WaveDrawable(int color, int radius) {
        paint.setColor(color);
        this.radius = radius;
    }

    public void setWaveInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void startAnimation() {
        running = true;
        startMs = SystemClock.uptimeMillis();
        // Asks the host for a first draw, which starts the loop of self-requested redraws.
        invalidateSelf();
    }

    public void stopAnimation() {
        running = false;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        // The modulo restarts the wave each period: 2250 ms after the start gives 750/1500 = 0.5
        // before the interpolator is applied.
        float fraction = interpolator.getInterpolation(
                ((SystemClock.uptimeMillis() - startMs) % WAVE_PERIOD_MS) / (float) WAVE_PERIOD_MS);
        Rect bounds = getBounds();
        // With a linear interpolator, at fraction 0.5 the circle is at half the radius and alpha
        // 127.
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * fraction, paint);
        // Asking for a redraw from inside draw keeps frames coming for as long as running is true.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the fading circle never covers the bounds fully.
        return PixelFormat.TRANSLUCENT;
    }
}
