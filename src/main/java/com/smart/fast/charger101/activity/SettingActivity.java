/*
 * A settings screen for a charging app: it reads stored options from SettingsStore, shows them as
 * toggle icons and labels, and repaints itself with one of six colour themes. onCreate looks up
 * the views, gives the clickable rows it looks up one shared SettingClickListener, then calls
 * refreshSettings, tintIcons and applyTheme; onResume runs refreshSettings and applyTheme again,
 * so values changed while the screen was hidden show on return. Theme colours live in static
 * fields of ActivityQC, so picking a theme here also changes the colours any other code reads from
 * ActivityQC. Stored values are strings, and several are parsed with Integer.parseInt, so a
 * non-numeric value there throws NumberFormatException. changeTheme and changeLanguage also set
 * the shared ActivityQC.recreateOnResume flag.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.widget.MyAdminReceiver;

import java.util.Locale;

/**
 * Class setting activity
 */
public class SettingActivity extends Activity {

    /**
     * The text views for the saving mode and the saving level are null-checked in
     * setSavingModeText and setSavingWhenText, so those setters do nothing until onCreate has
     * assigned them.
     */
    private TextView savingModeContentText, savingWhenContentText, batteryDoctorText, generalText, otherText, themesText, temperatureUnitText;
    // Layout
    private FrameLayout rootFrame, getProLayout, tempLayout, fastChargeLayout, saveModeLayout, skillAppLayout, themesLayout, languageLayout, rateUsLayout, shareLayout, moreAppLayout, helpLayout, backLayout,
            openNotificationToggleLayout;
    /**
     * Rows of the battery section; each is only a click target here, while its on/off state is
     * drawn by a separate ImageView.
     */
    private FrameLayout wifiOnLayout, autoStartOnLayout, autoOpenOnLayout, autoStartSaveModeLayout, savingModeContentLayout, savingWhenContentLayout, autoOpenSaveModeLayout, brightnessOnLayout;
    /**
     * screenLockLayout and screenLockButtonLayout are both given the shared click listener, so the
     * row and its toggle both report clicks.
     */
    private FrameLayout openNotificationLayout, buttonWidgetLayout, appIgnoreLayout, screenLockLayout, screenLockButtonLayout;
    // ImageView
    private ImageView wifiOnImage, brightnessOnImage, autoStartOnImage, autoOpenOnImage, autoStartSaveModeImage, autoOpenSaveModeImage;
    /**
     * refreshSettings switches each of these icons between the setting_on and setting_off
     * drawables.
     */
    ImageView openSkillAppImage, openNotificationImage, screenLockButtonImage;
    // Preferences
    SettingsStore preferences;
    // Dialog
    ChoiceDialog guideDialog;
    // ScreenLock
    DevicePolicyManager devicePolicyManager;
    /**
     * Names MyAdminReceiver as a device admin component; refreshSettings asks devicePolicyManager
     * whether that component is active and draws the screen-lock toggle from the answer.
     */
    ComponentName adminComponent;
    // Sự kiện click của toàn bộ activity
    View.OnClickListener clickListener = new SettingClickListener(this);

