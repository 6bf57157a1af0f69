/*
 * Robolectric tests that drive the charger app through its entry points and check the results in
 * SettingsStore, in the shadows of system services and in the queue of started activities. The
 * entry points are UnplugActivity opened with a MODE extra, broadcasts such as
 * ACTION_POWER_DISCONNECTED, UNPLUG_ALERT and NOTIFICATION_UPDATE, and the widgets' pending
 * intents. Each test gets a fresh SettingsStore on the Robolectric application. After every test,
 * stopAlarm sends the alert-off broadcast, which the alert test shows clears AlertReceiver's
 * static player and camera. The helpers hide the timing: send drains the main looper, enter also
 * waits 400 ms of simulated time for the pending code check, and nextStarted pops one started
 * intent per call.
 */
package com.smart.fast.charger101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.fast.charger101.activity.BatterySaverActivity;
import com.smart.fast.charger101.activity.CleanJunkActivity;
import com.smart.fast.charger101.activity.CleanRAMActivity;
import com.smart.fast.charger101.activity.CoolDownCPUActivity;
import com.smart.fast.charger101.activity.DeviceAdminActivity;
import com.smart.fast.charger101.activity.FastChargeActivity;
import com.smart.fast.charger101.activity.UnplugActivity;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.widget.AlertReceiver;
import com.smart.fast.charger101.widget.MyAdminReceiver;
import com.smart.fast.charger101.widget.MyBroadcastRAMBoostReceiver;
import com.smart.fast.charger101.widget.WidgetLockScreenProvider;
import com.smart.fast.charger101.widget.WidgetRAMBoostProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnplugWidgetTest.WidgetShadow.class)
public class UnplugWidgetTest {

