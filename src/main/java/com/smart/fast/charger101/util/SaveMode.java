/*
 * Holds one save mode's settings as strings in the formats listed below, together with its id,
 * name and removable flag. running is set by callers, not by the constructor. Values pass through
 * unparsed: getters return what was stored and setters replace it, so turning them into device
 * settings is up to whoever reads the mode. id and removable have no setters, so they keep the
 * values given at construction.
 */
package com.smart.fast.charger101.util;

import java.io.Serializable;

/**
 * One battery save mode as stored by SettingsStore. The settings are strings: "0"/"1" for the
 * switches, "0"/"1"/"2" for the ringer, "15s".."30m" for the timeout and "1000" (auto) or
 * "10%".."100%" for the brightness. Serializable so it can travel in an Intent.
 */
public class SaveMode implements Serializable {

    /**
     * Identifies the mode to its store and never changes after construction.
     */
    private int id;
    private String name;
    /**
     * Kept as a string like the settings, and no setter changes it.
     */
    private String removable;
    private String wifi;
    private String bluetooth;
    private String sync;
    private String haptic;
    private String ringerMode;
    private String vibrate;
    private String autoRotate;
    /**
     * Holds labels such as "15s" or "30m", not milliseconds, so a value must be converted before
     * it is passed to BatteryHelper.setScreenTimeout.
     */
    private String screenTimeout;
    /**
     * Holds either "1000" for automatic or a percentage such as "10%"; the percent sign must be
     * removed before the number is passed to BatteryHelper.setBrightness.
     */
    private String brightness;
    // 1 while this mode is the running one, else 0; not stored.
    private int running;

    /**
     * Arguments follow the field order, and running starts at 0 as the default for an int field.
     */
    public SaveMode(int id, String name, String removable, String wifi, String bluetooth, String sync,
                    String haptic, String ringerMode, String vibrate, String autoRotate,
                    String screenTimeout, String brightness) {
        this.id = id;
        this.name = name;
        this.removable = removable;
        this.wifi = wifi;
        this.bluetooth = bluetooth;
        this.sync = sync;
        this.haptic = haptic;
        this.ringerMode = ringerMode;
        this.vibrate = vibrate;
        this.autoRotate = autoRotate;
        this.screenTimeout = screenTimeout;
        this.brightness = brightness;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemovable() {
        return removable;
    }

    public String getWifi() {
        return wifi;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getSync() {
        return sync;
    }

    public String getHaptic() {
        return haptic;
    }

    public String getRingerMode() {
        return ringerMode;
    }

    public String getVibrate() {
        return vibrate;
    }

    public String getAutoRotate() {
        return autoRotate;
    }

    public String getScreenTimeout() {
        return screenTimeout;
    }

    public String getBrightness() {
        return brightness;
    }

    public int getRunning() {
        return running;
    }

    public void setRunning(int running) {
        // Setting 1 here does not clear the flag on other modes; the caller must do that.
        this.running = running;
    }

    /**
     * Setters do not check the format, so any string is stored.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public void setHaptic(String haptic) {
        this.haptic = haptic;
    }

    public void setRingerMode(String ringerMode) {
        this.ringerMode = ringerMode;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public void setAutoRotate(String autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setScreenTimeout(String screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }
}
