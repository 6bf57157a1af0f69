package com.smart.fast.charger101.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * The battery screen's first battery reading resets its wheel, then BatteryArcTask steps it up
     * from a background thread past the level (75 % is 270 of 360, plus 20) and back down to it.
     */
    @Test
    public void batteryWheelResetsAndStepsToTheLevel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 75)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        ActivityController<BatteryInfoActivity> controller =
                Robolectric.buildActivity(BatteryInfoActivity.class).create();
        BatteryInfoActivity activity = controller.get();
        // A value left from an earlier sweep, which the reset must clear.
        activity.batteryProgress.setProgress(100);
        controller.start().postCreate(null).resume().visible();

        for (int i = 0; i < 500 && (activity.batteryArcAnimating || activity.batteryArcProgress != 270); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(270, activity.batteryArcProgress);
        assertEquals(270, activity.batteryProgress.getProgress());
    }
}
