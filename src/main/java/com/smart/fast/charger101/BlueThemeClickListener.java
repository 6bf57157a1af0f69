/*
 * Click handler that asks the settings activity to switch to theme 6 and then dismisses the owning
 * dialog. The theme call runs first, so the dialog closes only after changeTheme returns.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SettingActivity;

/**
 * 设置选项点击监听器
 * 选择固定选项 6 并关闭对话框
 */
class BlueThemeClickListener implements View.OnClickListener {
    private final SettingActivity activity;
    final ChoiceDialog owner;
    
    BlueThemeClickListener(ChoiceDialog owner, SettingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.changeTheme(6);
        owner.dialog.dismiss();
    }
}
