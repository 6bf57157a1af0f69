package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the phone for fast charging: closes the background apps that are not on the ignore
 * list, applies the fast-charge settings (SKIP_WIFI_ON, AUTO_BRIGHTESS_ON), shows what it did and
 * returns RESULT_OK. Started by the main screen (KILL=false, request 11) and by the FAST_CHARGE
 * notification action (no extras).
 */
public class FastChargeActivity extends Activity implements View.OnClickListener {
    private boolean killOnExit = true;

    /**
     * Closes the background apps the way the widget boost does: by the packages of the running
     * services from API 22, by the running processes before. This app and the ignore list are
     * left alone. Returns how many packages were closed.
     */
    static int killBackgroundApps(Context context, ArrayList<String> whitelist) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<String> packages = new ArrayList<String>();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : services) {
                String packageName = service.process.split(":")[0];
                if (!packages.contains(packageName)) {
                    packages.add(packageName);
                }
            }
        } else {
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                packages.add(process.processName);
            }
        }
        int closed = 0;
        for (String packageName : packages) {
            if (!packageName.equalsIgnoreCase(context.getString(R.string.app_package))
                    && !whitelist.contains(packageName)) {
                activityManager.killBackgroundProcesses(packageName);
                closed++;
            }
        }
        return closed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_charge_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // As on the clean junk screen: with no extras at all the process ends on exit.
            killOnExit = extras.getBoolean("KILL");
        }

        SettingsStore settings = new SettingsStore(getApplicationContext());
        BatteryHelper deviceSettings = new BatteryHelper(this);

        String report = getString(R.string.main_fast_charge_apps_closed, killBackgroundApps(this, settings.getWhitelist()));
        if (settings.getValue("SKIP_WIFI_ON").equals("false")) {
            deviceSettings.setWifiEnabled(false);
            report += "\n" + getString(R.string.main_fast_charge_wifi_off);
        }
        if (settings.getValue("AUTO_BRIGHTESS_ON").equals("true")) {
            deviceSettings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            report += "\n" + getString(R.string.main_fast_charge_auto_brightness);
        }
        ((TextView) findViewById(R.id.tv_fast_charge_result)).setText(report);
        findViewById(R.id.btn_done).setOnClickListener(this);

        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View view) {
        finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (killOnExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
