/*
 * Applies the profile chosen for the start of a schedule each time this receiver gets a broadcast;
 * the intent's contents are not read. It looks up the schedule string saved under NEW_VALUE_1 and
 * takes the mode from the sixth field of the enabled entry. It loads that mode's settings with
 * SettingsStore.getModes and applies them through BatteryHelper, in the same order and with the
 * same label mapping as AlarmReceiverEnd. Values outside the recognised labels leave their setting
 * unchanged.
 */
package com.smart.fast.charger101.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryHelper;
import com.smart.fast.charger101.util.SaveMode;

import java.util.ArrayList;

public class AlarmReceiverStart extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Fallback mode when no entry is marked enabled; it differs from the "1" that
        // AlarmReceiverEnd falls back to.
        String mode = "2";

        SettingsStore settings = new SettingsStore(context);

        String schedules = settings.getValue("NEW_VALUE_1");
        String[] entries = schedules.split("@");

        // Each '@'-separated entry is split on '_', and every enabled entry assigns the mode, so
        // the last one marked "true" decides. For "false_a_b_c_d_7_8@true_e_f_g_h_3_4" the mode is
        // "3".
        for (int j = 0; j < entries.length; j++)
        {
            String[] fields = entries[j].split("_");
            if (fields[0].equals("true"))
            {
                mode = fields[5];
            }
        }
        BatteryHelper chargeSettings = new BatteryHelper(context);

        // Just the first SaveMode of this list drives every setting below.
        ArrayList<SaveMode> list = settings.getModes(mode);

        // Wi-Fi, Bluetooth, sync and haptic feedback can only be switched off by this receiver,
        // and only when their value is "0".
        if (list.get(0).getWifi().equals("0"))
        {
            chargeSettings.setWifiEnabled(false);
        }
        if (list.get(0).getBluetooth().equals("0"))
        {
            chargeSettings.setBluetoothEnabled(false);
        }
        if (list.get(0).getSync().equals("0"))
        {
            chargeSettings.setSyncEnabled(false);
        }
        if (list.get(0).getHaptic().equals("0"))
        {
            chargeSettings.setHapticEnabled(false);
        }
        // Ringer labels "0", "1" and "2" select silent, vibrate and normal, in that order.
        if (list.get(0).getRingerMode().equals("0"))
        {
            chargeSettings.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        else if (list.get(0).getRingerMode().equals("1"))
        {
            chargeSettings.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
        else if (list.get(0).getRingerMode().equals("2"))
        {
            chargeSettings.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        if (list.get(0).getAutoRotate().equals("0"))
        {
            chargeSettings.setAutoRotate(0);
        }
        else if (list.get(0).getAutoRotate().equals("1"))
        {
            chargeSettings.setAutoRotate(1);
        }

        // Timeout labels become milliseconds: "30m" gives 1800 * 1000 = 1800000, while an unknown
        // label skips the call.
        if (list.get(0).getScreenTimeout().equals("15s"))
        {
            chargeSettings.setScreenTimeout(15 * 1000);
        }
        else if (list.get(0).getScreenTimeout().equals("30s"))
        {
            chargeSettings.setScreenTimeout(30 * 1000);
        }
        else if (list.get(0).getScreenTimeout().equals("1m"))
        {
            chargeSettings.setScreenTimeout(60 * 1000);
        }
        else if (list.get(0).getScreenTimeout().equals("2m"))
        {
            chargeSettings.setScreenTimeout(120 * 1000);
        }
        else if (list.get(0).getScreenTimeout().equals("5m"))
        {
            chargeSettings.setScreenTimeout(300 * 1000);
        }
        else if (list.get(0).getScreenTimeout().equals("10m"))
        {
            chargeSettings.setScreenTimeout(600 * 1000);
        }
        else if (list.get(0).getScreenTimeout().equals("30m"))
        {
            chargeSettings.setScreenTimeout(1800 * 1000);
        }

        // "1000" switches brightness to automatic mode instead of setting a level; "10%" to "100%"
        // pass 10 to 100.
        if (list.get(0).getBrightness().equals("1000"))
        {
            chargeSettings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        else if (list.get(0).getBrightness().equals("10%"))
        {
            chargeSettings.setBrightness(10);
        }
        else if (list.get(0).getBrightness().equals("20%"))
        {
            chargeSettings.setBrightness(20);
        }
        else if (list.get(0).getBrightness().equals("30%"))
        {
            chargeSettings.setBrightness(30);
        }
        else if (list.get(0).getBrightness().equals("50%"))
        {
            chargeSettings.setBrightness(50);
        }
        else if (list.get(0).getBrightness().equals("80%"))
        {
            chargeSettings.setBrightness(80);
        }
        else if (list.get(0).getBrightness().equals("100%"))
        {
            chargeSettings.setBrightness(100);
        }

    }
}
