package com.smart.fast.charger101;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;

import com.smart.fast.charger101.activity.BatteryInfoActivity;
import com.smart.fast.charger101.activity.SettingActivity;
import com.smart.fast.charger101.activity.CoolDownCPUActivity;
import com.smart.fast.charger101.activity.FastChargeSettingActivity;
import com.smart.fast.charger101.activity.NotifiSettingActivity;
import com.smart.fast.charger101.util.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1500dp-xhdpi")
public class InfoScreenshotTest {

    static void save(android.app.Activity a, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        ActivityQC.powerCapacity = 3000;
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 75).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra("temperature", 350).putExtra("voltage", 4123).putExtra("technology", "Li-ion")
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        BatteryInfoActivity a = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        a.findViewById(R.id.ll_current_clock_btn).performClick();
        for (int i = 0; i < 200; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
        System.out.println("WHEELS " + ((ProgressWheel) a.findViewById(R.id.progress_battery_info)).getProgress() + " "
                + ((ProgressWheel) a.findViewById(R.id.progress_bar_temp)).getProgress() + " "
                + ((ProgressWheel) a.findViewById(R.id.progress_cpu_info)).getProgress() + " "
                + ((ProgressWheel) a.findViewById(R.id.progress_bar_temp_cpu)).getProgress());
        save(a, "battery_info");
        a.finish();
        save(Robolectric.buildActivity(SettingActivity.class).setup().get(), "settings");
        save(Robolectric.buildActivity(FastChargeSettingActivity.class).setup().get(), "fast_charge_settings");
        save(Robolectric.buildActivity(NotifiSettingActivity.class).setup().get(), "notifi_settings");
        save(Robolectric.buildActivity(CoolDownCPUActivity.class, new Intent().putExtra("KILL", false)).setup().get(), "cool_down");
    }
}
