/*
 * Edits one SaveMode held in mode. onCreate takes it from the EDIT_MODE extra or builds a fresh
 * one, each tap in onClick changes one of its string fields, and updateViews repaints every
 * switch, icon and label from it. Nothing is stored until the add icon calls saveMode, which
 * copies in the typed name, writes through SettingsStore and finishes. The position field, set in
 * onCreate, decides between update and insert.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.SaveMode;

/**
 * Adds a save mode, or edits the one passed as EDIT_MODE. Returns RESULT_MODE 2 (added) or 1
 * (edited, with RESULT_MODE_POSITION) to BatterySaverActivity.
 */
public class AddModeActivity extends Activity implements View.OnClickListener {

    /**
     * The brightness row steps through these values in this order. The "1000" entry is shown with
     * the saver_brightness_auto text instead of its value, and "100%" wraps back to it.
     */
    private static final String[] BRIGHTNESS = {"1000", "10%", "20%", "30%", "50%", "80%", "100%"};

    SaveMode mode;
    /**
     * Stays -1 for a new mode, because only onCreate's edit branch sets it. saveMode treats any
     * value of 0 or more as an edit.
     */
    int position = -1;
    private EditText nameEdit;

    public void setTimeout(String value) {
        mode.setScreenTimeout(value);
        updateViews();
    }

    /**
     * Any value other than "0" counts as on here, while flip below turns any such value into "0".
     */
    private void showSwitch(int id, String value) {
        ((ImageView) findViewById(id)).setImageResource(value.equals("0") ? R.drawable.setting_off : R.drawable.setting_on);
    }

    private String flip(String value) {
        return value.equals("0") ? "1" : "0";
    }

    public void updateViews() {
        showSwitch(R.id.img_mode_wifi, mode.getWifi());
        showSwitch(R.id.img_mode_bluetooth, mode.getBluetooth());
        showSwitch(R.id.img_mode_sync, mode.getSync());
        showSwitch(R.id.img_mode_haptic, mode.getHaptic());
        showSwitch(R.id.img_mode_vibrate, mode.getVibrate());
        showSwitch(R.id.img_mode_auto_rotate, mode.getAutoRotate());
        // Ringer "0" silent, "1" vibrate, "2" normal.
        ((ImageView) findViewById(R.id.img_mode_ringer)).setImageResource(mode.getRingerMode().equals("0") ? R.drawable.ic_silent
                : mode.getRingerMode().equals("1") ? R.drawable.ic_vibration : R.drawable.ic_volume_on);
        ((TextView) findViewById(R.id.tv_mode_timeout_content)).setText(mode.getScreenTimeout());
        ((TextView) findViewById(R.id.tv_mode_brightness_content)).setText(mode.getBrightness().equals("1000") ? getString(R.string.saver_brightness_auto) : mode.getBrightness());
    }

    @Override
    public void onClick(View v) {
        // The back and add cases return instead of breaking, so they skip the trailing
        // updateViews; every other case ends in that repaint.
        switch (v.getId()) {
            case R.id.icon_back:
                onBackPressed();
                return;
            case R.id.icon_add:
                saveMode();
                return;
            case R.id.ll_mode_wifi:
                mode.setWifi(flip(mode.getWifi()));
                break;
            case R.id.ll_mode_bluetooth:
                mode.setBluetooth(flip(mode.getBluetooth()));
                break;
            case R.id.ll_mode_sync:
                mode.setSync(flip(mode.getSync()));
                break;
            case R.id.ll_mode_haptic:
                mode.setHaptic(flip(mode.getHaptic()));
                break;
            case R.id.ll_mode_vibrate:
                mode.setVibrate(flip(mode.getVibrate()));
                break;
            case R.id.ll_mode_auto_rotate:
                mode.setAutoRotate(flip(mode.getAutoRotate()));
                break;
            case R.id.ll_mode_ringer:
                // Cycles the ringer through "0", "1", "2" and back, so "2" gives (2 + 1) % 3 = 0.
                // A non-numeric value makes parseInt throw.
                mode.setRingerMode(String.valueOf((Integer.parseInt(mode.getRingerMode()) + 1) % 3));
                break;
            case R.id.ll_mode_timeout:
                // Only opens the dialog: mode is unchanged here, so the updateViews below repaints
                // the same values.
                new ChoiceDialog(this).showTimeoutDialog();
                break;
            case R.id.ll_mode_brightness:
                // Finds the current value's index and moves one on, wrapping. "50%" at index 4
                // becomes "80%", and "100%" at index 6 gives (6 + 1) % 7 = 0, which is "1000". A
                // value not in the list leaves next at 0, so it resets to "1000".
                int next = 0;
                for (int i = 0; i < BRIGHTNESS.length; i++) {
                    if (BRIGHTNESS[i].equals(mode.getBrightness())) {
                        next = (i + 1) % BRIGHTNESS.length;
                    }
                }
                mode.setBrightness(BRIGHTNESS[next]);
                break;
        }
        updateViews();
    }

    /**
     * Stores the mode and returns to the list: an edit keeps the mode's id and slot.
     */
    void saveMode() {
        SettingsStore settingsStore = new SettingsStore(getApplicationContext());
        // The name is read from the field only here, so typed text reaches mode just on save.
        mode.setName(nameEdit.getText().toString());
        Intent intent = new Intent();
        if (position >= 0) {
            settingsStore.updateSaveMode(mode);
            intent.putExtra("RESULT_MODE", 1);
            intent.putExtra("RESULT_MODE_POSITION", position);
        } else {
            settingsStore.addSaveMode(mode);
            intent.putExtra("RESULT_MODE", 2);
        }
        // The result is set before finish so the calling screen gets it. The transition override
        // follows finish so it changes this closing animation.
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // No result data: BatterySaverActivity ignores it.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mode_activity);

        mode = (SaveMode) getIntent().getSerializableExtra("EDIT_MODE");
        if (mode != null) {
            position = getIntent().getIntExtra("EDIT_MODE_POSITION", 0);
            ((TextView) findViewById(R.id.title_name)).setText(R.string.saver_edit_mode);
        } else {
            // A new mode is removable and starts with every feature left on.
            mode = new SaveMode(0, "", "true", "1", "1", "1", "1", "2", "1", "1", "1m", "50%");
        }
        nameEdit = (EditText) findViewById(R.id.edt_mode_name);
        nameEdit.setText(mode.getName());

        // One listener serves every row and both icons. onClick tells them apart by view id, so a
        // view added here needs a matching case there.
        int[] clickable = {R.id.icon_back, R.id.icon_add, R.id.ll_mode_wifi, R.id.ll_mode_bluetooth, R.id.ll_mode_sync,
                R.id.ll_mode_haptic, R.id.ll_mode_vibrate, R.id.ll_mode_auto_rotate, R.id.ll_mode_ringer,
                R.id.ll_mode_timeout, R.id.ll_mode_brightness};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        }
        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.primaryColor);
        updateViews();
    }
}
