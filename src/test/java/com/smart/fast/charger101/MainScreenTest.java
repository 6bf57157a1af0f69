/*
 * Covers the launch path and the main screen under Robolectric: the splash hands over to
 * ActivityQC, which hosts QuickChargerFragment with its battery and RAM wheels, quick-setting
 * tiles, menu and dialogs, and opens the fast-charge screen. Before every test, setUp sends a
 * sticky battery intent at 50% on AC, so screens that read the battery while being created find a
 * known state. Tests open the main screen through openMain and tap through click, then inspect
 * system services, Settings.System values, shared preferences and the shadow queues of started
 * activities and dialogs. Animated wheels are awaited with waitFor, which only polls and leaves
 * the assertion to the caller.
 */
package com.smart.fast.charger101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.smart.fast.charger101.activity.BatteryInfoActivity;
import com.smart.fast.charger101.activity.CleanRAMActivity;
import com.smart.fast.charger101.activity.FastChargeActivity;
import com.smart.fast.charger101.activity.MonitorActivity;
import com.smart.fast.charger101.activity.SettingActivity;
import com.smart.fast.charger101.activity.UnplugActivity;
import com.smart.fast.charger101.data.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Issue 3: splash, main screen host, the main screen's cards, tiles and taps, fast charge, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Context context;
    private SettingsStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = new SettingsStore(context);
        // A static flag left true by another test would make the main screen rebuild itself on
        // resume.
        ActivityQC.recreateOnResume = false;
        sendBattery(true, 50, BatteryManager.BATTERY_PLUGGED_AC);
    }

    /**
     * A sticky broadcast is kept and handed to receivers registered later, which is how screens
     * created afterwards see it; a plain one reaches only receivers already registered. Either
     * way, the looper is idled so receivers run before this returns.
     */
    private void sendBattery(boolean sticky, int level, int plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("level", level);
        battery.putExtra("plugged", plugged);
        battery.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING);
        if (sticky) {
            context.sendStickyBroadcast(battery);
        } else {
            context.sendBroadcast(battery);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls for up to 200 rounds of 25 ms, about 5 seconds, without failing. The closing 50 ms
     * sleep and idle let an animation take one more step, so a caller asserting an exact value
     * also catches an overshoot.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs create, start and resume, then drains the looper so work posted during start-up has
     * run.
     */
    private ActivityQC openMain() {
        ActivityQC main = Robolectric.buildActivity(ActivityQC.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Two drawables loaded from the same resource share a constant state, so comparing those tells
     * whether a view's background is that resource.
     */
    private boolean shows(Drawable drawable, int res) {
        return drawable.getConstantState().equals(context.getDrawable(res).getConstantState());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchPlaysSplashThenOpensMainScreen() {
        ActivitySplish splash = Robolectric.buildActivity(ActivitySplish.class).setup().get();
        // Advances the main looper's clock by 3 seconds, so the splash's delayed hand-over runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.nameView.isShown());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityQC.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLanguageAppliesFromTheLauncher() {
        Locale before = Locale.getDefault();
        try {
            // The default is forced to US while German is stored, so a German title can only come
            // from the stored language being applied.
            Locale.setDefault(Locale.US);
            store.setValue("LANGUAGE", "de");
            ActivitySplish splash = Robolectric.buildActivity(ActivitySplish.class).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            ActivityQC main = Robolectric.buildActivity(ActivityQC.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            click(main, R.id.icon_menu);
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The menu item with id 4 opens settings, which is then built from the intent the main
            // screen started.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(4));
            menu.dismiss();
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals("Einstellungen", text(settings, R.id.title_name));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void hostSetsThemeAndCapacityAndHandsResultsToFragment() {
        // With theme 3, the host sets the static mid and dark colours to pink shades while
        // starting.
        store.setValue("THEMES", "3");
        ActivityQC main = openMain();
        assertEquals(context.getColor(R.color.color_pink_3), ActivityQC.colorMid);
        assertEquals(context.getColor(R.color.color_pink_2), ActivityQC.primaryDarkColor);
        assertTrue(ActivityQC.powerCapacity > 0);
        // The fragment the host keeps in its field must be the one attached to fl_container.
        assertSame(main.quickChargerFragment, main.getFragmentManager().findFragmentById(R.id.fl_container));

        // A system screen opened with request 10 refreshes the icons when it returns.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is on when the system screen opens and off when it returns, so the grey icon shows
        // the tiles were re-read on the result.
        wifi.setWifiEnabled(true);
        click(main, R.id.button_gps);
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        wifi.setWifiEnabled(false);
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(shows(main.findViewById(R.id.image_wifi).getBackground(), R.drawable.icon_gray_bg));
    }

    @Test
    public void recreateOnResumeRebuildsOnceAndClears() {
        // The flag is set after setup, so only the pause and resume cycle can act on it; finding
        // it false afterwards shows the rebuild consumed it.
        ActivityController<ActivityQC> controller = Robolectric.buildActivity(ActivityQC.class).setup();
        ActivityQC.recreateOnResume = true;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(ActivityQC.recreateOnResume);
    }

    @Test
    public void batteryCardShowsChargerLevelAndTimeLeft() throws Exception {
        ActivityQC main = openMain();
        QuickChargerFragment fragment = main.quickChargerFragment;
        assertEquals(context.getString(R.string.charging_status_ac_charge), text(main, R.id.tv_type_charger));
        assertEquals(context.getString(R.string.charging_left), text(main, R.id.tv_time_left_text));
        // AC: (100 - 50 + 1) * 1.5 = 76 minutes.
        assertEquals("1h16m", text(main, R.id.tv_time_left));
        // Waiting for at least 180, then asserting exactly 180, checks that the sweep stops at 50
        // * 3.6 instead of running past it.
        waitFor(() -> fragment.batteryWheel.getProgress() >= 180);
        assertEquals(180, fragment.batteryWheel.getProgress());
        assertEquals("50%", text(main, R.id.tv_battery_info));

        // A plain broadcast updates the running fragment: USB changes the charger text, the time
        // left and the stored chargeType.
        sendBattery(false, 80, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(context.getString(R.string.charging_status_usb_charge), text(main, R.id.tv_type_charger));
        // USB: (100 - 80 + 1) * 3 = 63 minutes.
        assertEquals("1h3m", text(main, R.id.tv_time_left));
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, fragment.chargeType);
    }

    @Test
    public void batteryWheelFollowsTheLevelDown() throws Exception {
        ActivityQC main = openMain();
        QuickChargerFragment fragment = main.quickChargerFragment;
        // 90% sweeps the wheel up to 90 * 3.6 = 324; dropping to 35% unplugged must bring it back
        // down to 35 * 3.6 = 126.
        sendBattery(true, 90, BatteryManager.BATTERY_PLUGGED_AC);
        waitFor(() -> fragment.batteryWheel.getProgress() == 324);
        sendBattery(true, 35, 0);
        waitFor(() -> fragment.batteryWheel.getProgress() == 126);
        assertEquals(126, fragment.batteryWheel.getProgress());
        assertEquals("35%", text(main, R.id.tv_battery_info));
    }

    @Test
    public void ramCardSweepsToUsedShare() throws Exception {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Free memory is set to a quarter of the fragment's total, multiplied by 1048576 to match
        // availMem's bytes, so used memory is 75% and the angle is 0.75 * 360 = 270, within 1
        // degree.
        info.availMem = new QuickChargerFragment().readTotalMemory() * 1048576L / 4;
        shadowOf(am).setMemoryInfo(info);
        ActivityQC main = openMain();
        QuickChargerFragment fragment = main.quickChargerFragment;
        assertEquals(270, fragment.ramAngle, 1);
        waitFor(() -> fragment.ramWheel.getProgress() >= fragment.ramAngle);
        assertEquals(fragment.ramAngle, fragment.ramWheel.getProgress());
        // The label divides the angle back by 3.6: 270 / 3.6 rounds to 75%.
        assertEquals(Math.round(fragment.ramAngle / 3.6f) + "%", text(main, R.id.tv_ram_info));
    }

    @Test
    public void startOpensFastChargeWhichClosesAppsAndAppliesSettings() {
        ActivityQC main = openMain();
        // Start flips its label to stop and opens fast charge for a result with request code 11.
        click(main, R.id.button_start);
        assertEquals(context.getString(R.string.btn_stop), text(main, R.id.tv_start));
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FastChargeActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(11, opened.requestCode);

        // Set before the screen is created: one ignored package, automatic brightness requested,
        // Wi-Fi on, and two running services, one with a :remote process name.
        store.addPackage("com.ignored");
        store.setValue("AUTO_BRIGHTESS_ON", "true");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        other.process = "com.other:remote";
        ActivityManager.RunningServiceInfo ignored = new ActivityManager.RunningServiceInfo();
        ignored.process = "com.ignored";
        shadowOf(am).setServices(Arrays.asList(other, ignored));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);

        // Cleared so that a kill recorded earlier cannot satisfy the final check.
        ShadowProcess.clearKilledProcesses();
        ActivityController<FastChargeActivity> controller = Robolectric.buildActivity(FastChargeActivity.class, opened.intent).setup();
        FastChargeActivity fast = controller.get();
        // The ignored package was last in the list, so a kill of it would be the one recorded.
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());
        // During creation, Wi-Fi is switched off and brightness mode is set to 1, automatic, and
        // the result text reports one app closed.
        assertFalse(wifi.isWifiEnabled());
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertTrue(text(fast, R.id.tv_fast_charge_result).startsWith(context.getString(R.string.main_fast_charge_apps_closed, 1)));
        // The activity sets RESULT_OK for the main screen's request 11.
        assertEquals(Activity.RESULT_OK, shadowOf(fast).getResultCode());
        click(fast, R.id.btn_done);
        assertTrue(fast.isFinishing());
        // Destroying the screen that was started from the main screen's intent leaves the process
        // alive.
        controller.destroy();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void fastChargeWithoutExtrasEndsTheProcessOnExit() {
        ShadowProcess.clearKilledProcesses();
        // Opened with no intent at all, destroying the activity ends the process.
        Robolectric.buildActivity(FastChargeActivity.class).setup().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void tilesStepSettingsAndShowNewState() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Known starting values, namely normal ringer, a one-minute timeout and manual brightness,
        // make each tile's next step predictable.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        ActivityQC main = openMain();

        // Sound steps from normal straight to silent and greys its icon.
        click(main, R.id.button_sound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(shows(main.findViewById(R.id.image_sound).getBackground(), R.drawable.icon_gray_bg));

        // The timeout steps from 60000 ms to 120000 ms, and the icon changes to the two-minute
        // drawable.
        click(main, R.id.button_lock_screen);
        assertEquals(120000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(R.drawable.timeout_2m, shadowOf(((ImageView) main.findViewById(R.id.image_lock_screen)).getDrawable()).getCreatedFromResId());

        click(main, R.id.button_brightness);
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertEquals(R.drawable.ic_brightness_auto, shadowOf(((ImageView) main.findViewById(R.id.image_brightness)).getDrawable()).getCreatedFromResId());

        // The location tile opens the location settings screen for a result with request 10.
        click(main, R.id.button_gps);
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened.intent.getAction());
        assertEquals(10, opened.requestCode);
    }

    @Test
    public void tapsOpenCardsTipsAndMenu() {
        ActivityQC main = openMain();
        // The battery card uses request 10 and the RAM card request 11, the same codes seen for
        // the system screen and for fast charge.
        click(main, R.id.fl_progress_battery_info);
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BatteryInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(10, opened.requestCode);
        click(main, R.id.fl_ram_info);
        opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CleanRAMActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(11, opened.requestCode);

        click(main, R.id.img_full_charging);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(context.getString(R.string.healthy_charging_tips), ((TextView) tips.findViewById(R.id.tv_tip_title)).getText().toString());

        click(main, R.id.icon_menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu has five items; the one at index 2 opens MonitorActivity.
        assertEquals(5, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
        menu.dismiss(); // a popup left showing lays out in the next test
        assertEquals(MonitorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newFeatureDialogShowsOnceAndOpensUnplugSetUp() {
        // With fresh preferences, opening the main screen shows the new-feature dialog and records
        // new_featrue_clicked at once, before any button is tapped.
        ActivityQC main = openMain();
        Dialog feature = ShadowDialog.getLatestDialog();
        assertTrue(feature.isShowing());
        assertTrue(context.getSharedPreferences(ActivityQC.preferencesName, Context.MODE_PRIVATE)
                .getBoolean("new_featrue_clicked", false));
        // The dialog's unplug button opens UnplugActivity in MODE 1.
        feature.findViewById(R.id.btn_unplug).performClick();
        Intent unplug = shadowOf(main).getNextStartedActivity();
        assertEquals(UnplugActivity.class.getName(), unplug.getComponent().getClassName());
        assertEquals(1, unplug.getIntExtra("MODE", 0));

        // A second main screen finds the flag set and shows no dialog, so the latest dialog is
        // still the first one.
        openMain();
        assertSame(feature, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksToRateUntilRatedThenCloses() {
        ActivityQC main = openMain();
        // Until the user has rated, back shows the exit dialog instead of closing.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Rate opens the store page, closes the main screen and stores NEW_VALUE_2 as true; the
        // local variable named store hides the field, hence this.store below.
        exit.findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.smart.fast.charger101", store.getDataString());
        assertTrue(main.isFinishing());
        assertEquals("true", this.store.getValue("NEW_VALUE_2"));

        // Once rated, back closes straight away: no new dialog appears and the screen finishes.
        ActivityQC again = openMain();
        Dialog before = ShadowDialog.getLatestDialog();
        again.onBackPressed();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }
}