    /** Robolectric drops updates sent by provider name; pass them to that provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Routing to the int[] overload puts the views on each widget id, so getViewFor(id)
            // sees them; a provider with no created widgets gives an empty id array, and nothing
            // is updated.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    /**
     * Built on the same application as the code under test, so values put here before a screen
     * opens are what it reads, and what it writes is read back here.
     */
    private SettingsStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = new SettingsStore(app);
    }

    @After
    public void stopAlarm() {
        // Mode 0 stops the alarm: the alert test shows it nulls AlertReceiver.player and camera
        // and stops the vibrator, so no alarm from one test is left running into the next.
        send(new Intent("UNPLUG_ALERT").putExtra("UNPLUG_ALERT_MODE", 0));
    }

    private void send(Intent intent) {
        // Delivery goes through the main looper; idle() runs the receivers and any task due now,
        // but not delayed ones, which need idleFor.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(long ms) {
        // Moves the simulated clock on and runs the main-looper tasks that fall due; no real time
        // passes, so waiting 2500 ms to get past a 1 s countdown costs nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<UnplugActivity> open(int mode) {
        // As the tests use it, mode 0 is the countdown started on unplug and mode 4 the keypad
        // after a countdown was left; modes 1 and 2 open the password pad in front of the
        // settings.
        Intent intent = new Intent(app, UnplugActivity.class).putExtra("MODE", mode);
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // and clickable when this returns.
        return Robolectric.buildActivity(UnplugActivity.class, intent).setup();
    }

    /** Taps the four digits, then lets PasswordCheckTimer run. */
    private void enter(Activity a, String code) {
        for (char c : code.toCharArray()) {
            // Buttons are found by resource name, btn_0 to btn_9, so code must be digits only; a
            // character without a btn_ view fails here.
            int id = a.getResources().getIdentifier("btn_" + c, "id", a.getPackageName());
            a.findViewById(id).performClick();
        }
        // Taps made while the check is still pending are dropped (see
        // tapsDuringTheCheckAreDropped), so without this wait the next enter would lose its first
        // taps.
        idleFor(400);
    }

    private boolean settingsShown(Activity a) {
        // True only for VISIBLE; both INVISIBLE and GONE count as hidden.
        return a.findViewById(R.id.layout_unplug_setting).getVisibility() == View.VISIBLE;
    }

    private Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null when none is left,
        // so assertNull(nextStarted()) means nothing new was started since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void setPasswordTwiceThenVerifyAndChangeIt() {
        UnplugActivity a = open(1).get();
        enter(a, "1234");
        // The first entry only asks for confirmation and stores nothing.
        assertEquals(a.getString(R.string.confirm_pass), ((TextView) a.findViewById(R.id.tv_input_pass)).getText().toString());
        enter(a, "1234");
        // The code is stored with a pass_ prefix, and setting the first password also turns the
        // reminder on.
        assertEquals("pass_1234", store.getString("UNPLUG_REMIN_PASS"));
        assertEquals("true", store.getString("UNPLUG_REMIN"));
        assertTrue(settingsShown(a));

        a.findViewById(R.id.ll_change_pass).performClick();
        enter(a, "5678"); // wrong old code: stays on the pad
        // Changing the code asks for the old one first: 5678 was refused, 1234 is accepted, and
        // then the new code is entered and confirmed, as in the first setup.
        enter(a, "1234");
        enter(a, "5678");
        enter(a, "5678");
        assertEquals("pass_5678", store.getString("UNPLUG_REMIN_PASS"));
        assertTrue(settingsShown(a));
    }

    @Test
    public void tapsDuringTheCheckAreDropped() {
        UnplugActivity a = open(1).get();
        a.findViewById(R.id.btn_1).performClick();
        a.findViewById(R.id.btn_2).performClick();
        a.findViewById(R.id.btn_3).performClick();
        a.findViewById(R.id.btn_4).performClick();
        a.findViewById(R.id.btn_9).performClick(); // lands while the check is pending
        // If the 9 had been kept as the first digit of the next entry, the following taps would
        // make 9123 and the confirmation would fail, so pass_1234 would never be stored.
        idleFor(400);
        enter(a, "1234");
        assertEquals("pass_1234", store.getString("UNPLUG_REMIN_PASS"));
    }

    @Test
    public void afterLeavingAndComingBackTheRightCodeOpensSettings() {
        ActivityController<UnplugActivity> c = open(1);
        enter(c.get(), "1234");
        enter(c.get(), "1234");
        // Pause and resume lock the screen again: the settings stay hidden until the code is
        // entered once more.
        c.pause().resume();
        assertFalse(settingsShown(c.get()));
        enter(c.get(), "1234");
        assertTrue(settingsShown(c.get()));
    }

    @Test
    public void alarmSettingsAreKeptAndShownAgain() {
        store.putString("UNPLUG_REMIN_PASS", "pass_1234");
        store.putString("UNPLUG_REMIN", "true");
        // The edits below show the fields in order: time-out seconds, volume, vibrate ON/OFF,
        // flash ON/OFF and blink speed.
        store.putString("UNPLUG_REMIN_SETTINGS_VALUE", "10_5_ON_OFF_2");
        UnplugActivity a = open(2).get();
        enter(a, "9999");
        // A wrong code keeps the pad up.
        assertFalse(settingsShown(a));
        enter(a, "1234");
        assertTrue(settingsShown(a));

        a.findViewById(R.id.btn_unplug_notify_on_off).performClick();
        a.findViewById(R.id.ll_vibrate).performClick();
        a.findViewById(R.id.btn_flash_alert).performClick();
        drag(a, R.id.seekbar_time_out, 30);
        drag(a, R.id.seekbar_volume, 0);
        drag(a, R.id.seekbar_blink_speed, 7);
        // Each toggle and each released drag is saved at once: the notify switch turns
        // UNPLUG_REMIN from true to false, and 10_5_ON_OFF_2 becomes 30_0_OFF_ON_7.
        assertEquals("false", store.getString("UNPLUG_REMIN"));
        assertEquals("30_0_OFF_ON_7", store.getString("UNPLUG_REMIN_SETTINGS_VALUE"));

        // A second, new activity shows the saved values, so they are read back from the store:
        // time-out 30 shows as 30s, flash on as setting_on, and volume 0 as ic_silent.
        UnplugActivity b = open(2).get();
        assertEquals(30, ((SeekBar) b.findViewById(R.id.seekbar_time_out)).getProgress());
        assertEquals(7, ((SeekBar) b.findViewById(R.id.seekbar_blink_speed)).getProgress());
        assertEquals("30s", ((TextView) b.findViewById(R.id.tv_time_out_content)).getText().toString());
        assertEquals(R.drawable.setting_on, drawableId(b.findViewById(R.id.img_flash_alert)));
        assertEquals(R.drawable.ic_silent, drawableId(b.findViewById(R.id.img_volume)));
    }

    private void drag(Activity a, int id, int value) {
        // SeekBar clamps setProgress to its range, so a value above the bar's max is saved as the
        // max.
        SeekBar bar = a.findViewById(id);
        // setProgress called from code reports fromUser as false, so the start and stop calls
        // around it stand in for a touch drag on the listener the screen registered.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private int drawableId(View v) {
        // Works only for an ImageView whose drawable was loaded from a resource id.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unpluggingOpensTheCountdownWhichSoundsAndTheCodeStops() {
        store.putString("UNPLUG_REMIN_PASS", "pass_1234");
        store.putString("UNPLUG_REMIN_SETTINGS_VALUE", "1_5_ON_OFF_2");
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(nextStarted()); // reminder off
        store.putString("UNPLUG_REMIN", "true");
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The receiver starts the screen from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK; mode 0 is the countdown.
        Intent started = nextStarted();
        assertEquals(UnplugActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("MODE", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UnplugActivity a = Robolectric.buildActivity(UnplugActivity.class, started).setup().get();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The stored time-out is 1 s and vibrate is ON, so 2500 ms lets the countdown end, and the
        // vibrator shows that the alarm has started.
        idleFor(2500);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertNull(nextStarted()); // the open countdown screen is not started again
        // The right code stops the alarm and finishes the countdown screen.
        enter(a, "1234");
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(a.isFinishing());
    }

    @Test
    public void unpluggingWhileTheAlarmSettingsAreOpenShowsTheCountdownThere() {
        store.putString("UNPLUG_REMIN_SETTINGS_VALUE", "1_5_ON_OFF_2");
        ActivityController<UnplugActivity> c = open(1);
        // A mode 0 intent sent to the open settings screen comes in through onNewIntent; the
        // screen switches to the countdown layout instead of finishing.
        c.pause().newIntent(new Intent(app, UnplugActivity.class).putExtra("MODE", 0)).resume();
        assertFalse(c.get().isFinishing());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.layout_time_out).getVisibility());
    }

    @Test
    public void aLeftCountdownOpensTheKeypadWhoseCodeStopsTheAlarm() {
        store.putString("UNPLUG_REMIN_PASS", "pass_1234");
        store.putString("UNPLUG_REMIN", "true");
        store.putString("UNPLUG_REMIN_SETTINGS_VALUE", "1_5_ON_OFF_2");
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The countdown screen is destroyed before its 1 s time-out, as if the user left it; the
        // alarm still starts, and the keypad is started with mode 4.
        Robolectric.buildActivity(UnplugActivity.class, nextStarted()).setup().pause().stop().destroy();
        idleFor(2500);
        Intent keypad = nextStarted();
        assertEquals(4, keypad.getIntExtra("MODE", -1));
        UnplugActivity a = Robolectric.buildActivity(UnplugActivity.class, keypad).setup().get();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        enter(a, "1234");
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void unplugAlertSoundsVibratesAndBlinksThenStopsAndPutsTheVolumeBack() {
        store.putString("UNPLUG_REMIN_SETTINGS_VALUE", "10_5_ON_ON_5");
        // Gives Robolectric's MediaPlayer a 60 s entry for the default alarm tone so that it can
        // be prepared and played; without it the shadow player has no info for that URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Volume 1 is the level the alarm must put back when it stops.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        send(new Intent("UNPLUG_ALERT").putExtra("UNPLUG_ALERT_MODE", 1));

        // While the alarm sounds, the alarm stream is at half its max.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(AlertReceiver.player.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        // Flash is ON in the settings, so the torch is lit as soon as the alert starts, and the
        // first blink step turns it off.
        assertEquals(Parameters.FLASH_MODE_TORCH, AlertReceiver.camera.getParameters().getFlashMode());
        idleFor(600); // blink speed 5: 600 ms
        assertEquals(Parameters.FLASH_MODE_OFF, AlertReceiver.camera.getParameters().getFlashMode());

        // The first player is kept here because the second alert replaces AlertReceiver.player;
        // the check is that the old one was stopped and not just dropped.
        MediaPlayer first = AlertReceiver.player;
        send(new Intent("UNPLUG_ALERT").putExtra("UNPLUG_ALERT_MODE", 1)); // a second alarm stops the first
        assertFalse(first.isPlaying());
        send(new Intent("UNPLUG_ALERT").putExtra("UNPLUG_ALERT_MODE", 0));
        // Mode 0 releases the player and camera and sets both statics back to null.
        assertNull(AlertReceiver.player);
        assertNull(AlertReceiver.camera);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM)); // the volume it had before
    }

    @Test
    public void toolbarShowsStateAndItsButtonsWork() {
        store.putString("SHOW_NOTIFI_TOOLBAR", "true");
        // A 15000 ms screen time-out is shown as timeout_15s; one tap on the toolbar button moves
        // it to 30000.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Mode 1 builds or refreshes the ongoing toolbar notification, and FLASH_MODE 1 shows the
        // flash icon as on.
        send(new Intent("NOTIFICATION_UPDATE").putExtra("NOTIFICATION_UPDATE_MODE", 1).putExtra("FLASH_MODE", 1));
        Notification n = shadowOf(nm).getNotification(AlertReceiver.NOTIFICATION_TOOLBAR_ID);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // apply inflates the RemoteViews into real views whose click handlers send the toolbar's
        // pending intents, so performClick below acts like a tap on the notification.
        View v = n.contentView.apply(app, null);
        assertEquals(R.drawable.setting_on, drawableId(v.findViewById(R.id.img_notifi_flash)));
        assertEquals(R.drawable.timeout_15s, drawableId(v.findViewById(R.id.img_notifi_time_out)));

        v.findViewById(R.id.btn_notifi_time_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        // The notification is posted again after the change, so it is read and inflated anew
        // rather than reading the old v.
        v = shadowOf(nm).getNotification(AlertReceiver.NOTIFICATION_TOOLBAR_ID).contentView.apply(app, null);
        assertEquals(R.drawable.timeout_30s, drawableId(v.findViewById(R.id.img_notifi_time_out)));
        v.findViewById(R.id.btn_notifi_clean_junk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CleanJunkActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Mode 2 removes the toolbar notification.
        send(new Intent("NOTIFICATION_UPDATE").putExtra("NOTIFICATION_UPDATE_MODE", 2));
        assertNull(shadowOf(nm).getNotification(AlertReceiver.NOTIFICATION_TOOLBAR_ID));
    }

    @Test
    public void ramWidgetTapClosesAppsNotIgnoredAndReportsTheResult() throws Exception {
        // com.kept.app is on the ignore list, so only com.other.app may be closed.
        store.addPackage("com.kept.app");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Arrays.asList(service("com.kept.app"), service("com.other.app")));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int ram = widgets.createWidget(WidgetRAMBoostProvider.class, R.layout.widget_ram_boots);

        PendingIntent boost = WidgetRAMBoostProvider.createBoostIntent(app);
        assertTrue(shadowOf(boost).isImmutable()); // and only this app's receiver takes it:
        assertEquals(MyBroadcastRAMBoostReceiver.class.getName(), shadowOf(boost).getSavedIntent().getComponent().getClassName());
        boost.send();
        // The boost reports by toast, so this loop sleeps in real time and drains the main looper
        // until a toast appears, giving up after 100 tries of 50 ms, about 5 s.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getBackgroundPackage gives the last package passed to killBackgroundProcesses.
        assertEquals("com.other.app", shadowOf(am).getBackgroundPackage());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The RAM widget was updated with the result, a text that ends in a percent sign.
        assertTrue(((TextView) widgets.getViewFor(ram).findViewById(R.id.tv)).getText().toString().endsWith("%"));
    }

    private Intent lastBroadcast() {
        // Includes the intents the test itself sends, so when a receiver sends nothing the last
        // one is the test's own broadcast; with none sent at all, get(-1) throws.
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void flashTileTogglesTheTorchAndACameraWithoutFlashIsLeftAlone() {
        send(new Intent("FLASH_LIGHT"));
        // Each FLASH_LIGHT flips the torch and sends the new state as FLASH_MODE: 1 for the first
        // press, 0 for the second.
        assertEquals(1, lastBroadcast().getIntExtra("FLASH_MODE", -1));
        send(new Intent("FLASH_LIGHT"));
        assertEquals(0, lastBroadcast().getIntExtra("FLASH_MODE", -1));
        Camera camera = Camera.open();
        Parameters p = camera.getParameters();
        p.remove("flash-mode"); // a camera that has no flash
        camera.setParameters(p);
        try {
            send(new Intent("FLASH_LIGHT"));
            // With no flash mode the receiver sends nothing, so the last broadcast is still the
            // FLASH_LIGHT sent by the test.
            assertEquals("FLASH_LIGHT", lastBroadcast().getAction()); // nothing turned on
        } finally {
            // A flash mode is put back and the camera released, so later Camera.open calls can get
            // it.
            p.setFlashMode(Parameters.FLASH_MODE_AUTO);
            camera.setParameters(p);
            camera.release();
        }
    }

    /**
     * A running-service entry whose package and process are both pkg, which is enough for the
     * boost to see that package as running.
     */
    private ActivityManager.RunningServiceInfo service(String pkg) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(pkg, pkg + ".Service");
        info.process = pkg;
        return info;
    }

    @Test
    public void lockWidgetLocksWhenAdminElseAsksForAdmin() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each update then inflates fresh views, so the check that the RAM widget still has its tv
        // fails if the lock path pushed other views onto that widget.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int ram = widgets.createWidget(WidgetRAMBoostProvider.class, R.layout.widget_ram_boots);
        widgets.createWidget(WidgetLockScreenProvider.class, R.layout.widget_lock_screen);

        WidgetLockScreenProvider.createLockIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();
        // With no active admin, the lock tap opens DeviceAdminActivity instead of locking.
        assertEquals(DeviceAdminActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(widgets.getViewFor(ram).findViewById(R.id.tv));

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyAdminReceiver.class));
        // With MyAdminReceiver active, the same tap now locks the screen.
        WidgetLockScreenProvider.createLockIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void cleanRamFromTheToolbarShowsTheStoredTheme() {
        store.setValue("THEMES", "5");
        ActivityQC.primaryColor = 0; // a fresh process: the main screen never ran
        send(new Intent("CLEAN_RAM"));
        CleanRAMActivity a = Robolectric.buildActivity(CleanRAMActivity.class, nextStarted()).setup().get();
        // With primaryColor at 0 the colour can only come from THEMES in the store; theme 5 is
        // expected to give color_cyan_1.
        assertEquals(app.getColor(R.color.color_cyan_1),
                ((ColorDrawable) a.findViewById(R.id.frameview).getBackground()).getColor());
    }

    @Test
    public void otherReceiverActionsOpenTheirScreens() {
        // Each pair is a broadcast action and the activity it must start; the action is used as
        // the assertion message, so a failure names its case.
        Object[][] cases = {{"CLEAN_RAM", CleanRAMActivity.class}, {"MEMORY_HIGHT", CleanRAMActivity.class},
                {"FAST_CHARGE", FastChargeActivity.class}, {"SAVE_BATTERY", BatterySaverActivity.class},
                {"BATTERY_FULL", ActivityQC.class}, {"CLEAN_JUNK", CleanJunkActivity.class},
                {"COLL_DOWN", CoolDownCPUActivity.class}};
        for (Object[] c : cases) {
            send(new Intent((String) c[0]));
            // nextStarted pops the intent at once; an action that starts nothing makes it return
            // null, and the test fails with a NullPointerException.
            assertEquals(c[0].toString(), ((Class<?>) c[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }
}
