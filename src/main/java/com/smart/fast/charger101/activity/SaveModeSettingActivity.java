/*
 * Shows three battery-saving settings read from SettingsStore: whether saving starts
 * automatically, which save mode runs, and the level it runs at. onCreate creates the store, then
 * calls findViews, applyStyle and updateViews in that order, because styling needs the bound frame
 * view and the update needs the store and text views. The back button and the three rows share one
 * SaveModeSettingClickListener holding this activity. The public setModeText and setSaveLevelText
 * methods set the two summary texts. Back always returns RESULT_OK to the caller.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;

public class SaveModeSettingActivity extends Activity {

    SettingsStore settingsStore;
    ImageView autoStartIcon;
    private LinearLayout backButton;
    private FrameLayout frameLayout;
    ChoiceDialog saveModeHelper;
    private FrameLayout autoStartRow;
    private FrameLayout modeContentRow;
    private FrameLayout whenContentRow;
    private TextView modeContentText;
    private TextView whenContentText;
    /**
     * Built during construction with this activity, before any view exists.
     */
    View.OnClickListener clickListener = new SaveModeSettingClickListener(this);

    /**
     * Needs frameLayout from findViews. Its colors come from the static ActivityQC theme.
     */
    public void applyStyle() {
        Typeface robotoLight = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");

        ((TextView) findViewById(R.id.tv_auto_run_save_mode_content)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.tv_saving_mode_title)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.tv_saving_mode_content)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.tv_saving_when_content)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.tv_saving_when_title)).setTypeface(robotoLight);
        ((TextView) findViewById(R.id.title_name)).setTypeface(robotoRegular);

        // Lollipop and later color the real status bar; older versions tint a placeholder view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else {
            applyStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }

        frameLayout.setBackgroundColor(ActivityQC.primaryColor);
    }

    public void setModeText(String modeName) {
        modeContentText.setText(modeName);
    }

    /**
     * Only used before Lollipop and does nothing below KitKat. It sizes the placeholder to the
     * status bar height.
     */
    public void applyStatusBarTint(View statusBarView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusBarHeight;
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Returns 0 when the platform dimension is absent.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setSaveLevelText(String levelText) {
        whenContentText.setText(levelText);
    }

    /**
     * Only the back button and the three rows receive the listener. The two texts and the icon are
     * changed through other methods.
     */
    public void findViews() {

        frameLayout = (FrameLayout) findViewById(R.id.frameview);

        backButton = (LinearLayout) findViewById(R.id.icon_back);

        autoStartRow = (FrameLayout) findViewById(R.id.ll_auto_start_save_mode);
        modeContentRow = (FrameLayout) findViewById(R.id.ll_saving_mode_content);
        whenContentRow = (FrameLayout) findViewById(R.id.ll_saving_when_content);

        modeContentText = (TextView) findViewById(R.id.tv_saving_mode_content);
        whenContentText = (TextView) findViewById(R.id.tv_saving_when_content);
        autoStartIcon = (ImageView) findViewById(R.id.img_auto_start_save_mode);

        backButton.setOnClickListener(clickListener);

        autoStartRow.setOnClickListener(clickListener);
        modeContentRow.setOnClickListener(clickListener);
        whenContentRow.setOnClickListener(clickListener);
    }

    /**
     * SAVE_MODE_WILL_RUN is parsed as an int in each branch, so a non-numeric value throws
     * NumberFormatException. Ids 1, 2 and 3 name the built-in modes. Any other id is passed as a
     * string to getSaveModes, and the first entry returned supplies the name, so at least one
     * entry must exist for that id. The save level is shown exactly as stored.
     */
    public void updateViews() {

        // Update auto start savemode icon
        if (settingsStore.getSetting("AUTO_RUN_BATTERY_SAVE").equals("false")) {
            // Only the exact value false changes the icon; otherwise it keeps the drawable set in
            // the layout.
            autoStartIcon.setImageResource(R.drawable.setting_off);
        }

        // Update saving mode text
        if (Integer.parseInt(settingsStore.getSetting("SAVE_MODE_WILL_RUN")) == 1) {
            setModeText(getString(R.string.mode_normal));
        } else if (Integer.parseInt(settingsStore.getSetting("SAVE_MODE_WILL_RUN")) == 2) {
            setModeText(getString(R.string.mode_sleep));
        } else if (Integer.parseInt(settingsStore.getSetting("SAVE_MODE_WILL_RUN")) == 3) {
            setModeText(getString(R.string.mode_extra));
        } else {
            // Mode name of a customized save mode
            setModeText(settingsStore.getSaveModes(settingsStore.getSetting("SAVE_MODE_WILL_RUN")).get(0).getName());
        }
        // Update save level text
        setSaveLevelText(settingsStore.getSetting("BATTERY_SAVE_LEVEL"));
    }

    @Override
    public void onBackPressed() {

        // Set before super.onBackPressed finishes the activity, so the caller receives RESULT_OK
        // with an empty intent whether or not anything changed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_mode_setting_activity);

        // Must exist before updateViews, which reads every setting through it.
        settingsStore = new SettingsStore(getApplicationContext());

        // Views are bound first, then styled, then filled from the settings.
        findViews();
        applyStyle();
        updateViews();

    }

}
