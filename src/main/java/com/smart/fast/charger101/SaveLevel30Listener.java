/*
 * Click handler for the 30% choice: it sets the save-mode screen text to "30%", persists it under
 * BATTERY_SAVE_LEVEL, and closes the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SaveModeSettingActivity;

/**
 * 30%节能等级点击监听器
 * 保存30%电量阈值
 */
class SaveLevel30Listener implements View.OnClickListener {
    private final SaveModeSettingActivity activity;
    final ChoiceDialog owner;
    
    SaveLevel30Listener(ChoiceDialog owner, SaveModeSettingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 设置30%为节能等级阈值
        activity.setSaveLevelText("30%");
        // The label is set before the save, and both finish before dismiss runs.
        owner.preferences.putString("BATTERY_SAVE_LEVEL", "30%");
        owner.dialog.dismiss();
    }
}
