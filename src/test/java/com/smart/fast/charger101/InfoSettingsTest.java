/*
 * Drives the battery information screen, the cool-down screen, and the settings screen with its
 * fast-charge, save-mode, notification and device-admin sub-screens under Robolectric, checking
 * what each shows and what it writes to SettingsStore. Tests build activities through Robolectric
 * controllers and tap views through tap, which idles the main looper so posted work lands before
 * the assertions. Results are read back from the store, shadow broadcasts and the queue of started
 * intents. ActivityQC keeps shared state in static fields, so reset restores them before each
 * test, and battery screens are collected so stopRefresh can finish them afterwards. Where a
 * sub-screen returns to settings, settings is paused and then resumed so it re-reads the store.
 */
package com.smart.fast.charger101;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.fast.charger101.activity.*;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryUtils;
import com.smart.fast.charger101.util.ProgressWheel;
import com.smart.fast.charger101.widget.MyAdminReceiver;
import com.smart.fast.charger101.widget.MyBroadcastRAMBoostReceiver;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.function.BooleanSupplier;

/** Battery info, cool down, settings, fast-charge and notification settings, device admin (issues 7, 12). */
@RunWith(RobolectricTestRunner.class)
public class InfoSettingsTest {

    /**
     * The Robolectric application behind every system service, broadcast and store in these tests;
     * values written through store are the ones the screens read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore(app);
    private final List<Activity> batteryScreens = new ArrayList<Activity>();

    @Before
    public void reset() {
        // ActivityQC holds these as static fields, so a value set by an earlier test would leak
        // into this one; with recreateOnResume false, a resume does not rebuild the activity under
        // test.
        ActivityQC.recreateOnResume = false;
        // The 3000 mAh capacity drives the expected current charge: 75% of 3000 gives the 2250mAh
        // asserted in the battery panel test.
        ActivityQC.powerCapacity = 3000;
        // Killed-process records live in a static shadow, so they are cleared for the cool-down
        // tests that check whether the app's own process was ended.
        ShadowProcess.clearKilledProcesses();
    }

    @After
    public void stopRefresh() {
        for (Activity a : batteryScreens) a.finish(); // cancels the 1-second refresh task
    }

    /**
     * Polls the condition for up to 15 seconds of wall time, idling the main looper before each 20
     * ms sleep so that work posted from other threads can reach the UI.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition that became true in the last slice still
        // passes and one that never held fails with a timeout message.
        assertTrue("timed out", done.getAsBoolean());
    }

    // The sweep has ended once the wheel stays at the value for 300 ms.
    private static void waitSettled(ProgressWheel wheel, int value) throws InterruptedException {
        // Holds the first time the wheel was seen at the target value; MAX_VALUE means it has not
        // arrived yet. Example: if it is reached at t=1000 ms, the condition holds from t=1301 ms
        // on, unless the wheel moves away first and restarts the clock.
        final long[] since = {Long.MAX_VALUE};
        waitFor(() -> {
            if (wheel.getProgress() != value) { since[0] = Long.MAX_VALUE; return false; }
            // Math.min keeps the earliest sighting, so repeated polls at the value do not push the
            // start time forward.
            since[0] = Math.min(since[0], System.currentTimeMillis());
            return System.currentTimeMillis() - since[0] > 300;
        });
    }

    /**
     * The plug type, status and level vary per call, while temperature 350 (tenths of a degree
     * Celsius, so 35.0°C), voltage 4123 mV and Li-ion are fixed, keeping the screen's derived
     * texts predictable.
     */
    private static Intent battery(int level, int plugged, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("plugged", plugged)
                .putExtra("temperature", 350).putExtra("voltage", 4123).putExtra("technology", "Li-ion")
                .putExtra("status", status);
    }

