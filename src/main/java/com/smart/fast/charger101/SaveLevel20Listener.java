/*
 * Click handler for the 20% choice: it updates the save-mode screen text to "20%", writes that
 * string under BATTERY_SAVE_LEVEL, and then dismisses the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SaveModeSettingActivity;

/**
 * 20%节能等级点击监听器
 * 配置20%电池电量阈值进行节能
 */
class SaveLevel20Listener implements View.OnClickListener {
    private final SaveModeSettingActivity activity; // 保存模式设置
    final ChoiceDialog owner;
    
    SaveLevel20Listener(ChoiceDialog owner, SaveModeSettingActivity activity) {
        this.owner = owner;
        this.activity = activity; // 节能模式设置
    }

    @Override
    public void onClick(View v) {
        // 设置20%为节能等级阈值
        activity.setSaveLevelText("20%");
        // This is the same key the other level listeners write, so the last choice clicked
        // overwrites the earlier one.
        owner.preferences.putString("BATTERY_SAVE_LEVEL", "20%");
        owner.dialog.dismiss();
    }
}
