/*
 * Handles every tap on the unplug screen: the password keypad, cancel and try again, change
 * password, and the reminder, vibrate and flash toggles. Digit and delete keys go to
 * UnplugActivity, while password flow changes set the static UnplugActivity.mode that
 * PasswordCheckTimer reads when it finishes. All taps are dropped while inputLocked is set.
 */
package com.smart.fast.charger101.activity;

import android.view.View;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;

class UnplugClickListener implements View.OnClickListener {

    final UnplugActivity activity;

    UnplugClickListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every tap is ignored while inputLocked is set, back included, so nothing changes the
        // keypad state until PasswordCheckTimer clears the flag.
        if (activity.inputLocked) {
            return;
        }
        switch (view.getId()) {
            case R.id.icon_back:
                activity.finish();
                break;
            case R.id.ll_change_pass:
                // Mode 3 makes the next entry a check of the current password, after which
                // PasswordCheckTimer switches to mode 1 for the new one; inChangePass keeps the
                // reminder setting untouched when the new password is saved.
                UnplugActivity.mode = 3;
                activity.inChangePass = true;
                activity.inputPassText.setText(R.string.enter_pass);
                activity.passLayout.setVisibility(View.VISIBLE);
                activity.settingLayout.setVisibility(View.GONE);
                activity.cancelRetryLayout.setVisibility(View.VISIBLE);
                activity.firstPass = null;
                activity.secondPass = null;
                activity.enteredCount = 0;
                activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                activity.passDot4.setBackgroundResource(R.drawable.button_pass);
                break;
            case R.id.btn_unplug_notify_on_off:
                // Only "true" counts as on; any other stored value turns the reminder on.
                if (activity.settings.getString("UNPLUG_REMIN").equals("true")) {
                    activity.settings.putString("UNPLUG_REMIN", "false");
                    activity.notifyToggleIcon.setImageResource(R.drawable.setting_off);
                } else {
                    activity.settings.putString("UNPLUG_REMIN", "true");
                    activity.notifyToggleIcon.setImageResource(R.drawable.setting_on);
                }
                break;
            case R.id.btn_cancel:
                // During a password change, cancel returns to the settings panel; otherwise it
                // closes the screen.
                if (activity.inChangePass) {
                    activity.inChangePass = false;
                    activity.settingLayout.setVisibility(View.VISIBLE);
                    activity.hidePassLayout();
                } else {
                    activity.finish();
                }
                break;
            case R.id.btn_1:
                activity.onDigitPressed(1);
                break;
            case R.id.btn_2:
                activity.onDigitPressed(2);
                break;
            case R.id.btn_3:
                activity.onDigitPressed(3);
                break;
            case R.id.btn_4:
                activity.onDigitPressed(4);
                break;
            case R.id.btn_5:
                activity.onDigitPressed(5);
                break;
            case R.id.btn_6:
                activity.onDigitPressed(6);
                break;
            case R.id.btn_7:
                activity.onDigitPressed(7);
                break;
            case R.id.btn_8:
                activity.onDigitPressed(8);
                break;
            case R.id.btn_9:
                activity.onDigitPressed(9);
                break;
            case R.id.btn_0:
                activity.onDigitPressed(0);
                break;
            case R.id.btn_del:
                activity.onDeletePressed();
                break;
            case R.id.btn_try_again:
                // Try again restarts the current flow from its first step: a change goes back to
                // mode 3 and checks the old password again, while setting a new password keeps the
                // mode and asks for the first entry again.
                if (activity.inChangePass) {
                    UnplugActivity.mode = 3;
                    activity.inputPassText.setText(R.string.enter_pass);
                } else {
                    activity.inputPassText.setText(R.string.enter_new_pass);
                }
                // Clearing firstPass matters in mode 1, where a null firstPass is what makes the
                // next entry count as the first one.
                activity.firstPass = null;
                activity.secondPass = null;
                activity.enteredCount = 0;
                activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                activity.passDot4.setBackgroundResource(R.drawable.button_pass);
                break;
            case R.id.ll_vibrate:
                // Only "OFF" counts as off; any other value switches vibration to "OFF". Unlike
                // the sliders, these toggles save straight away.
                if (activity.settingValues[activity.vibrateIndex].equals("OFF")) {
                    activity.settingValues[activity.vibrateIndex] = "ON";
                    activity.vibrateIcon.setColorFilter(ActivityQC.colorMid);
                } else {
                    activity.settingValues[activity.vibrateIndex] = "OFF";
                    activity.vibrateIcon.setColorFilter(activity.getResources().getColor(R.color.color_button_setting_icon_dim));
                }
                activity.saveSettings();
                break;
            case R.id.btn_flash_alert:
                // Flash follows the same rule: "OFF" turns it on, any other value turns it off,
                // and the change is saved at once.
                if (activity.settingValues[activity.flashIndex].equals("OFF")) {
                    activity.settingValues[activity.flashIndex] = "ON";
                    activity.flashAlertIcon.setImageResource(R.drawable.setting_on);
                } else {
                    activity.settingValues[activity.flashIndex] = "OFF";
                    activity.flashAlertIcon.setImageResource(R.drawable.setting_off);
                }
                activity.saveSettings();
                break;
        }
    }
}