    /**
     * Runs the screen through create, start and resume, then registers it for stopRefresh.
     */
    private BatteryInfoActivity batteryScreen() {
        BatteryInfoActivity a = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        batteryScreens.add(a);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id that the ImageView's current drawable was created from, so
     * icons are compared by resource rather than by pixels.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the view, then runs whatever the click posted to the main looper so the assertions
     * see the updated state.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Removes and returns the oldest started intent not yet consumed, or null when none is left.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private DevicePolicyManager dpm() {
        return (DevicePolicyManager) app.getSystemService(Application.DEVICE_POLICY_SERVICE);
    }

    /**
     * The list holds every broadcast sent during the test; if it is empty, get(-1) throws.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    /**
     * Reads the class name of the explicit component; an intent without a component makes this
     * throw a NullPointerException.
     */
    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Returns the controller rather than the activity, so tests can pause and resume settings
     * around its sub-screens.
     */
    private static ActivityController<SettingActivity> settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup();
    }

    // issue 7.1
    @Test
    public void batteryPanelFollowsEachBatteryIntent() throws Exception {
        // Value 2 selects Fahrenheit, as the later °F texts show. The first battery intent is
        // sticky, so the screen can read it while it is being created.
        store.setValue("TEMP_UNIT", "2");
        app.sendStickyBroadcast(battery(75, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        BatteryInfoActivity a = batteryScreen();
        ProgressWheel level = (ProgressWheel) a.findViewById(R.id.progress_battery_info);
        // The level wheel maps 0–100% onto 0–360, so 75% settles at 75 * 3.6 = 270. Waiting until
        // it has settled keeps a running sweep from racing the next broadcast.
        waitSettled(level, 270);
        waitSettled((ProgressWheel) a.findViewById(R.id.progress_bar_temp), 161);
        assertEquals("75%", text(a, R.id.tv_battery_info));
        // 4123 mV shows as 4.1V, and 75% of 3000 mAh shows as 2250mAh. On AC, time left is (100 -
        // 75 + 1) * 1.5 = 39 minutes, hence 0h39m.
        assertEquals("4.1V", text(a, R.id.tv_voltage));
        assertEquals("Li-ion", text(a, R.id.tv_battery_type));
        assertEquals(app.getString(R.string.charging_status_ac_charge), text(a, R.id.tv_charging_status));
        assertEquals("0h39m", text(a, R.id.tv_time_left));
        assertEquals("2250mAh", text(a, R.id.tv_current_power));

        // A plain broadcast reaches only the receiver the running screen registered. Unplugged at
        // 40%, the wheel reads 40 * 3.6 = 144 after a single looper idle, and time left becomes
        // 480 minutes, shown as 8h0m.
        app.sendBroadcast(battery(40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals(144, level.getProgress());
        // 35.0°C converts to 35 * 9 / 5 + 32 = 95.0°F; formatting the expectation with
        // String.format makes its decimal separator follow the default locale.
        assertEquals(String.format("%.1f°F", 95.0), text(a, R.id.tv_tem));
        assertEquals("8h0m", text(a, R.id.tv_time_left));
    }

    // issue 7.2
    @Test
    public void cpuPanelShowsFiguresThenRefreshesCoreClocks() throws Exception {
        BatteryInfoActivity a = batteryScreen();
        // Core count and clock range are compared with what BatteryUtils itself returns, so the
        // test holds on any host.
        assertEquals("" + BatteryUtils.getCoreCount(), text(a, R.id.tv_cores));
        assertEquals(BatteryUtils.getClockRange(), text(a, R.id.tv_clock_range));
        assertFalse(text(a, R.id.tv_model).isEmpty());
        // Only the refresh task fills the per-core clocks and a one-decimal usage.
        waitFor(() -> text(a, R.id.tv_cpu7).matches("N/A|\\d+ MHz"));
        // Both patterns accept a dot or a comma as the decimal mark, since it depends on the
        // locale; the per-core row may read N/A or a MHz figure.
        waitFor(() -> text(a, R.id.tv_cpu_info).matches("\\d+[.,]\\d%"));
        assertTrue(text(a, R.id.tv_tem_cpu).matches("\\d+[.,]\\d°C"));
    }

    // issue 7.3
    @Test
    public void clockButtonExpandsAndCollapsesTheCoreRows() {
        BatteryInfoActivity a = batteryScreen();
        // The core count is forced to 4 through reflection, so the number of rows shown does not
        // depend on the machine running the test.
        ReflectionHelpers.setField(a, "coreCount", 4);
        int[] rows = {R.id.ll_current_clock_2, R.id.ll_current_clock_4, R.id.ll_current_clock_6, R.id.ll_current_clock_8};
        tap(a, R.id.ll_current_clock_btn);
        // With four cores, expanding shows the first two rows and keeps the other two hidden.
        for (int i = 0; i < 4; i++) assertEquals(i < 2, a.findViewById(rows[i]).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.viewe_up_icon, icon(a, R.id.img_current_clock_btn));
        // A second tap collapses every row.
        tap(a, R.id.ll_current_clock_btn);
        for (int row : rows) assertEquals(View.GONE, a.findViewById(row).getVisibility());
    }

    // issue 7.4
    @Test
    public void buttonsOpenSettingsSaverAndCoolDownAndBackCloses() {
        BatteryInfoActivity a = batteryScreen();
        tap(a, R.id.icon_setting);
        // Settings is opened for a result with request code 2, and returning through that code is
        // what re-applies the changes.
        IntentForResult settingsRequest = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), target(settingsRequest.intent));
        assertEquals(2, settingsRequest.requestCode);
        // Drains the same start from the plain started-activity queue, so later next calls see
        // only the saver and cool-down intents.
        next(a);
        // Settings changed unit and colours: both are re-applied on return.
        store.setValue("TEMP_UNIT", "2");
        ActivityQC.primaryColor = 0xFF123456;
        // Delivering the result runs onActivityResult on the same activity instance, which must
        // pick up both the new unit and the new primary colour.
        shadowOf(a).receiveResult(settingsRequest.intent, Activity.RESULT_OK, new Intent());
        assertTrue(text(a, R.id.tv_tem).endsWith("°F"));
        assertEquals(0xFF123456, ((ColorDrawable) a.findViewById(R.id.frameview).getBackground()).getColor());

        tap(a, R.id.btn_save_battery);
        assertEquals(BatterySaverActivity.class.getName(), target(next(a)));
        tap(a, R.id.btn_cool_down);
        Intent coolDown = next(a);
        assertEquals(CoolDownCPUActivity.class.getName(), target(coolDown));
        // Because getBooleanExtra defaults to true here, the assertion passes only if the screen
        // put KILL=false explicitly.
        assertFalse(coolDown.getBooleanExtra("KILL", true));
        tap(a, R.id.icon_back);
        assertTrue(a.isFinishing());
    }

    // issue 7.5
    @Test
    public void coolDownClosesBackgroundAppsNotIgnoredAndShowsCpuTemperature() {
        // Packages added to the store are skipped by cool down.
        store.addPackage("com.ignored.app");
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        // Five running services: the :remote process shares its package with com.other.game, while
        // the ignored app and this app's own package are left alone, so two packages are counted
        // as closed.
        for (String name : new String[]{"com.other.game", "com.other.game:remote", "com.music",
                "com.ignored.app", app.getString(R.string.app_package)}) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = name;
            running.add(service);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        shadowOf(am).setServices(running);
        ActivityController<CoolDownCPUActivity> c = Robolectric.buildActivity(CoolDownCPUActivity.class,
                new Intent(app, CoolDownCPUActivity.class).putExtra("KILL", false)).setup();
        CoolDownCPUActivity a = c.get();
        assertEquals(app.getString(R.string.info_cool_down_closed, 2), text(a, R.id.tv_cool_down_count));
        // The shadow records the last package passed to killBackgroundProcesses. Since com.music
        // is recorded and the ignored app and own package come after it in the list, neither of
        // those was killed.
        assertEquals("com.music", shadowOf(am).getBackgroundPackage());
        assertTrue(text(a, R.id.tv_cool_down_temperature).matches("\\d+[.,]\\d°C"));
        tap(a, R.id.btn_done);
        assertTrue(a.isFinishing());
        // Running the rest of the lifecycle shows that, with KILL=false, leaving does not end the
        // process.
        c.pause().stop().destroy();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // issue 7.5: the widget's COLL_DOWN passes no extras, so leaving ends the process as in clean junk
    @Test
    public void coolDownFromWidgetEndsTheProcessOnExit() {
        // The receiver starts the activity from the application context, so its intent is taken
        // from the application's queue.
        new MyBroadcastRAMBoostReceiver().onReceive(app, new Intent("COLL_DOWN"));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(CoolDownCPUActivity.class.getName(), target(i));
        // The widget's intent carries no KILL extra, and destroying the screen opened from it ends
        // the process.
        Robolectric.buildActivity(CoolDownCPUActivity.class, i).setup().pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // issue 12.1
    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingActivity a = settings().get();
        // Rows and screens pair up by index; only the first pair also checks the MODE extra.
        int[] rows = {R.id.fl_get_pro, R.id.fl_fast_charge, R.id.fl_save_mode, R.id.fl_app_ignore,
                R.id.fl_open_notification, R.id.fl_screen_lock};
        Class<?>[] screens = {UnplugActivity.class, FastChargeSettingActivity.class, SaveModeSettingActivity.class,
                IgnoreAppActivity.class, NotifiSettingActivity.class, DeviceAdminActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(a, rows[i]);
            Intent opened = next(a);
            assertEquals(screens[i].getName(), target(opened));
            // MODE is 1 before UNPLUG_REMIN is set, and 2 once it is true.
            if (i == 0) assertEquals(1, opened.getIntExtra("MODE", 0));
        }
        store.setValue("UNPLUG_REMIN", "true");
        tap(a, R.id.fl_get_pro);
        assertEquals(2, next(a).getIntExtra("MODE", 0));
    }

    // issue 12.2
    @Test
    public void fastChargeSettingsToggleAndSettingsShowThem() {
        ActivityController<SettingActivity> sc = settings();
        SettingActivity s = sc.get();
        tap(s, R.id.fl_fast_charge);
        // The fast-charge screen is built from the very intent settings started, and settings is
        // paused meanwhile, as it would be behind another screen.
        ActivityController<FastChargeSettingActivity> fc = Robolectric.buildActivity(FastChargeSettingActivity.class, next(s)).setup();
        FastChargeSettingActivity f = fc.get();
        sc.pause();
        int[] rows = {R.id.ll_wifi_on, R.id.ll_brightness_on, R.id.ll_auto_start_on, R.id.ll_auto_open_on};
        int[] icons = {R.id.img_wifi_on, R.id.img_brightness_on, R.id.img_auto_start_on, R.id.img_auto_open_on};
        // Keys are spelled exactly as the store holds them; each row toggles its key from off to
        // the string true and switches its icon to setting_on.
        String[] keys = {"SKIP_WIFI_ON", "AUTO_BRIGHTESS_ON", "AUTO_RUN_FAST_CHARGE", "AUTO_OPEN_BATTERY_DOCTTOR"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(R.drawable.setting_off, icon(f, icons[i]));
            tap(f, rows[i]);
            assertEquals("true", store.getValue(keys[i]));
            assertEquals(R.drawable.setting_on, icon(f, icons[i]));
        }
        // Wi-Fi is tapped a second time, turning it back off, so resumed settings must show it off
        // while the other three stay on.
        tap(f, R.id.ll_wifi_on);
        tap(f, R.id.icon_back);
        assertTrue(f.isFinishing());
        // Resuming is what makes settings re-read the store and refresh its icons from the changes
        // made on the other screen.
        sc.resume();
        assertEquals(R.drawable.setting_off, icon(s, R.id.img_wifi_on));
        for (int i = 1; i < icons.length; i++) assertEquals(R.drawable.setting_on, icon(s, icons[i]));
    }

    // issue 12.3
    @Test
    public void settingsShowsAutoRunTurnedOnInSaveModeSettings() {
        ActivityController<SettingActivity> sc = settings();
        SettingActivity s = sc.get();
        assertEquals(R.drawable.setting_off, icon(s, R.id.img_auto_start_save_mode));
        tap(s, R.id.fl_save_mode);
        // Settings stays paused while save mode is on top and resumes after the toggle, so the
        // icon change shows that settings reloads the auto-run flag on resume.
        Activity saveMode = Robolectric.buildActivity(SaveModeSettingActivity.class, next(s)).setup().get();
        sc.pause();
        tap(saveMode, R.id.ll_auto_start_save_mode);
        sc.resume();
        assertEquals(R.drawable.setting_on, icon(s, R.id.img_auto_start_save_mode));
    }

    // issue 12.4
    @Test
    public void settingsTogglesStoreBroadcastAndHandleTheLock() {
        SettingActivity a = settings().get();
        tap(a, R.id.fl_skill_app);
        // Toggles are stored as the strings true and false.
        assertEquals("true", store.getValue("SKILL_WHEN_TURN_OFF"));
        assertEquals(R.drawable.setting_on, icon(a, R.id.img_open_skill_app));

        tap(a, R.id.fl_open_notification_btn_on_off);
        assertEquals("true", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(R.drawable.setting_on, icon(a, R.id.img_open_notification));
        // Turning the notification bar on broadcasts NOTIFICATION_UPDATE with mode 1, and turning
        // it off sends mode 2; the default 0 in getIntExtra keeps a missing extra from passing.
        assertEquals("NOTIFICATION_UPDATE", lastBroadcast().getAction());
        assertEquals(1, lastBroadcast().getIntExtra("NOTIFICATION_UPDATE_MODE", 0));
        tap(a, R.id.fl_open_notification_btn_on_off);
        assertEquals("false", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(2, lastBroadcast().getIntExtra("NOTIFICATION_UPDATE_MODE", 0));

        // With no active admin, the lock toggle opens DeviceAdminActivity; once the shadow reports
        // the receiver active, the same tap removes the admin and shows the toggle off.
        tap(a, R.id.fl_screen_lock_btn);
        assertEquals(DeviceAdminActivity.class.getName(), target(next(a)));
        ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
        shadowOf(dpm()).setActiveAdmin(admin);
        tap(a, R.id.fl_screen_lock_btn);
        assertFalse(dpm().isAdminActive(admin));
        assertEquals(R.drawable.setting_off, icon(a, R.id.img_screen_lock_btn));
    }

    // issue 12.5
    @Test
    public void deviceAdminAsksForTheAdminReceiverThenSettingsShowsLockOn() {
        ActivityController<SettingActivity> sc = settings();
        SettingActivity s = sc.get();
        tap(s, R.id.fl_screen_lock);
        DeviceAdminActivity d = Robolectric.buildActivity(DeviceAdminActivity.class, next(s)).setup().get();
        sc.pause();
        // Creating DeviceAdminActivity immediately asks the system to add MyAdminReceiver as a
        // device admin, for a result.
        IntentForResult ask = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
        ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
        assertEquals(admin, ask.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The admin is marked active before the result arrives, so the screen finishes on
        // RESULT_OK and settings shows the lock on after resuming.
        shadowOf(dpm()).setActiveAdmin(admin);
        shadowOf(d).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(d.isFinishing());
        sc.resume();
        assertEquals(R.drawable.setting_on, icon(s, R.id.img_screen_lock_btn));
    }

    /**
     * Clicks a view inside the most recently shown dialog, then runs what the click posted.
     */
    private static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    // issue 12.6
    @Test
    public void settingsDialogsSetUnitThemeLanguageAndGuideShowsOnce() {
        // The default locale is global to the JVM and the language dialog changes it, so it is
        // restored in finally to protect the tests that follow.
        Locale before = Locale.getDefault();
        try {
            SettingActivity a = settings().get();
            // The first settings screen shows the guide dialog and stores FIRST_SHOW as false, so
            // a second instance built after ShadowDialog.reset shows none.
            assertNotNull(ShadowDialog.getLatestDialog());
            assertEquals("false", store.getValue("FIRST_SHOW"));
            ShadowDialog.reset();
            SettingActivity again = settings().get();
            assertTrue(ShadowDialog.getLatestDialog() == null);

            tap(a, R.id.fl_temp);
            tapDialog(R.id.tv_fahrenheit);
            assertEquals("2", store.getValue("TEMP_UNIT"));
            assertEquals(app.getString(R.string.fahrenheit), text(a, R.id.tv_temperature_unit));

            tap(a, R.id.fl_themes);
            // Theme 3 is pink: the store keeps 3, ActivityQC.primaryColor becomes color_pink_1,
            // and the row label reads pink.
            tapDialog(R.id.tv_theme_3);
            assertEquals("3", store.getValue("THEMES"));
            assertEquals(app.getColor(R.color.color_pink_1), ActivityQC.primaryColor);
            assertEquals(app.getString(R.string.pink), text(a, R.id.tv_themes));

            tap(a, R.id.fl_button_widget);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            tap(again, R.id.fl_language);
            tapDialog(R.id.tv_language_fr);
            assertEquals("fr", Locale.getDefault().getLanguage());
            assertEquals("fr", store.getValue("LANGUAGE"));
        } finally {
            Locale.setDefault(before);
        }
    }

    // issue 12.7
    @Test
    public void outsideLinksStartTheirIntents() {
        SettingActivity a = settings().get();
        String page = "https://play.google.com/store/apps/details?id=" + app.getString(R.string.app_package);
        tap(a, R.id.fl_rate_us);
        assertEquals(page, next(a).getDataString());
        tap(a, R.id.fl_share);
        Intent share = next(a);
        // Action and text are joined so that one assertion checks both ACTION_SEND and the
        // store-page link in EXTRA_TEXT.
        assertEquals(Intent.ACTION_SEND + page, share.getAction() + share.getStringExtra(Intent.EXTRA_TEXT));
        tap(a, R.id.fl_more_app);
        assertEquals(Intent.ACTION_VIEW, next(a).getAction());
        tap(a, R.id.fl_help);
        assertEquals("mailto", next(a).getData().getScheme());
        shadowOf(app).checkActivities(true); // no mail app: the tap does nothing
        tap(a, R.id.fl_help);
        // With activity checking on, Robolectric rejects an intent no activity resolves, so a null
        // here shows the screen absorbed that failure instead of crashing.
        assertNull(next(a));
    }

    // issue 12.8
    @Test
    public void notificationSettingsStoreAndBroadcastEachChoice() {
        SettingActivity s = settings().get();
        tap(s, R.id.fl_open_notification);
        NotifiSettingActivity a = Robolectric.buildActivity(NotifiSettingActivity.class, next(s)).setup().get();
        // The label is checked in English, so this assertion depends on the default string
        // resources.
        assertEquals("Screen timeout icon", text(a, R.id.btn_icon_notifi_type_2_tv));
        tap(a, R.id.btn_notifi_on_off);
        assertEquals("true", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(app.getString(R.string.on), text(a, R.id.tv_notifi_on_off));
        assertEquals(1, lastBroadcast().getIntExtra("NOTIFICATION_UPDATE_MODE", 0));

        tap(a, R.id.btn_icon_notifi_type_2);
        tap(a, R.id.btn_notifi_type_2);
        // Both stored values are 2, joined as 22; choosing the type 2 icon unchecks the type 1
        // radio button.
        assertEquals("22", store.getValue("NOTIFI_ICON_TYPE") + store.getValue("NOTIFI_TYPE"));
        assertEquals(R.drawable.radio_button_uncheck, icon(a, R.id.btn_icon_notifi_type_1_img));
        assertEquals(R.drawable.radio_button_checked, icon(a, R.id.btn_notifi_type_2_img));
        assertEquals("NOTIFICATION_UPDATE", lastBroadcast().getAction());

        tap(a, R.id.btn_notifi_on_off);
        assertEquals("false", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(2, lastBroadcast().getIntExtra("NOTIFICATION_UPDATE_MODE", 0));
        // With the notification bar off, the type rows stop accepting clicks.
        assertFalse(a.findViewById(R.id.btn_notifi_type_1).isClickable());
    }
}
