/*
 * Hosts the main charger screen and keeps app-wide state in static fields: the five theme colours,
 * the battery design capacity and the preferences name that other screens read. onCreate works in
 * a fixed order. It applies any stored language, inflates the layout, sets the theme colours and
 * status bar, reads the capacity, then places the fragment into fl_container. setThemeColors only
 * writes the statics, so whichever screen calls it last decides the colours every screen reads.
 * onResume rebuilds the activity once when asked, and back either finishes or opens the exit
 * dialog, depending on a stored value.
 */
package com.smart.fast.charger101;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.smart.fast.charger101.activity.SettingActivity;
import com.smart.fast.charger101.data.SettingsStore;

/**
 * Main screen host: shows QuickChargerFragment and holds the theme colours and battery capacity
 * that the other screens read.
 */
public class ActivityQC extends android.support.v7.app.AppCompatActivity {
    /**
     * Written only by setThemeColors; a stored theme outside 1 to 6 leaves all five colours at
     * their previous values, or at 0 if no theme has been set since the process started.
     */
    public static int primaryColor;
    public static int primaryDarkColor;
    public static int colorMid;
    public static int colorDeep;
    public static int colorAccent;
    /**
     * Design capacity of the battery in mAh, as PowerProfile reports it; 0 when unknown.
     */
    public static double powerCapacity;
    /**
     * Name of the SharedPreferences file; ChoiceDialog opens it directly to record that the
     * new-feature dialog was seen.
     */
    public static String preferencesName = "QuickCharger";
    /**
     * Set by the settings screen after a theme or language change; the next onResume rebuilds
     * this screen and clears it.
     */
    public static boolean recreateOnResume = false;

    QuickChargerFragment quickChargerFragment;
    private SettingsStore preferences;

    /**
     * Sets the shared colours first, since the status bar step below reads primaryDarkColor.
     */
    public void applyTheme() {
        setThemeColors(this);
        // setStatusBarColor exists only from API 21, and the window must draw system bar
        // backgrounds for the colour to show; older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(primaryDarkColor);
        }
    }

    /**
     * Sets the theme colours from the stored THEMES; screens that may open without this one, from
     * the toolbar or a receiver, call it too.
     */
    public static void setThemeColors(Context context) {
        Resources resources = context.getResources();
        // THEMES is stored as text and parsed, so "3" selects the pink set and "6" the blue set.
        switch (Integer.parseInt(new SettingsStore(context.getApplicationContext()).getValue("THEMES"))) {
            case 1:
                primaryColor = resources.getColor(R.color.color_blue_grey_1);
                primaryDarkColor = resources.getColor(R.color.color_blue_grey_2);
                colorMid = resources.getColor(R.color.color_blue_grey_3);
                colorDeep = resources.getColor(R.color.color_blue_grey_4);
                colorAccent = resources.getColor(R.color.color_blue_grey_5);
                break;
            case 2:
                primaryColor = resources.getColor(R.color.color_idigo_1);
                primaryDarkColor = resources.getColor(R.color.color_idigo_2);
                colorMid = resources.getColor(R.color.color_idigo_3);
                colorDeep = resources.getColor(R.color.color_idigo_4);
                colorAccent = resources.getColor(R.color.color_idigo_5);
                break;
            case 3:
                primaryColor = resources.getColor(R.color.color_pink_1);
                primaryDarkColor = resources.getColor(R.color.color_pink_2);
                colorMid = resources.getColor(R.color.color_pink_3);
                colorDeep = resources.getColor(R.color.color_pink_4);
                colorAccent = resources.getColor(R.color.color_pink_5);
                break;
            case 4:
                primaryColor = resources.getColor(R.color.color_deep_purole_1);
                primaryDarkColor = resources.getColor(R.color.color_deep_purole_2);
                colorMid = resources.getColor(R.color.color_deep_purole_3);
                colorDeep = resources.getColor(R.color.color_deep_purole_4);
                colorAccent = resources.getColor(R.color.color_deep_purole_5);
                break;
            case 5:
                primaryColor = resources.getColor(R.color.color_cyan_1);
                primaryDarkColor = resources.getColor(R.color.color_cyan_2);
                colorMid = resources.getColor(R.color.color_cyan_3);
                colorDeep = resources.getColor(R.color.color_cyan_4);
                colorAccent = resources.getColor(R.color.color_cyan_5);
                break;
            case 6:
                primaryColor = resources.getColor(R.color.color_blue_1);
                primaryDarkColor = resources.getColor(R.color.color_blue_2);
                colorMid = resources.getColor(R.color.color_blue_3);
                colorDeep = resources.getColor(R.color.color_blue_4);
                colorAccent = resources.getColor(R.color.color_blue_5);
                break;
            default:
                break;
        }
    }

    /**
     * Reads battery.capacity from the hidden com.android.internal.os.PowerProfile by reflection.
     */
    public double getBatteryCapacity() {
        // Stays 0 when the class, constructor or method cannot be reached, the call throws, or the
        // result is not a Double; all of these are caught below, so callers read 0 as unknown.
        double capacity = 0;
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            // PowerProfile is built with this activity as its Context.
            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(this);
            capacity = (Double) powerProfileClass.getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return capacity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SettingsStore(getApplicationContext());
        // A language chosen in Settings applies before any screen loads its strings; "NULL" (none
        // chosen) and "N/A" (other) keep the device's.
        String language = preferences.getValue("LANGUAGE");
        if (!language.equals("NULL") && !language.equals("N/A")) {
            SettingActivity.applyLanguage(getBaseContext(), language);
        }
        setContentView(R.layout.activity_qc);
        applyTheme();
        // Read on every creation, so a recreate() from onResume reads it again.
        powerCapacity = getBatteryCapacity();

        // replace removes any fragment already in fl_container, such as one restored after a
        // recreate, so only this instance, the one onActivityResult forwards to, stays shown.
        quickChargerFragment = QuickChargerFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, quickChargerFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recreateOnResume) {
            // Cleared before recreate so the rebuilt activity's own onResume does not recreate it
            // again.
            recreateOnResume = false;
            recreate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts its screens through getActivity().startActivityForResult, so their results
        // arrive here and are handed on.
        quickChargerFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Stored as text: "true" or "hide" lets back close the screen at once, and any other value
        // opens the exit dialog instead.
        String rated = preferences.getValue("NEW_VALUE_2");
        if (!rated.equals("true") && !rated.equals("hide")) {
            new ChoiceDialog(this).showExitDialog();
        } else {
            finish();
        }
    }
}
