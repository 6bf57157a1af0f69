/*
 * Click handler for the 10% choice: it puts "10%" on the save-mode screen, writes the same text
 * under BATTERY_SAVE_LEVEL, and closes the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SaveModeSettingActivity;

/**
 * 10%节能等级点击监听器
 * 保存10%电量阈值
 */
class SaveLevel10Listener implements View.OnClickListener {
    private final SaveModeSettingActivity activity;
    final ChoiceDialog owner;
    
    SaveLevel10Listener(ChoiceDialog owner, SaveModeSettingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 设置10%为节能等级阈值
        activity.setSaveLevelText("10%");
        // The shown text and the stored value are the same string, so the screen matches what is
        // saved.
        owner.preferences.putString("BATTERY_SAVE_LEVEL", "10%");
        owner.dialog.dismiss();
    }
}
