/*
 * Click handler for the 15% choice: it shows "15%" on the save-mode screen, saves it under
 * BATTERY_SAVE_LEVEL, and then dismisses the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SaveModeSettingActivity;

/**
 * 15%节能等级点击监听器
 * 保存15%电量阈值
 */
class SaveLevel15Listener implements View.OnClickListener {
    private final SaveModeSettingActivity activity;
    final ChoiceDialog owner;

    SaveLevel15Listener(ChoiceDialog owner, SaveModeSettingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 将15%设置为节能等级阈值
        activity.setSaveLevelText("15%");
        // The value is stored with its percent sign, so readers of this key get "15%", not 15.
        owner.preferences.putString("BATTERY_SAVE_LEVEL", "15%");
        owner.dialog.dismiss();
    }
}