    /**
     * Phương thực apply theme.
     */
    public void applyTheme() {
        // THEMES is parsed as an int, and values 1 to 6 each pick a set of five colours, for
        // example "3" picks the pink set. Any other number hits default and leaves the ActivityQC
        // colours as they were, so the screen is repainted with whatever theme was last loaded.
        switch (Integer.parseInt(preferences.getValue("THEMES"))) {
            case 1:
                ActivityQC.primaryColor = getResources()
                        .getColor(R.color.color_blue_grey_1);
                ActivityQC.primaryDarkColor = getResources()
                        .getColor(R.color.color_blue_grey_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_blue_grey_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_blue_grey_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_blue_grey_5);
                break;
            case 2:
                ActivityQC.primaryColor = getResources()
                        .getColor(R.color.color_idigo_1);
                ActivityQC.primaryDarkColor = getResources()
                        .getColor(R.color.color_idigo_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_idigo_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_idigo_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_idigo_5);
                break;

            case 3:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_pink_1);
                ActivityQC.primaryDarkColor = getResources()
                        .getColor(R.color.color_pink_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_pink_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_pink_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_pink_5);

                break;

            case 4:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_deep_purole_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_deep_purole_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_deep_purole_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_deep_purole_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_deep_purole_5);
                break;
            case 5:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_cyan_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_cyan_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_cyan_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_cyan_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_cyan_5);
                break;
            case 6:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_blue_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_blue_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_blue_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_blue_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_blue_5);
                break;

            default:
                break;
        }

        // From Lollipop on, the window paints the status bar directly; below that,
        // tintStatusBarView is used instead, and it only acts from KitKat on, so older versions
        // keep the system status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The darker shade of the theme goes to the status bar, and the primary shade goes to
            // the page background below.
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else {
            // The statusBarBackground view from the layout is sized and coloured to sit under the
            // translucent status bar set up in tintStatusBarView.
            tintStatusBarView(this.findViewById(R.id.statusBarBackground),
                    ActivityQC.primaryDarkColor);
        }

        // These lines read the ActivityQC fields after the switch above has written them; moving
        // them before the switch would paint the previous theme.
        rootFrame.setBackgroundColor(ActivityQC.primaryColor);
        batteryDoctorText.setTextColor(ActivityQC.colorMid);
        generalText.setTextColor(ActivityQC.colorMid);
        otherText.setTextColor(ActivityQC.colorMid);
        // tintIcons reads ActivityQC.colorMid again, so the row icons follow the same theme as the
        // section headers.
        tintIcons();
    }

    /**
     * Phương thức apply đơn vị nhiệt độ
     *
     * @param mode : Kiểu đơn vị nhiệt độ
     */
    public void applyTemperatureUnit(int mode) {
        // Mode 1 shows Celsius; any other value, 0 or 2 alike, shows Fahrenheit.
        if (mode == 1) {
            temperatureUnitText.setText(R.string.celsius);
        } else {
            temperatureUnitText.setText(R.string.fahrenheit);
        }

        // The broadcast carries only the action NOTIFICATION_UPDATE and mode 1, not the unit
        // itself; this method stores nothing, so the caller must already have saved TEMP_UNIT for
        // a receiver to read it.
        Intent updateNotification = new Intent();
        updateNotification.setAction("NOTIFICATION_UPDATE");
        updateNotification.putExtra("NOTIFICATION_UPDATE_MODE", 1);
        sendBroadcast(updateNotification);
    }

    /**
     * Thiết lập kiểu dáng của status bar cho activity này
     *
     * @param view  view nền của status bar
     * @param color color
     */
    public void tintStatusBarView(View view, int color) {
        // FLAG_TRANSLUCENT_STATUS lets the content draw under the status bar, and the passed view
        // is then stretched to the bar's height and coloured, so it fills that strip. Below KitKat
        // this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Comes from getStatusBarHeight, which gives 0 when the system dimension cannot be
            // found, so the view is then collapsed to zero height.
            int statusBarHeight = getStatusBarHeight();
            view.getLayoutParams().height = statusBarHeight;
            view.setBackgroundColor(color);
        }
    }

    /**
     * Phương thức hiển thị saving mode text
     *
     * @param modeName : Tên chế độ save mode hiện tại
     */
    public void setSavingModeText(String modeName) {
        // Skipped while the view has not been found yet, so calling this before onCreate sets up
        // the views is harmless.
        if (savingModeContentText != null) {
            savingModeContentText.setText(modeName);
        }

    }

    /**
     * Phương thức refresh setting
     */
    public void refreshSettings() {
        // Same rule as applyTemperatureUnit, with 1 meaning Celsius and anything else Fahrenheit,
        // but without sending the notification broadcast.
        if (Integer.parseInt(preferences.getValue("TEMP_UNIT")) == 1) {
            temperatureUnitText.setText(R.string.celsius);
        } else {
            temperatureUnitText.setText(R.string.fahrenheit);
        }

        // Hiển thị các icon true false
        if (preferences.getValue("SKIP_WIFI_ON").equals("false")) {
            // Each flag is matched against the exact string "false". Any other stored text, "true"
            // included, falls to the else branch and shows the on icon.
            wifiOnImage.setImageResource(R.drawable.setting_off);
        } else {
            wifiOnImage.setImageResource(R.drawable.setting_on);
        }
        if (preferences.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
            brightnessOnImage.setImageResource(R.drawable.setting_off);
        } else {
            brightnessOnImage.setImageResource(R.drawable.setting_on);
        }
        if (preferences.getValue("AUTO_RUN_FAST_CHARGE").equals("false")) {
            autoStartOnImage.setImageResource(R.drawable.setting_off);
        } else {
            autoStartOnImage.setImageResource(R.drawable.setting_on);
        }
        if (preferences.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false")) {
            autoOpenOnImage.setImageResource(R.drawable.setting_off);
        } else {
            autoOpenOnImage.setImageResource(R.drawable.setting_on);
        }
        if (preferences.getValue("AUTO_RUN_BATTERY_SAVE").equals("false")) {
            autoStartSaveModeImage.setImageResource(R.drawable.setting_off);
        } else {
            autoStartSaveModeImage.setImageResource(R.drawable.setting_on);
        }

        // Hiển thị text của mode đang save
        if (Integer.parseInt(preferences.getValue("SAVE_MODE_WILL_RUN")) == 1) {
            // SAVE_MODE_WILL_RUN values 1, 2 and 3 are the built-in modes named from string
            // resources. Any other id is looked up through getSaveModes and the first match's name
            // is shown; if nothing matches, the normal-mode name is shown. For example "7" with
            // one stored mode named Night shows Night, and "7" with no stored mode shows the
            // normal name.
            setSavingModeText(getString(R.string.mode_normal));
        } else if (Integer.parseInt(preferences.getValue("SAVE_MODE_WILL_RUN")) == 2) {
            setSavingModeText(getString(R.string.mode_sleep));
        } else if (Integer.parseInt(preferences.getValue("SAVE_MODE_WILL_RUN")) == 3) {
            setSavingModeText(getString(R.string.mode_extra));
        } else if (preferences.getSaveModes(
                preferences.getValue("SAVE_MODE_WILL_RUN")).size() > 0) {
            // Only the first entry of the list is used, and getSaveModes is called a second time
            // here with the same id as in the size check above.
            setSavingModeText(preferences
                    .getSaveModes(preferences.getValue("SAVE_MODE_WILL_RUN")).get(0).getName());
        } else {
            setSavingModeText(getString(R.string.mode_normal));
        }
        // The stored level text is shown exactly as stored, with no unit or formatting added.
        setSavingWhenText(preferences.getValue("BATTERY_SAVE_LEVEL"));

        if (preferences.getValue("AUTO_OPEN_BATTERY_SAVE").equals("false")) {
            autoOpenSaveModeImage.setImageResource(R.drawable.setting_off);
        } else {
            autoOpenSaveModeImage.setImageResource(R.drawable.setting_on);
        }
        if (preferences.getValue("SKILL_WHEN_TURN_OFF").equals("false")) {
            openSkillAppImage.setImageResource(R.drawable.setting_off);
        } else {
            openSkillAppImage.setImageResource(R.drawable.setting_on);
        }

        if (preferences.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
            openNotificationImage.setImageResource(R.drawable.setting_off);
        } else {
            openNotificationImage.setImageResource(R.drawable.setting_on);
        }

        // Hien thi text theme
        switch (Integer.parseInt(preferences.getValue("THEMES"))) {
            // Same 1 to 6 numbering as applyTheme; a value outside that range leaves the label as
            // the layout or an earlier call set it.
            case 1:
                themesText.setText(R.string.blue_Grey);
                break;
            case 2:
                themesText.setText(R.string.idigo);
                // Writes back the number that was just parsed for this case, so the selected theme
                // stays the same; the other cases only set the label.
                preferences.setValue("THEMES", "2");
                break;
            case 3:
                themesText.setText(R.string.pink);
                break;
            case 4:
                themesText.setText(R.string.deep_purple);
                break;
            case 5:
                themesText.setText(R.string.cyan);
                break;
            case 6:
                themesText.setText(R.string.blue);
                break;
            default:
                break;
        }
        // ScreenLock
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            // Read live from DevicePolicyManager and not from the stored settings, so granting or
            // removing admin rights in system settings shows here at the next onResume.
            screenLockButtonImage.setImageResource(R.drawable.setting_on);
        } else {
            screenLockButtonImage.setImageResource(R.drawable.setting_off);
        }
    }

    /**
     * Phương thức chuyển đổi theme
     *
     * @param value Giá trị của theme muốn chuyển
     */
    public void changeTheme(int value) {
        // Choosing the theme already stored does nothing at all: no write, no repaint and no
        // recreate flag. A value that differs but is outside 1 to 6 skips the switch, yet still
        // sets the flag and repaints with the old colours.
        if (Integer.parseInt(preferences.getValue("THEMES")) != value) {
            switch (value) {
                case 1:
                    themesText.setText(R.string.blue_Grey);
                    // Saved before the colours are set, so applyTheme at the end re-reads this
                    // same value and picks the same colour set again.
                    preferences.setValue("THEMES", "1");
                    ActivityQC.primaryColor = getResources()
                            .getColor(R.color.color_blue_grey_1);
                    ActivityQC.primaryDarkColor = getResources().getColor(
                            R.color.color_blue_grey_2);
                    ActivityQC.colorMid = getResources().getColor(
                            R.color.color_blue_grey_3);
                    ActivityQC.colorDeep = getResources().getColor(
                            R.color.color_blue_grey_4);
                    ActivityQC.colorAccent = getResources().getColor(
                            R.color.color_blue_grey_5);
                    break;
                case 2:
                    themesText.setText(R.string.idigo);
                    preferences.setValue("THEMES", "2");
                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_idigo_1);
                    ActivityQC.primaryDarkColor = getResources().getColor(
                            R.color.color_idigo_2);
                    ActivityQC.colorMid = getResources().getColor(
                            R.color.color_idigo_3);
                    ActivityQC.colorDeep = getResources().getColor(
                            R.color.color_idigo_4);
                    ActivityQC.colorAccent = getResources().getColor(
                            R.color.color_idigo_5);
                    break;
                case 3:
                    themesText.setText(R.string.pink);
                    preferences.setValue("THEMES", "3");
                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_pink_1);
                    ActivityQC.primaryDarkColor = getResources().getColor(
                            R.color.color_pink_2);
                    ActivityQC.colorMid = getResources().getColor(
                            R.color.color_pink_3);
                    ActivityQC.colorDeep = getResources().getColor(
                            R.color.color_pink_4);
                    ActivityQC.colorAccent = getResources().getColor(
                            R.color.color_pink_5);
                    break;
                case 4:
                    themesText.setText(R.string.deep_purple);
                    preferences.setValue("THEMES", "4");
                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_deep_purole_1);
                    ActivityQC.primaryDarkColor = getResources().getColor(
                            R.color.color_deep_purole_2);
                    ActivityQC.colorMid = getResources().getColor(
                            R.color.color_deep_purole_3);
                    ActivityQC.colorDeep = getResources().getColor(
                            R.color.color_deep_purole_4);
                    ActivityQC.colorAccent = getResources().getColor(
                            R.color.color_deep_purole_5);
                    break;
                case 5:
                    themesText.setText(R.string.cyan);
                    preferences.setValue("THEMES", "5");
                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_cyan_1);
                    ActivityQC.primaryDarkColor = getResources().getColor(
                            R.color.color_cyan_2);
                    ActivityQC.colorMid = getResources().getColor(
                            R.color.color_cyan_3);
                    ActivityQC.colorDeep = getResources().getColor(
                            R.color.color_cyan_4);
                    ActivityQC.colorAccent = getResources().getColor(
                            R.color.color_cyan_5);
                    break;
                case 6:
                    themesText.setText(R.string.blue);
                    preferences.setValue("THEMES", "6");
                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_blue_1);
                    ActivityQC.primaryDarkColor = getResources().getColor(
                            R.color.color_blue_2);
                    ActivityQC.colorMid = getResources().getColor(
                            R.color.color_blue_3);
                    ActivityQC.colorDeep = getResources().getColor(
                            R.color.color_blue_4);
                    ActivityQC.colorAccent = getResources().getColor(
                            R.color.color_blue_5);
                    break;
                default:
                    break;
            }
            // Sets the shared static flag in ActivityQC after a real change; this class only sets
            // it and never reads it.
            ActivityQC.recreateOnResume = true;
            // applyTheme re-reads THEMES, repeats the colour assignments from the stored value,
            // and repaints the status bar, background, section headers and icons of this screen
            // right away.
            applyTheme();
        }
    }

    /**
     * Phương thức hiển thị mức pin bắt đầu save mode
     *
     * @param level : Level cần save theo
     */
    public void setSavingWhenText(String level) {
        // Skipped while the view is still null, and the level text is shown as given.
        if (savingWhenContentText != null) {
            savingWhenContentText.setText(level);
        }
    }

    /**
     * Phương thức đổi màu các icon theo theme
     */
    public void tintIcons() {
        ((ImageView) findViewById(R.id.img_get_pro)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_fast_charge)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_save_mode)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_themes)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_app_ignore)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_skill_app)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_language)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_button_widget)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_rate_us)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_share)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_more_app)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_help)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_temp)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_notification)).setColorFilter(ActivityQC.colorMid);
        ((ImageView) findViewById(R.id.img_screen_lock)).setColorFilter(ActivityQC.colorMid);
    }

    /**
     * Phương thức thay đổi ngôn ngữ
     *
     * @param newLang : The new lang
     */
    public void changeLanguage(String newLang) {
        // Only the base context's resources and the process default locale change here; views
        // already on screen keep their old strings until the recreate call below rebuilds them.
        applyLanguage(getBaseContext(), newLang);
        // recreate() then rebuilds this screen so every string is loaded again. The choice is not
        // persisted here. The recreateOnResume flag below is still set, because recreate() does
        // not end this method.
        recreate();

        ActivityQC.recreateOnResume = true;
    }

    /**
     * Sets the locale of the app's resources; ActivityQC applies the stored LANGUAGE with it at
     * start.
     */
    public static void applyLanguage(Context base, String newLang) {
        // Change locale settings in the app.
        DisplayMetrics dm = base.getResources().getDisplayMetrics();
        // The new Configuration carries only the locale. Locale.setDefault changes the default for
        // the whole process, and updateConfiguration applies it to the base context's resources.
        Configuration conf = new Configuration();
        // The string is used as a language code with no country, so for example "en" gives a
        // Locale with an empty country part.
        conf.locale = new Locale(newLang);
        Locale.setDefault(conf.locale);
        base.getResources().updateConfiguration(conf, dm);
    }

    /**
     * Phương thức lấy chiều cao của status bar
     *
     * @return Trả về chiều cao của status bar
     */
    public int getStatusBarHeight() {
        int result = 0;
        // The status bar height is looked up by name among the platform's own dimensions;
        // getIdentifier returns 0 when the name is not found.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // A zero id means the lookup failed, so the result stays 0 and no pixel size is read.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent to a caller that started this screen for a
        // result. setResult has to come before super.onBackPressed, which finishes the activity.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        // Replaces the default exit animation; it must be called right after the finish that
        // super.onBackPressed triggers to take effect.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because every findViewById below looks in it.
        this.setContentView(R.layout.setting_activity);
        // Khởi tạo preferences
        preferences = new SettingsStore(getApplicationContext());
        // Khởi tạo ScreenLock
        devicePolicyManager = (DevicePolicyManager) getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        // Built from this activity and MyAdminReceiver, and compared with the active admins in
        // refreshSettings.
        adminComponent = new ComponentName(this, MyAdminReceiver.class);

        /* Init layout */
        rootFrame = (FrameLayout) findViewById(R.id.frameview);
        // The upper rows found here are given the shared listener a few lines below.
        getProLayout = (FrameLayout) findViewById(R.id.fl_get_pro);
        tempLayout = (FrameLayout) findViewById(R.id.fl_temp);
        fastChargeLayout = (FrameLayout) findViewById(R.id.fl_fast_charge);
        saveModeLayout = (FrameLayout) findViewById(R.id.fl_save_mode);
        skillAppLayout = (FrameLayout) findViewById(R.id.fl_skill_app);
        openNotificationLayout = (FrameLayout) findViewById(R.id.fl_open_notification);
        buttonWidgetLayout = (FrameLayout) findViewById(R.id.fl_button_widget);
        appIgnoreLayout = (FrameLayout) findViewById(R.id.fl_app_ignore);
        themesLayout = (FrameLayout) findViewById(R.id.fl_themes);
        languageLayout = (FrameLayout) findViewById(R.id.fl_language);
        rateUsLayout = (FrameLayout) findViewById(R.id.fl_rate_us);
        shareLayout = (FrameLayout) findViewById(R.id.fl_share);
        moreAppLayout = (FrameLayout) findViewById(R.id.fl_more_app);
        helpLayout = (FrameLayout) findViewById(R.id.fl_help);
        screenLockLayout = (FrameLayout) findViewById(R.id.fl_screen_lock);
        screenLockButtonLayout = (FrameLayout) findViewById(R.id.fl_screen_lock_btn);

        temperatureUnitText = (TextView) findViewById(R.id.tv_temperature_unit);
        themesText = (TextView) findViewById(R.id.tv_themes);
        // The back icon is a FrameLayout and is given the same shared listener as the rows.
        backLayout = (FrameLayout) findViewById(R.id.icon_back);

        // Set sự kiện click cho lần layout trên
        getProLayout.setOnClickListener(clickListener);
        // Every row in this group goes through the same listener, so the listener has to tell rows
        // apart by the clicked view.
        tempLayout.setOnClickListener(clickListener);
        fastChargeLayout.setOnClickListener(clickListener);
        saveModeLayout.setOnClickListener(clickListener);
        skillAppLayout.setOnClickListener(clickListener);
        openNotificationLayout.setOnClickListener(clickListener);
        buttonWidgetLayout.setOnClickListener(clickListener);
        appIgnoreLayout.setOnClickListener(clickListener);
        themesLayout.setOnClickListener(clickListener);
        languageLayout.setOnClickListener(clickListener);
        rateUsLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        moreAppLayout.setOnClickListener(clickListener);
        helpLayout.setOnClickListener(clickListener);
        screenLockLayout.setOnClickListener(clickListener);
        screenLockButtonLayout.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);

        // Both must be found before refreshSettings runs below, or the null checks in
        // setSavingModeText and setSavingWhenText would skip the text.
        savingModeContentText = (TextView) findViewById(R.id.tv_saving_mode_content);
        savingWhenContentText = (TextView) findViewById(R.id.tv_saving_when_content);

        /* Init layout */
        wifiOnLayout = (FrameLayout) findViewById(R.id.ll_wifi_on);
        brightnessOnLayout = (FrameLayout) findViewById(R.id.ll_brightness_on);
        autoStartOnLayout = (FrameLayout) findViewById(R.id.ll_auto_start_on);
        autoOpenOnLayout = (FrameLayout) findViewById(R.id.ll_auto_open_on);
        autoStartSaveModeLayout = (FrameLayout) findViewById(R.id.ll_auto_start_save_mode);
        savingModeContentLayout = (FrameLayout) findViewById(R.id.ll_saving_mode_content);
        savingWhenContentLayout = (FrameLayout) findViewById(R.id.ll_saving_when_content);
        autoOpenSaveModeLayout = (FrameLayout) findViewById(R.id.ll_auto_open_save_mode_on);

        // Khởi tạo image view
        wifiOnImage = (ImageView) findViewById(R.id.img_wifi_on);
        brightnessOnImage = (ImageView) findViewById(R.id.img_brightness_on);
        autoStartOnImage = (ImageView) findViewById(R.id.img_auto_start_on);
        autoOpenOnImage = (ImageView) findViewById(R.id.img_auto_open_on);
        autoStartSaveModeImage = (ImageView) findViewById(R.id.img_auto_start_save_mode);
        autoOpenSaveModeImage = (ImageView) findViewById(R.id.img_auto_open_save_mode_on);
        openSkillAppImage = (ImageView) findViewById(R.id.img_open_skill_app);
        openNotificationImage = (ImageView) findViewById(R.id.img_open_notification);
        screenLockButtonImage = (ImageView) findViewById(R.id.img_screen_lock_btn);

        // Nút bật tắt notification
        openNotificationToggleLayout = (FrameLayout) findViewById(R.id.fl_open_notification_btn_on_off);
        // The notification on/off button has the same listener as its row fl_open_notification, so
        // both can report a click.
        openNotificationToggleLayout.setOnClickListener(clickListener);
        // Set sự kiện click cho lần layout dưới
        wifiOnLayout.setOnClickListener(clickListener);
        brightnessOnLayout.setOnClickListener(clickListener);
        autoStartOnLayout.setOnClickListener(clickListener);
        autoOpenOnLayout.setOnClickListener(clickListener);
        autoStartSaveModeLayout.setOnClickListener(clickListener);
        savingModeContentLayout.setOnClickListener(clickListener);
        savingWhenContentLayout.setOnClickListener(clickListener);
        // The lower rows are registered after their layouts are found above; the ImageViews inside
        // them are not clickable by themselves here.
        autoOpenSaveModeLayout.setOnClickListener(clickListener);

        // Khởi tạo textView
        batteryDoctorText = (TextView) findViewById(R.id.tv_battery_doctor);
        // These three section headers are recoloured with colorMid in applyTheme, so they must be
        // found before applyTheme runs below.
        generalText = (TextView) findViewById(R.id.tv_general);
        otherText = (TextView) findViewById(R.id.tv_other);

        // refreshSettings needs preferences, devicePolicyManager and every view found above.
        // tintIcons runs with whatever colours ActivityQC already holds, and applyTheme then loads
        // the stored theme and calls tintIcons again.
        refreshSettings();
        tintIcons();
        applyTheme();

        // Phương thức kiểm tra mở lần đầu tiên
        if (preferences.getValue("FIRST_SHOW").equals("true")) {
            // Khởi tạo mở lần đầu
            preferences.setValue("FIRST_SHOW", "false");
            // FIRST_SHOW is set to "false" before the guide dialog opens, so the guide shows once
            // only, and only when the stored value is exactly "true".
            guideDialog = new ChoiceDialog(SettingActivity.this);
            guideDialog.showGuide();
        }

        // Font chữ

        Typeface fontLight = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
        // Fonts are loaded from the app's assets on each onCreate. The regular face goes to the
        // title and the three section headers, and the light face goes to the row titles and
        // descriptions.
        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");

        // One TextView variable is reused for each lookup; each id must exist in setting_activity,
        // or setTypeface is called on null.
        TextView tv = (TextView) findViewById(R.id.title_name);
        tv.setTypeface(font);
        tv = (TextView) findViewById(R.id.tv_battery_doctor);
        tv.setTypeface(font);
        tv = (TextView) findViewById(R.id.tv_general);
        tv.setTypeface(font);
        tv = (TextView) findViewById(R.id.tv_other);
        tv.setTypeface(font);

        tv = (TextView) findViewById(R.id.tv_get_pro_name);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_get_pro);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_fast_charge_extends);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_skip_wifi_on);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_turn_auto_brightness_on);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_auto_start);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_auto_open_app);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_mode_name_battery_save);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_auto_run_save_mode_content);
        tv.setTypeface(fontLight);

        tv = (TextView) findViewById(R.id.tv_saving_mode_title);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_saving_mode_content);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_saving_when_content);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_saving_when_title);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_auto_open_save_mode_content);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_skill_app);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_skill_app_content);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_app_ignore);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_app_ignore_content);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_show_notifi);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_show_notifi_content);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_boost_widget);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_boost_widget_content);
        tv.setTypeface(fontLight);

        tv = (TextView) findViewById(R.id.tv_temperature);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_temperature_unit);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_theme);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_themes);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_language_name);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_language);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_rate);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_rate_us);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_share_name);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_share);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_more_app_name);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_more_app);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_help_name);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_help);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_screen_lock);
        tv.setTypeface(fontLight);
        tv = (TextView) findViewById(R.id.tv_screen_lock_content);
        tv.setTypeface(fontLight);

    }

    @Override
    public void onDestroy() {
        // Only calls the superclass; this activity keeps no resources that need releasing here.
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // Only calls the superclass; settings are written by the methods that change them, not on
        // pause.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads every stored value and the device admin state each time the screen returns to
        // the front, so changes made elsewhere show. On first start this repeats the refresh and
        // theme work that onCreate has just done.
        refreshSettings();
        // Runs after refreshSettings, so the theme label and the colours come from the same stored
        // THEMES value.
        applyTheme();
    }
}
