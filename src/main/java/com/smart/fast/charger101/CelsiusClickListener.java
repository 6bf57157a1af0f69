/*
 * Click handler that stores "1" under the TEMP_UNIT preference key, applies unit 1 on the settings
 * activity, and then dismisses the owning dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SettingActivity;

/**
 * 温度单位点击监听器
 * 将温度单位设置为 1
 */
class CelsiusClickListener implements View.OnClickListener {
    private final SettingActivity activity;
    final ChoiceDialog owner;

    CelsiusClickListener(ChoiceDialog owner, SettingActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 保存并应用温度单位 1
        owner.preferences.putString("TEMP_UNIT", "1");
        // The int passed here must match the string saved above, or the stored unit and the
        // applied unit disagree.
        activity.applyTemperatureUnit(1);
        owner.dialog.dismiss();
    }
}
