/*
 * Robolectric tests that drive the battery-saver and schedule screens through their real views,
 * dialogs and result intents, then check the outcome in SettingsStore values, in BatteryHelper
 * device state or in rebuilt list adapters. Each test seeds the store before building an activity,
 * because the activities read it when set up, and then clicks views and reads the latest dialog
 * through the shared helpers. Mode ids 1, 2 and 3 are the three built-in modes, listed at
 * positions 0 to 2 with custom modes after them. Schedules live in one string key as @-terminated
 * entries of the form enabled_startHour_startMinute_endHour_endMinute_startModeId_endModeId.
 */
package com.smart.fast.charger101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.fast.charger101.activity.AddModeActivity;
import com.smart.fast.charger101.activity.BatterySaverActivity;
import com.smart.fast.charger101.activity.SaveModeSettingActivity;
import com.smart.fast.charger101.activity.ScheduleItemActivity;
import com.smart.fast.charger101.activity.ScheduleSettingActivity;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryHelper;
import com.smart.fast.charger101.util.SaveMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs on Robolectric so activities, dialogs, toasts and the alarm manager are simulated in the
 * JVM and their state can be inspected through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class SaverScheduleTest {

    /**
     * The store and the helper wrap the same application context, so values written through store
     * are the ones the activities see, and device reports the state the activities change.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore(app);
    private final BatteryHelper device = new BatteryHelper(app);

    /**
     * Stores a custom mode and returns the id the store assigns; tests keep this id rather than a
     * list position, because positions shift after deletes.
     */
    private int addMode(String name) {
        return store.addSaveMode(new SaveMode(0, name, "true", "1", "1", "1", "1", "2", "1", "1", "2m", "30%"));
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static SaveMode mode(ListView lv, int pos) {
        return (SaveMode) lv.getAdapter().getItem(pos);
    }

    /**
     * Looks up a view in whichever dialog was shown last, so it must be called right after the
     * click that opens that dialog.
     */
    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void longPress(ListView lv, int pos) {
        // Calls the long-click listener directly with a null row view and the position as id,
        // which works only while the listener ignores the view argument.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
    }

    private static String rowText(ListView lv, int pos, int id) {
        // Builds a fresh row through the adapter with a null convertView and reads one TextView,
        // checking what the adapter binds rather than what is on screen.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    // issue 8.1
    @Test
    public void saverListsAllModesWithTheRunningOneChecked() {
        int id = addMode("Trip");
        store.setValue("SAVE_IS_RUNNING", "true");
        store.setValue("SAVE_MODE_WILL_RUN", "" + id);
        // Three built-in rows plus Trip give 4; Trip sits at position 3 and is the only row marked
        // running, because SAVE_IS_RUNNING is true and SAVE_MODE_WILL_RUN holds its id.
        ListView lv = list(Robolectric.buildActivity(BatterySaverActivity.class).setup().get(), R.id.list_view_save_mode);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals(app.getString(R.string.mode_sleep), rowText(lv, 1, R.id.save_mode_name));
        assertEquals("Trip", rowText(lv, 3, R.id.save_mode_name));
        for (int i = 0; i < 4; i++) assertEquals(i == 3 ? 1 : 0, mode(lv, i).getRunning());
    }

    // issue 8.2
    @Test
    public void applyingAModeSetsTheDeviceAndMarksItRunning() {
        // Starts from the opposite of what Sleep Mode sets, so each assertion below shows a real
        // change.
        device.setWifiEnabled(true);
        device.setRingerMode(2);
        device.setScreenTimeout(60000);
        ListView lv = list(Robolectric.buildActivity(BatterySaverActivity.class).setup().get(), R.id.list_view_save_mode);
        // Position 1 is Sleep Mode; the click opens a dialog, and its apply button is what changes
        // the device.
        lv.performItemClick(null, 1, 1);
        dialogView(R.id.btn_apply).performClick();
        assertFalse(device.isWifiEnabled());
        assertEquals(0, device.getRingerMode());
        assertEquals(15000, device.getScreenTimeout());
        assertEquals(1, mode(lv, 1).getRunning());
    }

    // issue 8.3
    @Test
    public void longPressFixedModeWarnsAndCustomModeCanBeDeleted() {
        int id = addMode("Trip");
        ListView lv = list(Robolectric.buildActivity(BatterySaverActivity.class).setup().get(), R.id.list_view_save_mode);
        // Position 0 is a built-in mode, so the long press only shows the fixed-mode toast.
        longPress(lv, 0);
        assertEquals(app.getString(R.string.it_is_fixed_mode), ShadowToast.getTextOfLatestToast());
        longPress(lv, 3);
        dialogView(R.id.btn_delete).performClick();
        assertEquals(3, lv.getAdapter().getCount());
        // The lookup by id comes back empty, so the mode was removed from storage and not just
        // from the adapter.
        assertTrue(store.getSaveModes("" + id).isEmpty());
    }

    // issue 8.4
    @Test
    public void addThenEditAModeThroughTheEditor() {
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        ListView lv = list(saver, R.id.list_view_save_mode);
        saver.findViewById(R.id.fab_add).performClick();
        // The result is later handed back with open.intent, matching the request the saver started
        // here.
        ShadowActivity.IntentForResult open = shadowOf(saver).getNextStartedActivityForResult();
        assertEquals(6, open.requestCode);
        AddModeActivity add = Robolectric.buildActivity(AddModeActivity.class, open.intent).setup().get();
        ((EditText) add.findViewById(R.id.edt_mode_name)).setText("Trip");
        // Tapping the Wi-Fi row makes the new mode's Wi-Fi value "0", and the five-minute tile
        // stores "5m", as the asserts after the result show.
        add.findViewById(R.id.ll_mode_wifi).performClick();
        add.findViewById(R.id.ll_mode_timeout).performClick();
        dialogView(R.id.fl_timeout_5).performClick();
        add.findViewById(R.id.icon_add).performClick();
        Intent added = shadowOf(add).getResultIntent();
        // RESULT_MODE is 2 for an added mode and 1 for an edited one; the saver acts on it when
        // receiveResult calls its onActivityResult.
        assertEquals(2, added.getIntExtra("RESULT_MODE", 0));
        shadowOf(saver).receiveResult(open.intent, Activity.RESULT_OK, added);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("Trip", mode(lv, 3).getName());
        assertEquals("0", mode(lv, 3).getWifi());
        assertEquals("5m", mode(lv, 3).getScreenTimeout());

        longPress(lv, 3);
        dialogView(R.id.btn_edit).performClick();
        open = shadowOf(saver).getNextStartedActivityForResult();
        AddModeActivity edit = Robolectric.buildActivity(AddModeActivity.class, open.intent).setup().get();
        assertEquals("Trip", ((EditText) edit.findViewById(R.id.edt_mode_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_mode_name)).setText("Road");
        edit.findViewById(R.id.icon_add).performClick();
        Intent edited = shadowOf(edit).getResultIntent();
        assertEquals(1, edited.getIntExtra("RESULT_MODE", 0));
        // The edit result also carries the row position, so the saver replaces row 3 instead of
        // appending, and the count stays at 4.
        assertEquals(3, edited.getIntExtra("RESULT_MODE_POSITION", -1));
        shadowOf(saver).receiveResult(open.intent, Activity.RESULT_OK, edited);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("Road", mode(lv, 3).getName());
        // Reading back by id shows the rename kept the earlier 5m timeout in storage.
        assertEquals("5m", store.getSaveModes("" + mode(lv, 3).getId()).get(0).getScreenTimeout());
    }

    // issue 8.3 and 8.5: deleting a mode re-points the schedules that used it; the format stays
    @Test
    public void deletingAModeRepointsSchedulesInTheStoredFormat() {
        int id = addMode("Trip");
        // One schedule uses Trip for both start and end; the other uses built-in modes 3 and 1 and
        // must come through untouched.
        store.setValue("NEW_VALUE_1", "true_22_30_6_0_" + id + "_" + id + "@false_1_2_3_4_3_1@");
        ListView lv = list(Robolectric.buildActivity(BatterySaverActivity.class).setup().get(), R.id.list_view_save_mode);
        longPress(lv, 3);
        dialogView(R.id.btn_delete).performClick();
        // The start mode falls back to 2 and the end mode to 1, while the hour and minute fields
        // keep their unpadded form.
        assertEquals("true_22_30_6_0_2_1@false_1_2_3_4_3_1@", store.getValue("NEW_VALUE_1"));
    }

    // issue 8.6
    @Test
    public void runningModeIsStoredByIdAfterAMiddleModeIsDeleted() {
        addMode("A");
        int b = addMode("B");
        ListView lv = list(Robolectric.buildActivity(BatterySaverActivity.class).setup().get(), R.id.list_view_save_mode);
        // Deleting A moves B from position 4 to position 3.
        longPress(lv, 3);
        dialogView(R.id.btn_delete).performClick();
        lv.performItemClick(null, 3, 3);
        dialogView(R.id.btn_apply).performClick();
        // The running choice is stored as B's id rather than as position 3, so it stays correct
        // when positions shift again.
        assertEquals("" + b, store.getValue("SAVE_MODE_WILL_RUN"));

        // A new activity reads the stored id and still marks position 3, and the settings screen
        // shows B by name.
        ListView again = list(Robolectric.buildActivity(BatterySaverActivity.class).setup().get(), R.id.list_view_save_mode);
        for (int i = 0; i < 4; i++) assertEquals(i == 3 ? 1 : 0, mode(again, i).getRunning());
        SaveModeSettingActivity settings = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();
        assertEquals("B", ((TextView) settings.findViewById(R.id.tv_saving_mode_content)).getText().toString());
    }

    // issue 8.7
    @Test
    public void saveModeSettingsStoreAutoRunLevelAndMode() {
        SaveModeSettingActivity a = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();
        // The auto-start row is a toggle; starting from an empty store, one click stores "true".
        a.findViewById(R.id.ll_auto_start_save_mode).performClick();
        assertEquals("true", store.getValue("AUTO_RUN_BATTERY_SAVE"));
        a.findViewById(R.id.ll_saving_when_content).performClick();
        dialogView(R.id.tv_level_15).performClick();
        assertEquals("15%", store.getValue("BATTERY_SAVE_LEVEL"));
        a.findViewById(R.id.ll_saving_mode_content).performClick();
        ((ListView) dialogView(R.id.list_view_mode)).performItemClick(null, 2, 2);
        dialogView(R.id.btn_ok).performClick();
        assertEquals("3", store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals(app.getString(R.string.mode_extra), ((TextView) a.findViewById(R.id.tv_saving_mode_content)).getText().toString());
    }

    // rule behind 8.3/8.6: deleting the mode set to run falls back to Normal Mode (id 1)
    @Test
    public void deletingTheModeSetToRunFallsBackToNormal() {
        int id = addMode("Trip");
        store.setValue("SAVE_MODE_WILL_RUN", "" + id);
        ListView lv = list(Robolectric.buildActivity(BatterySaverActivity.class).setup().get(), R.id.list_view_save_mode);
        longPress(lv, 3);
        dialogView(R.id.btn_delete).performClick();
        // With its target gone, SAVE_MODE_WILL_RUN is reset to "1" (Normal Mode) instead of
        // pointing at a deleted id.
        assertEquals("1", store.getValue("SAVE_MODE_WILL_RUN"));
        SaveModeSettingActivity settings = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();
        assertEquals(app.getString(R.string.mode_normal), ((TextView) settings.findViewById(R.id.tv_saving_mode_content)).getText().toString());
    }

    // rule behind 8.4: leaving the editor without saving stores nothing and the list is unchanged
    @Test
    public void leavingTheEditorWithoutSavingChangesNothing() {
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        saver.findViewById(R.id.fab_add).performClick();
        ShadowActivity.IntentForResult open = shadowOf(saver).getNextStartedActivityForResult();
        AddModeActivity add = Robolectric.buildActivity(AddModeActivity.class, open.intent).setup().get();
        ((EditText) add.findViewById(R.id.edt_mode_name)).setText("Trip");
        // The back icon finishes the editor; the cancelled result must leave only the three
        // built-in modes, in the list and in the store.
        add.findViewById(R.id.icon_back).performClick();
        assertTrue(add.isFinishing());
        shadowOf(saver).receiveResult(open.intent, Activity.RESULT_CANCELED, shadowOf(add).getResultIntent());
        assertEquals(3, list(saver, R.id.list_view_save_mode).getAdapter().getCount());
        assertEquals(3, store.getSaveModes().size());
    }

    // issue 9.1
    @Test
    public void freshScheduleListShowsTheSeededEntry() {
        ListView lv = list(Robolectric.buildActivity(ScheduleSettingActivity.class).setup().get(), R.id.list_view_schedule);
        // Opening the schedule screen with no stored value seeds one disabled entry from 00:00 to
        // 08:00, with start mode 2 (Sleep) and end mode 1.
        assertEquals("false_00_00_08_00_2_1@", store.getValue("NEW_VALUE_1"));
        assertEquals(1, lv.getAdapter().getCount());
        // The row pads hours and minutes to two digits, whatever form they are stored in.
        assertEquals("00:00 - 08:00", rowText(lv, 0, R.id.schedule_time));
        assertEquals(app.getString(R.string.mode_sleep), rowText(lv, 0, R.id.schedule_mode));
    }

    /**
     * Opens the time picker behind a button, sets the time and confirms it; idling the main looper
     * before and after lets the dialog appear and any posted callback run before the next step.
     */
    private static void pickTime(ScheduleItemActivity a, int button, int hour, int minute) {
        a.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // issue 9.2
    @Test
    public void addScheduleWithPickedTimesAndModes() {
        ActivityController<ScheduleSettingActivity> list = Robolectric.buildActivity(ScheduleSettingActivity.class).setup();
        list.get().findViewById(R.id.fab_add).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        // The fab opens the item editor in add mode; the default of true would fail the check if
        // the extra were missing.
        assertFalse(open.getBooleanExtra("isEdit", true));
        ScheduleItemActivity item = Robolectric.buildActivity(ScheduleItemActivity.class, open).setup().get();
        pickTime(item, R.id.btn_start_time, 22, 30);
        pickTime(item, R.id.btn_end_time, 7, 15);
        // The on-time switch row chooses the start mode, and position 2 in its dialog is mode id
        // 3.
        item.findViewById(R.id.ll_on_time_switch).performClick();
        ((ListView) dialogView(R.id.list_view_mode)).performItemClick(null, 2, 2);
        assertEquals(app.getString(R.string.mode_extra), ((TextView) item.findViewById(R.id.tv_on_time_switch_content)).getText().toString());
        item.findViewById(R.id.icon_add).performClick();
        // Saving appends the new disabled entry, 22:30 to 07:15 with start mode 3 and end mode 1,
        // and rewrites the seeded entry without the zero padding it was stored with.
        assertEquals("false_0_0_8_0_2_1@false_22_30_7_15_3_1@", store.getValue("NEW_VALUE_1"));
        // Pausing and resuming makes the list screen reload the store, so the new entry appears.
        list.pause().resume();
        ListView lv = list(list.get(), R.id.list_view_schedule);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("22:30 - 07:15", rowText(lv, 1, R.id.schedule_time));
    }

    // issue 9.3
    @Test
    public void editChangesOnlyThatEntryAndDeleteKeepsTheOthers() {
        store.setValue("NEW_VALUE_1", "false_1_0_2_0_2_1@false_3_0_4_0_2_1@false_5_0_6_0_2_1@");
        ScheduleSettingActivity a = Robolectric.buildActivity(ScheduleSettingActivity.class).setup().get();
        ListView lv = list(a, R.id.list_view_schedule);
        // The more icon on row 1 opens the editor for index 1 in edit mode.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.icon_more).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isEdit", false));
        assertEquals(1, open.getIntExtra("modeEdit", -1));
        ScheduleItemActivity edit = Robolectric.buildActivity(ScheduleItemActivity.class, open).setup().get();
        // The on-time recovery row chooses the end mode, so only the last field of entry 1
        // changes, to 3.
        edit.findViewById(R.id.ll_on_time_recovery).performClick();
        ((ListView) dialogView(R.id.list_view_mode)).performItemClick(null, 2, 2);
        edit.findViewById(R.id.icon_add).performClick();
        assertEquals("false_1_0_2_0_2_1@false_3_0_4_0_2_3@false_5_0_6_0_2_1@", store.getValue("NEW_VALUE_1"));
        // A second editor is built from the same intent and so targets index 1 again; its delete
        // icon removes that entry and keeps entries 0 and 2 in order.
        ScheduleItemActivity delete = Robolectric.buildActivity(ScheduleItemActivity.class, open).setup().get();
        delete.findViewById(R.id.icon_delete).performClick();
        assertEquals("false_1_0_2_0_2_1@false_5_0_6_0_2_1@", store.getValue("NEW_VALUE_1"));
    }

    // issue 9.4
    @Test
    public void tappingAScheduleEnablesOnlyItAndASecondTapDisablesIt() {
        store.setValue("NEW_VALUE_1", "true_1_0_2_0_2_1@false_3_0_4_0_2_1@");
        ListView lv = list(Robolectric.buildActivity(ScheduleSettingActivity.class).setup().get(), R.id.list_view_schedule);
        // Enabling entry 1 turns off entry 0, so at most one schedule is on; tapping the enabled
        // one again leaves none on.
        lv.performItemClick(null, 1, 1);
        assertEquals("false_1_0_2_0_2_1@true_3_0_4_0_2_1@", store.getValue("NEW_VALUE_1"));
        lv.performItemClick(null, 1, 1);
        assertEquals("false_1_0_2_0_2_1@false_3_0_4_0_2_1@", store.getValue("NEW_VALUE_1"));
    }

    // issue 9.5
    @Test
    public void armedAlarmsApplyTheStartAndEndModes() {
        store.setValue("NEW_VALUE_1", "false_22_30_6_0_2_1@");
        ListView lv = list(Robolectric.buildActivity(ScheduleSettingActivity.class).setup().get(), R.id.list_view_schedule);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Nothing is armed while the only entry is disabled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Enabling the entry arms two daily alarms: request code 1 applies the start mode and code
        // 2 applies the end mode.
        lv.performItemClick(null, 0, 0);
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms.getScheduledAlarms();
        assertEquals(2, armed.size());
        // A one-minute timeout is set first, so the drop to 15000 ms from the start mode and the
        // return to 60000 ms from the end mode can both be seen.
        device.setScreenTimeout(60000);
        for (int code = 1; code <= 2; code++) {
            // Fires only the alarm whose request code matches, code 1 first and then 2, and checks
            // on every pass that each alarm repeats daily.
            for (ShadowAlarmManager.ScheduledAlarm alarm : armed) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                if (shadowOf(alarm.operation).getRequestCode() == code) alarms.fireAlarm(alarm);
            }
            // Idling lets any work posted by the fired alarm finish before device state is read.
            ShadowLooper.idleMainLooper();
            if (code == 1) {
                // Sleep Mode at the start
                assertEquals(15000, device.getScreenTimeout());
                assertEquals(0, device.getRingerMode());
                assertEquals(0, device.getAutoRotation());
            } else {
                // Normal Mode at the end
                assertEquals(60000, device.getScreenTimeout());
                assertEquals(2, device.getRingerMode());
                assertEquals(1, device.getAutoRotation());
            }
        }
        lv.performItemClick(null, 0, 0);
        // Turning the entry off again cancels both alarms.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    // issue 9.6
    @Test
    public void addButtonHidesAtFiveSchedulesAndOnScrollDown() {
        // Four entries, one short of the count at which the fab hides.
        store.setValue("NEW_VALUE_1", "false_1_0_2_0_2_1@false_1_0_2_0_2_1@false_1_0_2_0_2_1@false_1_0_2_0_2_1@");
        ActivityController<ScheduleSettingActivity> c = Robolectric.buildActivity(ScheduleSettingActivity.class).setup();
        View fab = c.get().findViewById(R.id.fab_add);
        ListView lv = list(c.get(), R.id.list_view_schedule);
        // The scroll listener is read from the ListView's private field so the test can call
        // onScroll with chosen arguments.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        // Each one-second idle lets the fab's scale animation finish before its scale is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, fab.getScaleX(), 0.01f);
        // The onScroll arguments are firstVisibleItem, visibleItemCount and totalItemCount; a
        // first visible item of 1 counts as scrolling down and hides the fab, and 0 brings it
        // back.
        scroll.onScroll(lv, 1, 3, 4);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, fab.getScaleX(), 0.01f);
        scroll.onScroll(lv, 0, 3, 4);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, fab.getScaleX(), 0.01f);

        // A fifth entry hides the fab once the list reloads on resume, with no scrolling involved.
        store.setValue("NEW_VALUE_1", store.getValue("NEW_VALUE_1") + "false_1_0_2_0_2_1@");
        c.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, fab.getScaleX(), 0.01f);
    }
}
