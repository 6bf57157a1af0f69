/*
 * Turns each battery broadcast into BatteryInfoActivity's state and views. onReceive copies the
 * intent's level, plug type, temperature, voltage and technology into the activity's fields and
 * turns level and temperature into arc angles. It then either sets both progress arcs and their
 * texts directly, or once starts BatteryArcTask and TempArcAnimTask to animate them from zero.
 * After that it colours the arcs by temperature and level, fills the time-left and status texts
 * from the plug type and full status, and shows charge figures from batteryCapacity.
 */
package com.smart.fast.charger101.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.view.View;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.util.BatteryUtils;

class BatteryInfoReceiver extends BroadcastReceiver {
    /**
     * Activity whose public fields and views this receiver reads and writes; every result of
     * onReceive is stored here.
     */
    final BatteryInfoActivity activity;

    BatteryInfoReceiver(BatteryInfoActivity paramBatteryInfoActivity) {
        activity = paramBatteryInfoActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // Skips the whole update when either context is missing, so no view of the activity is
        // touched.
        if (context == null || (activity.getApplicationContext() == null)) {
            return;
        }

        activity.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        activity.pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        activity.temperatureTenths = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        activity.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        activity.technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
        // Status defaults to -1, which never equals BATTERY_STATUS_FULL, so an intent without a
        // status never shows the full texts.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean fullFlag = false;
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            fullFlag = true;
        }

        // Values above 100 are treated as millivolts and shown as volts with one truncated
        // decimal: 4123 gives 4123 / 1000 = 4 and (4123 - 4000) / 100 = 1, so "4.1".
        if (activity.voltage > 100) {
            activity.voltageText.setText((activity.voltage / 1000) + "." + ((activity.voltage - (activity.voltage / 1000) * 1000) / 100) + activity.getString(R.string.voltage_unit));
        } else {
            activity.voltageText.setText(activity.voltage + activity.getString(R.string.voltage_unit));
        }
        activity.batteryTypeText.setText(activity.technology);
        // Maps the level to degrees with integer maths: level 75 gives 75 * 360 / 100 = 270.
        activity.batteryAngle = activity.batteryLevel * 360 / 100;
        if (activity.useCelsius) {
            // A full circle is 1000 tenths, that is 100.0 °C: 350 tenths (35.0 °C) gives 126
            // degrees.
            activity.tempAngle = activity.temperatureTenths * 360 / 1000;
        } else {
            // Converts tenths of °C to tenths of °F (320 + t * 1.8) and spreads 0 to 2120, that is
            // 212.0 °F, over the circle: 350 tenths gives 950 * 360 / 2120, about 161.3 degrees.
            activity.tempAngle = (320.0 + activity.temperatureTenths * 1.8) * 360.0 / 2120.0;
        }

