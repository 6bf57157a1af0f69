/*
 * Drives each dialog the app opens from its screens and checks what a button press stores and
 * shows. Dialogs are reached only through ShadowDialog.getLatestDialog, so view and tap act on the
 * most recently shown dialog. A test must therefore open the right dialog before tapping an id in
 * it. Stored results are read back by key from the shared SettingsStore. Some tests change the
 * default locale and the static ActivityQC.recreateOnResume, so restore resets both after every
 * test, and later tests start in English with the flag off.
 */
package com.smart.fast.charger101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.fast.charger101.activity.AddModeActivity;
import com.smart.fast.charger101.activity.BatterySaverActivity;
import com.smart.fast.charger101.activity.CleanJunkActivity;
import com.smart.fast.charger101.activity.SaveModeSettingActivity;
import com.smart.fast.charger101.activity.ScheduleItemActivity;
import com.smart.fast.charger101.activity.SettingActivity;
import com.smart.fast.charger101.activity.UnplugActivity;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.SaveMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore(app);

    @After
    public void restore() {
        Locale.setDefault(Locale.US);
        // The flag is static, so a value left behind would carry into the next test run in the
        // same JVM.
        ActivityQC.recreateOnResume = false;
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static View view(int id) {
        // Returns null when the id is not in the latest dialog; tap then fails with a
        // NullPointerException.
        return latest().findViewById(id);
    }

    private static void tap(int id) {
        view(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // 1: shown once on the main screen; its button opens the unplug-alarm set-up
    @Test
    public void newFeatureDialogShowsOnceAndOpensUnplugSetUp() {
        ActivityQC qc = Robolectric.buildActivity(ActivityQC.class).setup().get();
        Dialog feature = latest();
        // Showing the dialog also writes new_featrue_clicked to ActivityQC's preferences file,
        // which is what keeps it from showing again.
        assertTrue(app.getSharedPreferences(ActivityQC.preferencesName, Context.MODE_PRIVATE)
                .getBoolean("new_featrue_clicked", false));
        tap(R.id.btn_unplug);
        Intent unplug = shadowOf(qc).getNextStartedActivity();
        assertEquals(UnplugActivity.class.getName(), unplug.getComponent().getClassName());
        // The unplug button starts UnplugActivity with MODE 1 and dismisses the feature dialog.
        assertEquals(1, unplug.getIntExtra("MODE", 0));
        assertFalse(feature.isShowing());
        Robolectric.buildActivity(ActivityQC.class).setup();
        // A second main screen shows no new dialog: the latest is still the first one, so the
        // stored flag suppressed it.
        assertSame(feature, latest());
    }

    // 2: tips 1-4, back hidden on 1, next hidden on 4
    @Test
    public void tipsPageForwardAndBack() {
        ActivityQC qc = Robolectric.buildActivity(ActivityQC.class).setup().get();
        qc.findViewById(R.id.ll_btn_charging_tip).performClick();
        TextView title = (TextView) view(R.id.tv_tip_title);
        View back = view(R.id.ll_tip_previous), next = view(R.id.ll_tip_next);
        assertEquals(View.GONE, back.getVisibility());
        for (int i = 0; i < 3; i++) next.performClick();
        // Three next taps move from tip 1 to tip 4. The fourth title is the
        // healthy_charging_tips_3 string because the first tip's string has no suffix.
        assertEquals(app.getString(R.string.healthy_charging_tips_3), title.getText().toString());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        // Three back taps return to the first tip, where back hides again and next shows.
        for (int i = 0; i < 3; i++) back.performClick();
        assertEquals(app.getString(R.string.healthy_charging_tips), title.getText().toString());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        tap(R.id.btn_close);
        assertFalse(latest().isShowing());
    }

    // 3: back on the main screen: close, rate, later; after "later" back just closes
    @Test
    public void exitDialogClosesRatesOrPostpones() {
        ActivityQC qc = Robolectric.buildActivity(ActivityQC.class).setup().get();
        // Back opens the exit dialog instead of leaving. Close finishes the activity and
        // NEW_VALUE_2 reads "show" afterwards.
        qc.onBackPressed();
        tap(R.id.btn_close);
        assertTrue(qc.isFinishing());
        assertEquals("show", store.getValue("NEW_VALUE_2"));

        qc.onBackPressed();
        tap(R.id.btn_rate);
        // Rate stores "true" and starts a view of the app's Play Store page by its package id.
        assertEquals("true", store.getValue("NEW_VALUE_2"));
        assertEquals("https://play.google.com/store/apps/details?id=com.smart.fast.charger101",
                shadowOf(qc).getNextStartedActivity().getDataString());

        // Puts the value back to "show" so back opens the dialog again for the third button.
        store.setValue("NEW_VALUE_2", "show");
        qc.onBackPressed();
        tap(R.id.btn_later);
        assertEquals("hide", store.getValue("NEW_VALUE_2"));
        // Later stores "hide" and a TEMP_REMINDER_LEVEL of 2. With "hide" stored, back opens no
        // dialog, so the latest dialog stays the same object.
        assertEquals("2", store.getValue("TEMP_REMINDER_LEVEL"));
        Dialog last = latest();
        qc.onBackPressed();
        assertSame(last, latest());
    }

    // 4: the guide on the first settings visit, the widget info from its row; each button closes
    @Test
    public void guideAndWidgetDialogsClose() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog guide = latest();
        // The first visit shows the guide and stores FIRST_SHOW as "false".
        assertEquals("false", store.getValue("FIRST_SHOW"));
        tap(R.id.btn_ok);
        assertFalse(guide.isShowing());
        a.findViewById(R.id.fl_button_widget).performClick();
        // The widget row opens a different dialog from the guide, and its ok button closes it.
        assertNotSame(guide, latest());
        tap(R.id.btn_ok);
        assertFalse(latest().isShowing());
    }

    // 5: both units take effect while the app is in English
    @Test
    public void temperatureUnitWorksInEnglish() {
        Locale.setDefault(Locale.US);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.fl_temp).performClick();
        tap(R.id.tv_fahrenheit);
        // Fahrenheit is stored as "2" and Celsius as "1", and the unit label on the screen follows
        // each pick.
        assertEquals("2", store.getValue("TEMP_UNIT"));
        assertEquals(app.getString(R.string.fahrenheit), text(a, R.id.tv_temperature_unit));
        a.findViewById(R.id.fl_temp).performClick();
        tap(R.id.tv_celsius);
        assertEquals("1", store.getValue("TEMP_UNIT"));
        assertEquals(app.getString(R.string.celsius), text(a, R.id.tv_temperature_unit));
        assertFalse(latest().isShowing());
    }

    // 6: themes 1-5 by their rows, 6 by BlueThemeClickListener
    @Test
    public void everyThemeRowAppliesItsTheme() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.tv_theme_1, R.id.tv_theme_2, R.id.tv_theme_3, R.id.tv_theme_4, R.id.tv_theme_5, R.id.tv_theme_6};
        int[] names = {R.string.blue_Grey, R.string.idigo, R.string.pink, R.string.deep_purple, R.string.cyan, R.string.blue};
        // Goes from row 6 down to row 1, reopening the dialog each time. THEMES stores the 1-based
        // row number, so tv_theme_6 stores "6" and shows the blue name.
        for (int i = rows.length - 1; i >= 0; i--) {
            a.findViewById(R.id.fl_themes).performClick();
            tap(rows[i]);
            assertEquals("" + (i + 1), store.getValue("THEMES"));
            assertEquals(app.getString(names[i]), text(a, R.id.tv_themes));
            assertFalse(latest().isShowing());
        }
    }

    // 7: the language in use is skipped; "Other" stores N/A; another language switches the locale
    @Test
    public void languageDialogSkipsTheLanguageInUse() {
        Locale.setDefault(Locale.US);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.fl_language).performClick();
        tap(R.id.tv_language_en);
        // Picking English while the locale is already English stores nothing: LANGUAGE still reads
        // NULL, the missing-key value, and the dialog closes.
        assertEquals("NULL", store.getValue("LANGUAGE"));
        assertFalse(latest().isShowing());
        a.findViewById(R.id.fl_language).performClick();
        tap(R.id.tv_language_none);
        // Other stores "N/A" and leaves the default locale in English.
        assertEquals("N/A", store.getValue("LANGUAGE"));
        assertEquals("en", Locale.getDefault().getLanguage());
        a.findViewById(R.id.fl_language).performClick();
        tap(R.id.tv_language_de);
        assertEquals("de", store.getValue("LANGUAGE"));
        // German stores "de" and changes Locale's default, which restore resets to US after the
        // test.
        assertEquals("de", Locale.getDefault().getLanguage());
    }

    // a picked language shows on the re-created screen
    @Test
    public void pickedLanguageShowsOnTheRecreatedSettingsScreen() {
        // This test does not set US first, so it saves whatever locale was in place and puts it
        // back in finally.
        Locale before = Locale.getDefault();
        try {
            ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
            c.get().findViewById(R.id.fl_language).performClick();
            tap(R.id.tv_language_fr);
            // Idling runs the screen update posted after the pick. The title is then read through
            // c.get(), the current instance, and must be in French.
            ShadowLooper.idleMainLooper();
            assertEquals("Paramètres", text(c.get(), R.id.title_name));
        } finally {
            Locale.setDefault(before);
        }
    }

    // 8 and 9: every level; a custom mode confirmed after a cancel; both dialogs close
    @Test
    public void savingWhenAndSavingModeDialogs() {
        // The custom mode makes the list four rows long, the custom one last at position 3.
        int id = store.addSaveMode(new SaveMode(0, "Trip", "true", "1", "1", "1", "1", "2", "1", "1", "1m", "50%"));
        SaveModeSettingActivity a = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();
        int[] levels = {10, 15, 20, 30};
        for (int level : levels) {
            a.findViewById(R.id.ll_saving_when_content).performClick();
            // Each level row's id is built as tv_level_ plus the number and looked up by name. The
            // value is stored and shown with a percent sign, so 20 becomes 20%.
            tap(getId("tv_level_" + level));
            assertEquals(level + "%", store.getValue("BATTERY_SAVE_LEVEL"));
            assertEquals(level + "%", text(a, R.id.tv_saving_when_content));
        }
        a.findViewById(R.id.ll_saving_mode_content).performClick();
        Dialog list = latest();
        ListView lv = (ListView) view(R.id.list_view_mode);
        assertEquals(4, lv.getAdapter().getCount());
        lv.performItemClick(null, 3, 3);
        // After the list click, the latest dialog shows the picked mode's name, Trip.
        assertEquals("Trip", ((TextView) view(R.id.tv_mode_name)).getText().toString());
        tap(R.id.btn_cancel);
        // Cancel closes only the confirmation: the mode to run stays "1" and the list dialog is
        // still showing.
        assertEquals("1", store.getValue("SAVE_MODE_WILL_RUN"));
        assertTrue(list.isShowing());
        lv.performItemClick(null, 3, 3);
        tap(R.id.btn_ok);
        // Ok stores the custom mode's id as the mode to run, shows its name and closes both
        // dialogs.
        assertEquals("" + id, store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals("Trip", text(a, R.id.tv_saving_mode_content));
        assertFalse(list.isShowing());
        assertFalse(latest().isShowing());
    }

    private int getId(String name) {
        // Looks an id up by its resource name; an unknown name gives 0, which view cannot find.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    // 10: the mode dialog shows the mode's settings; cancel applies nothing
    @Test
    public void modeDialogShowsSettingsAndCancelAppliesNothing() {
        BatterySaverActivity a = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        ((ListView) a.findViewById(R.id.list_view_save_mode)).performItemClick(null, 1, 1);
        // Position 1 is Sleep Mode. Its settings text spells out the values, such as Wi-Fi off,
        // Silent ringer and a 15s timeout.
        assertEquals("Sleep Mode", ((TextView) view(R.id.tv_mode_name)).getText().toString());
        String settings = ((TextView) view(R.id.tv_mode_settings)).getText().toString();
        assertTrue(settings, settings.contains("Wi-Fi: " + app.getString(R.string.off)));
        assertTrue(settings, settings.contains("Ringer mode: Silent"));
        assertTrue(settings, settings.contains("Screen timeout: 15s"));
        tap(R.id.btn_cancel);
        assertFalse(latest().isShowing());
        // Cancel closes the dialog without starting the mode, so SAVE_IS_RUNNING stays "false".
        assertEquals("false", store.getValue("SAVE_IS_RUNNING"));
    }

    // 12: the current mode is the marked row
    @Test
    public void scheduleModeDialogMarksTheCurrentMode() {
        // The schedule value is stored before the screen is built, so the screen reads it on
        // start.
        store.setValue("NEW_VALUE_1", "false_0_0_8_0_2_1@");
        ScheduleItemActivity a = Robolectric.buildActivity(ScheduleItemActivity.class).setup().get();
        a.findViewById(R.id.ll_on_time_recovery).performClick();
        ListView lv = (ListView) view(R.id.list_view_mode);
        int gray = app.getResources().getColor(R.color.color_text_gray);
        for (int i = 0; i < 3; i++) {
            ImageView check = (ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.icon_image_check);
            // recovery mode starts as 1, Normal Mode
            int expected = i == 0 ? ActivityQC.colorMid : gray;
            // The current mode's check icon is tinted with ActivityQC.colorMid and the others
            // gray, each as an SRC_ATOP filter; PorterDuffColorFilter compares by color and mode.
            assertEquals(new PorterDuffColorFilter(expected, PorterDuff.Mode.SRC_ATOP), check.getColorFilter());
        }
        lv.performItemClick(null, 1, 1);
        assertFalse(latest().isShowing());
        // Picking position 1 closes the dialog and shows the sleep mode's name as the recovery
        // mode.
        assertEquals(app.getString(R.string.mode_sleep), text(a, R.id.tv_on_time_recovery_content));
    }

    // 13: each timeout row reaches AddModeActivity.setTimeout
    @Test
    public void everyTimeoutRowSetsItsValue() {
        AddModeActivity a = Robolectric.buildActivity(AddModeActivity.class).setup().get();
        String[] ids = {"15s", "30s", "1", "2", "5", "10", "30"};
        // Row ids use a short form, so fl_timeout_1 is one minute, while the shown value adds the
        // unit, 1m. The seconds rows keep their s in both.
        String[] values = {"15s", "30s", "1m", "2m", "5m", "10m", "30m"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(R.id.ll_mode_timeout).performClick();
            tap(getId("fl_timeout_" + ids[i]));
            assertEquals(values[i], text(a, R.id.tv_mode_timeout_content));
            assertFalse(latest().isShowing());
        }
    }

    // 14: cancel keeps the selected junk, delete removes it
    @Test
    public void deleteFilesDialogCancelsOrDeletes() throws Exception {
        File junk = new File(app.getCacheDir(), "junk.tmp");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        CleanJunkActivity a = Robolectric.buildActivity(CleanJunkActivity.class).setup().get();
        // Polls up to 30 times, about 3 seconds of sleeps, until the scan has put the delete
        // button on screen. If it never appears the loop just ends and the click below throws.
        for (int i = 0; i < 30 && a.findViewById(R.id.btn_delete_junk) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        a.findViewById(R.id.btn_delete_junk).performClick();
        tap(R.id.btn_cancel);
        // Cancel closes the dialog and the 2048-byte file stays; only the delete button removes
        // it.
        assertTrue(junk.exists());
        a.findViewById(R.id.btn_delete_junk).performClick();
        tap(R.id.btn_delete);
        assertFalse(junk.exists());
        assertFalse(latest().isShowing());
    }
}
