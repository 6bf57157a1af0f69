/*
 * One shared click handler for all seven timeout options. The clicked view's id is mapped to a
 * short duration string such as "15s" or "2m", that string is passed to the add-mode activity, and
 * the dialog is dismissed.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.AddModeActivity;

/**
 * 超时值点击监听器
 * 管理各种超时持续时间的选择
 */
class TimeoutClickListener implements View.OnClickListener {
    final ChoiceDialog owner;

    TimeoutClickListener(ChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // This stays null if the view id matches none of the cases, and null is then passed to
        // setTimeout.
        String timeSelected = null;
        switch (v.getId()) {
            case R.id.fl_timeout_15s:
                timeSelected = "15s";
                break;
            case R.id.fl_timeout_30s:
                timeSelected = "30s";
                break;
            case R.id.fl_timeout_1:
                timeSelected = "1m";
                break;
            case R.id.fl_timeout_2:
                timeSelected = "2m";
                break;
            case R.id.fl_timeout_5:
                timeSelected = "5m";
                break;
            case R.id.fl_timeout_10:
                timeSelected = "10m";
                break;
            case R.id.fl_timeout_30:
                timeSelected = "30m";
                break;
        }
        // 应用用户选择的超时值
        ((AddModeActivity) owner.activity).setTimeout(timeSelected);
        owner.dialog.dismiss();
    }
}