        // While an arc animation runs, the arcs and their texts are left alone. Otherwise the first
        // intent with animateArcs set animates both arcs from zero; later ones set them directly.
        if (!activity.animateArcs || activity.batteryArcAnimating || activity.tempArcAnimating) {
            if (!activity.batteryArcAnimating && !activity.tempArcAnimating) {
                activity.batteryArcProgress = activity.batteryAngle;
                // The percent is recomputed from the arc angle and rounded: level 33 gives an
                // angle of 118, and 118 / 360 * 100 = 32.8 rounds back to 33%.
                activity.batteryInfoText.setText(Math.round(activity.batteryArcProgress / 360.0F * 100.0F) + "%");
                activity.batteryProgress.setProgress(activity.batteryArcProgress);

                // The cast drops the fraction, so 161.3 degrees sets the temperature arc to 161.
                activity.tempArcProgress = (int) activity.tempAngle;
                if (activity.useCelsius) {
                    activity.tempText.setText(String.format("%.1f°C", activity.temperatureTenths / 10.0));
                } else {
                    activity.tempText.setText(String.format("%.1f°F", 32.0 + activity.temperatureTenths * 1.8 / 10.0));
                }

                activity.tempProgress.setProgress(activity.tempArcProgress);
            }
        } else {
            activity.animateArcs = false;
            activity.batteryArcProgress = 0;
            activity.batteryProgress.resetProgress();
            // Each arc is reset to 0 before its task starts, and both tasks go to the shared
            // thread pool, so the two animations can run at the same time.
            new BatteryArcTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            activity.tempArcProgress = 0;
            activity.tempProgress.resetProgress();
            new TempArcAnimTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Integer division drops the tenths, so the arc turns deep orange from 510 tenths (51.0
        // °C) up and stays blue at 509.
        if (activity.temperatureTenths / 10 > 50) {
            activity.tempProgress.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
            activity.tempProgress.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
            activity.tempText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
        } else {
            activity.tempProgress.setBarColor(activity.getResources().getColor(R.color.color_blue_1));
            activity.tempProgress.setRimColor(activity.getResources().getColor(R.color.color_blue_1_dim));
            activity.tempText.setTextColor(activity.getResources().getColor(R.color.color_blue_1));
        }

        if (activity.batteryLevel < 30) {
            activity.batteryProgress.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
            activity.batteryProgress.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
            activity.batteryInfoText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
        } else {
            activity.batteryProgress.setBarColor(activity.getResources().getColor(R.color.color_idigo_1));
            activity.batteryProgress.setRimColor(activity.getResources().getColor(R.color.color_idigo_1_dim));
            activity.batteryInfoText.setTextColor(activity.getResources().getColor(R.color.color_tv_battery_normal));
        }

        switch (activity.pluggedType) {
            // 0: not plugged in, running on battery
            case 0: {
                // On battery, the time left is 12 minutes per percent: level 50 gives 600 minutes,
                // shown as "10h0m".
                int min = activity.batteryLevel * 12;
                activity.timeLeftLabel.setText(R.string.time_left);
                activity.timeLeftText.setText(min / 60 + "h" + min % 60 + "m");
                activity.chargingStatusText.setText(R.string.charging_status_uncharge);
                activity.batteryStatusText.setText(R.string.batrery_status_discharging);
                break;
            }
            case BatteryManager.BATTERY_PLUGGED_AC: {
                // AC charging counts 1.5 minutes for each missing percent plus one: level 50 gives
                // 51 * 3 / 2 = 76 minutes, shown as "1h16m".
                int min = (100 - activity.batteryLevel + 1) * 3 / 2;
                activity.timeLeftLabel.setText(R.string.charging_left);
                activity.timeLeftText.setText(min / 60 + "h" + min % 60 + "m");
                activity.chargingStatusText.setText(R.string.charging_status_ac_charge);
                activity.batteryStatusText.setText(R.string.battery_status_charging);
                break;
            }
            case BatteryManager.BATTERY_PLUGGED_USB: {
                // USB charging counts twice the AC time per percent: level 50 gives 51 * 3 = 153
                // minutes, shown as "2h33m".
                int min = (100 - activity.batteryLevel + 1) * 3;
                activity.timeLeftLabel.setText(R.string.charging_left);
                activity.timeLeftText.setText(min / 60 + "h" + min % 60 + "m");
                activity.chargingStatusText.setText(R.string.charging_status_usb_charge);
                activity.batteryStatusText.setText(R.string.battery_status_charging);
                break;
            }
            // Any other plug type leaves the time and status texts as an earlier intent set them.
            default: {
                break;
            }
        }
        // Runs after the switch so that a full battery replaces the texts the plug type just set.
        if (fullFlag) {
            activity.timeLeftLabel.setText(R.string.charging_left);
            activity.timeLeftText.setText(R.string.battery_full);
            activity.chargingStatusText.setText(R.string.charging_status_uncharge);
            activity.batteryStatusText.setText(R.string.battery_full);
        }

        // Current charge is batteryCapacity scaled by level: 3000 at 75% gives 2250.
        activity.currentPowerText.setText((int) (activity.batteryCapacity / 100.0 * activity.batteryLevel) + activity.getString(R.string.battery_capacity_unit));
        activity.maxPowerText.setText(activity.batteryCapacity + activity.getString(R.string.battery_capacity_unit));

        // Shows the contents of a device file; if the resulting text is empty the whole row is
        // hidden below, and this method only ever hides it.
        activity.chargeCountText.setText(BatteryUtils.readFile("/efs/FactoryApp/batt_cable_count"));

        if (activity.chargeCountText.getText().toString().length() == 0) {
            activity.chargeCountContainer.setVisibility(View.GONE);
        }
    }
}
