/*
 * Checks the settings store and helpers that the screens share. A value a screen writes is read by
 * a fresh SettingsStore, and missing keys read as the text NULL. Save modes get ids, edits and
 * deletes, and running a mode changes device settings through BatteryHelper. The ignore list keeps
 * one copy per package, and the file reader, size sort and running-state lookup are checked as
 * well. Several tests build an activity only for what it writes to the store, then read the store
 * directly.
 */
package com.smart.fast.charger101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.smart.fast.charger101.activity.BatterySaverActivity;
import com.smart.fast.charger101.activity.ScheduleSettingActivity;
import com.smart.fast.charger101.activity.SettingActivity;
import com.smart.fast.charger101.adapter.AppItem;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryHelper;
import com.smart.fast.charger101.util.BatteryUtils;
import com.smart.fast.charger101.util.SaveMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingToggledOnSettingsScreenIsReadByAnotherInstance() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.fl_skill_app).performClick();
        ShadowLooper.idleMainLooper();

        // A separate SettingsStore instance reads "true", so the click was written through to
        // storage and not only held by the activity.
        assertEquals("true", new SettingsStore(context).getString("SKILL_WHEN_TURN_OFF"));
    }

    @Test
    public void missingKeyReadsNullAndScheduleScreenSeedsIt() {
        SettingsStore store = new SettingsStore(context);
        // Absent keys come back as the literal string NULL from both getValue and getSetting, not
        // as Java null, so callers compare against that text.
        assertEquals("NULL", store.getValue("NEW_VALUE_1"));
        assertEquals("NULL", store.getSetting("NO_SUCH_KEY"));

        Robolectric.buildActivity(ScheduleSettingActivity.class).setup();

        // Building the schedule screen is enough to store this default under a key that was absent
        // before.
        assertEquals("false_00_00_08_00_2_1@", store.getValue("NEW_VALUE_1"));
    }

    @Test
    public void builtInModesOnFreshInstallAndCustomModeAddFindDelete() {
        SettingsStore store = new SettingsStore(context);
        ArrayList<SaveMode> modes = store.getSaveModes();
        // A fresh install holds exactly three built-in modes with ids 1 to 3 in that order, each
        // with removable set to the string false.
        assertEquals(3, modes.size());
        String[] names = {"Normal Mode", "Sleep Mode", "Extra Mode"};
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, modes.get(i).getId());
            assertEquals(names[i], modes.get(i).getName());
            assertEquals("false", modes.get(i).getRemovable());
        }

        int id = store.addSaveMode(new SaveMode(0, "Work", "true", "0", "1", "1", "1", "1", "0", "0", "2m", "30%"));
        // The 0 passed as id is not kept; the store hands out the next id after the three
        // built-ins, which is 4.
        assertEquals(4, id);
        assertEquals("Work", store.findModesById("4").get(0).getName());
        // findModesById and getModes both look a mode up by its id as a string.
        assertEquals("2m", store.getModes("4").get(0).getScreenTimeout());
        // BatterySaverActivity takes the last listed mode as the one just added.
        ArrayList<SaveMode> all = store.getSaveModes();
        assertEquals(4, all.get(all.size() - 1).getId());

        store.deleteSaveMode(4);
        assertTrue(store.getSaveModes("4").isEmpty());
        assertEquals(3, store.getSaveModes().size());
        // Ids follow list positions (BatterySaverActivity stores position + 1 as the mode to run).
        assertEquals(4, store.addSaveMode(new SaveMode(0, "Next", "true", "1", "1", "1", "1", "2", "1", "1", "1m", "50%")));
    }

    @Test
    public void editedModeKeepsItsIdAndNewSettings() {
        SettingsStore store = new SettingsStore(context);
        int id = store.addSaveMode(new SaveMode(0, "Work", "true", "1", "1", "1", "1", "2", "1", "1", "1m", "50%"));
        SaveMode mode = store.getModes(String.valueOf(id)).get(0);
        mode.setName("Night");
        mode.setWifi("0");
        mode.setBrightness("1000");
        store.updateSaveMode(mode);

        // A fresh store instance reads the edited name, Wi-Fi and brightness under the same id.
        SaveMode stored = new SettingsStore(context).findModesById(String.valueOf(id)).get(0);
        assertEquals("Night", stored.getName());
        assertEquals("0", stored.getWifi());
        assertEquals("1000", stored.getBrightness());
        // Built-in mode 1 still has Wi-Fi "1", so the update wrote only the edited mode.
        assertEquals("1", store.getModes("1").get(0).getWifi());
    }

    @Test
    public void startingSleepModeChangesDeviceThroughBatteryHelper() {
        BatteryHelper helper = new BatteryHelper(context);
        // The device is first set to the opposite state (Wi-Fi on, ringer mode 2, automatic
        // brightness 1), so each later assertion shows a change the mode made.
        helper.setWifiEnabled(true);
        helper.setRingerMode(2);
        helper.setAutoBrightness(1);
        assertEquals(1, helper.getBrightnessMode());
        assertTrue(helper.isWifiEnabled());

        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.list_view_save_mode)).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply).performClick();
        // Idling runs work the apply step posted to the main looper before the device state is
        // read.
        ShadowLooper.idleMainLooper();

        assertFalse(helper.isWifiEnabled());
        assertFalse(helper.isSyncEnabled());
        assertEquals(0, helper.getRingerMode());
        // Sleep Mode's 15s timeout is stored by the system in milliseconds as 15000. The store
        // records 2, Sleep Mode's id, as the mode to run.
        assertEquals(15000, helper.getScreenTimeout());
        assertEquals(0, helper.getBrightnessMode());
        assertEquals("2", new SettingsStore(context).getValue("SAVE_MODE_WILL_RUN"));
    }

    @Test
    public void ignoreListIsOneListWithoutDuplicates() {
        SettingsStore store = new SettingsStore(context);
        assertTrue(store.getIgnoreApps().isEmpty());
        store.addPackage("com.example.a");
        store.addPackage("com.example.a");
        store.addPackage("com.example.b");
        // The duplicate add left one entry. A fresh instance's getWhitelist sees the same two
        // packages that getIgnoreApps lists.
        assertEquals(2, new SettingsStore(context).getWhitelist().size());

        store.removePackage("com.example.a");
        ArrayList<String> left = store.getIgnoreApps();
        assertEquals(1, left.size());
        assertEquals("com.example.b", left.get(0));
    }

    @Test
    public void readFileGivesTextOrEmptyWhenMissing() throws Exception {
        // A missing file gives an empty string, not an exception.
        assertEquals("", BatteryUtils.readFile("/no/such/dir/batt_cable_count"));

        File file = File.createTempFile("count", ".txt");
        FileWriter writer = new FileWriter(file);
        writer.write("42\n");
        writer.close();
        // trim allows for the newline written after 42.
        assertEquals("42", BatteryUtils.readFile(file.getPath()).trim());
    }

    @Test
    public void appsSortLargestFirstAndRunningStateFollowsList() {
        ArrayList<AppItem> apps = new ArrayList<AppItem>();
        int[] sizes = {300, 9000, 40};
        for (int i = 0; i < sizes.length; i++) {
            AppItem item = new AppItem();
            item.setPackageName("pkg" + i);
            item.setSizeKb(sizes[i]);
            apps.add(item);
        }
        // The comparator puts the largest size first: 9000, 300, 40.
        Collections.sort(apps, new AppSortComparator());
        assertEquals(9000, apps.get(0).getSizeKb());
        assertEquals(40, apps.get(2).getSizeKb());

        BatteryHelper helper = new BatteryHelper(context);
        // getRunningState gives 1 for a package in the list (pkg2) and 2 for one that is absent
        // (pkg9).
        assertEquals(1, helper.getRunningState(apps, "pkg2"));
        assertEquals(2, helper.getRunningState(apps, "pkg9"));
    }
}
