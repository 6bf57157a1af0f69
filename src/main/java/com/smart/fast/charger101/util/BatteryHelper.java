/*
 * Wraps system services and the Settings.System and Settings.Global tables behind one object built
 * on the application context. Setters write straight to the services or settings tables and return
 * nothing. Getters read the current value, using 0 or manual mode as the default when a setting is
 * missing. setBrightness goes through setBrightnessMode first, so a percentage always ends up as a
 * manual level. getRunningState works separately: it only searches a list of AppItem objects.
 */
package com.smart.fast.charger101.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.smart.fast.charger101.adapter.AppItem;

import java.util.ArrayList;

/**
 * Reads and changes the device settings that the quick tiles, save modes and schedules use.
 * Switch-like values are 0 (off) or 1 (on); ringer modes are 0 silent, 1 vibrate, 2 normal.
 */
public class BatteryHelper {

    private Context context;
    private ContentResolver resolver;

    public BatteryHelper(Context context) {
        // Holding the application context, not the caller's context, means the helper does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
    }

    public void setWifiEnabled(boolean enabled) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
    }

    public boolean isWifiEnabled() {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public void setBluetoothEnabled(boolean enabled) {
        if (enabled) {
            // The default adapter is fetched on each call; enable and disable only request the
            // change, so the state may switch a little later.
            BluetoothAdapter.getDefaultAdapter().enable();
        } else {
            BluetoothAdapter.getDefaultAdapter().disable();
        }
    }

    public boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public void setSyncEnabled(boolean enabled) {
        // Master sync is a device-wide switch covering every account, not only this app's.
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    public boolean isSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public void setHapticEnabled(boolean enabled) {
        // Stored as 1 or 0 in the system settings table.
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, enabled ? 1 : 0);
    }

    /** 0 silent, 1 vibrate, 2 normal (the AudioManager.RINGER_MODE_* values). */
    public void setRingerMode(int mode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
    }

    public int getRingerMode() {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    /** 1 vibrates when ringing, 0 does not. */
    public void setVibrateMode(int mode) {
        // mode is written unchecked, so callers must pass 0 or 1.
        Settings.System.putInt(resolver, Settings.System.VIBRATE_WHEN_RINGING, mode);
    }

    public void setAutoRotate(int mode) {
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, mode);
    }

    public int getAutoRotation() {
        // Returns 0, rotation locked, when the setting is missing.
        return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public void setScreenTimeout(int millis) {
        // The value is in milliseconds, so 30000 is 30 seconds; AlertReceiver matches the value
        // read back against fixed times to pick its icon.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }

    public int getScreenTimeout() {
        // Returns 0 when the setting is missing, and AlertReceiver shows its default icon for that
        // value.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    /** Sets a fixed brightness from a percentage, turning automatic brightness off. */
    public void setBrightness(int percent) {
        // Manual mode is set first so that the stored level is the one in effect.
        setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Integer maths scales 0-100 to the 0-255 range: 50 gives 50*255/100 = 127, and 100 gives
        // 255.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
    }

    /** 1 automatic brightness, 0 manual. */
    public void setBrightnessMode(int mode) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    public void setAutoBrightness(int mode) {
        // Same as setBrightnessMode: 1 turns automatic brightness on and 0 turns it off.
        setBrightnessMode(mode);
    }

    public int getBrightnessMode() {
        // A missing setting counts as manual (0).
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public boolean isMobileDataEnabled() {
        // Reads the global "mobile_data" key; 1 means on, and any other value or a missing key
        // means off.
        return Settings.Global.getInt(resolver, "mobile_data", 0) == 1;
    }

    public boolean isAirplaneModeOn() {
        return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    public boolean isGpsEnabled() {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 1 when an AppItem in the list has this package name (running), 2 when none has. */
    public int getRunningState(ArrayList apps, String packageName) {
        // Each element is cast to AppItem, so the list must hold only AppItem objects. The scan
        // stops at the first match, and an empty list returns 2.
        for (int i = 0; i < apps.size(); i++) {
            if (((AppItem) apps.get(i)).getPackageName().equals(packageName)) {
                return 1;
            }
        }
        return 2;
    }
}
