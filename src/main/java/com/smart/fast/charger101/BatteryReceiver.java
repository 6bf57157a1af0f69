package com.smart.fast.charger101;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Fills the main screen's battery card from ACTION_BATTERY_CHANGED: level, charger type and time
 * left, with the estimates of the battery screen, then redraws the charging stages and sweeps the
 * wheel to a new level.
 */
class BatteryReceiver extends BroadcastReceiver {
    final QuickChargerFragment fragment;

    BatteryReceiver(QuickChargerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        boolean levelChanged = level != fragment.batteryLevel;
        fragment.batteryLevel = level;
        fragment.chargeType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        boolean full = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL;

        fragment.batteryInfoText.setText(fragment.batteryLevel + "%");
        int min;
        switch (fragment.chargeType) {
            case 0:
                // 12 minutes of use per percent left.
                min = fragment.batteryLevel * 12;
                fragment.chargerTypeText.setText(R.string.charging_status_uncharge);
                fragment.chargerTypeIcon.setImageResource(android.R.drawable.ic_lock_idle_low_battery);
                fragment.timeLeftLabel.setText(R.string.time_left);
                fragment.timeLeftText.setText(min / 60 + "h" + min % 60 + "m");
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                // 1.5 minutes per missing percent, plus one.
                min = (100 - fragment.batteryLevel + 1) * 3 / 2;
                fragment.chargerTypeText.setText(R.string.charging_status_ac_charge);
                fragment.chargerTypeIcon.setImageResource(android.R.drawable.ic_lock_idle_charging);
                fragment.timeLeftLabel.setText(R.string.charging_left);
                fragment.timeLeftText.setText(min / 60 + "h" + min % 60 + "m");
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                // USB takes twice as long as AC.
                min = (100 - fragment.batteryLevel + 1) * 3;
                fragment.chargerTypeText.setText(R.string.charging_status_usb_charge);
                fragment.chargerTypeIcon.setImageResource(android.R.drawable.stat_notify_sdcard_usb);
                fragment.timeLeftLabel.setText(R.string.charging_left);
                fragment.timeLeftText.setText(min / 60 + "h" + min % 60 + "m");
                break;
            // Other plug types keep the previous texts.
            default:
                break;
        }

        if (full) {
            fragment.timeLeftLabel.setText(R.string.charging_left);
            fragment.timeLeftText.setText(R.string.battery_full);
        }
        // A full battery on the charger with fast charge running marks every stage finished.
        if (full && fragment.chargeType != 0 && fragment.fastChargeRunning) {
            fragment.setChargingFinished();
        } else {
            fragment.updateChargingState();
        }
        // A new level sweeps the wheel to it, up or down; the first broadcast starts the sweep.
        if (levelChanged) {
            fragment.refreshBatteryWheel();
        }
    }
}
