/*
 * Handles taps on the battery save settings screen. Back leaves the screen; the auto-start row
 * toggles AUTO_RUN_BATTERY_SAVE in activity.settingsStore and updates its on/off icon; two more
 * rows each open a ChoiceDialog for the activity. Any other view id returns without action.
 */
package com.smart.fast.charger101.activity;

import android.view.View;

import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.R;

class SaveModeSettingClickListener implements View.OnClickListener {
    final SaveModeSettingActivity activity;

    SaveModeSettingClickListener(SaveModeSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;

            case R.id.icon_back:
                activity.onBackPressed();
                break;

            case R.id.ll_auto_start_save_mode:
                // Only the exact stored string "false" switches to "true"; any other value
                // switches to "false".
                if (activity.settingsStore.getString("AUTO_RUN_BATTERY_SAVE").equals("false")) {
                    activity.settingsStore.putString("AUTO_RUN_BATTERY_SAVE", "true");
                    activity.autoStartIcon.setImageResource(R.drawable.setting_on);
                } else {
                    activity.settingsStore.putString("AUTO_RUN_BATTERY_SAVE", "false");
                    activity.autoStartIcon.setImageResource(R.drawable.setting_off);
                }
                break;

            case R.id.ll_saving_when_content:
                // Each tap builds a new ChoiceDialog and replaces the helper stored on the
                // activity.
                activity.saveModeHelper = new ChoiceDialog(activity);
                activity.saveModeHelper.showSavingWhenDialog(activity);
                break;


            case R.id.ll_saving_mode_content:
                activity.saveModeHelper = new ChoiceDialog(activity);
                activity.saveModeHelper.showSavingModeDialog(activity);
                break;
        }
    }
}
