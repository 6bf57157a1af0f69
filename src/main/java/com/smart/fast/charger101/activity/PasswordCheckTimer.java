/*
 * Checks or records a four-digit password when the countdown ends, with the behaviour chosen by
 * the static UnplugActivity.mode. It reads enteredDigits and writes firstPass, secondPass,
 * enteredCount and the dot views on UnplugActivity. It then clears inputLocked, so
 * UnplugClickListener accepts taps again.
 */
package com.smart.fast.charger101.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.smart.fast.charger101.R;

class PasswordCheckTimer extends CountDownTimer {

    final UnplugActivity activity;

    PasswordCheckTimer(UnplugActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Modes 0, 2 and 3 check the stored password; mode 1 sets a new one.
        if (UnplugActivity.mode == 0 || UnplugActivity.mode == 2 || UnplugActivity.mode == 3) {
            // The digits are joined as text, so 1, 2, 3, 4 gives "1234", which matches a stored
            // value of "pass_1234".
            activity.firstPass = "" + activity.enteredDigits[0]
                    + activity.enteredDigits[1] + activity.enteredDigits[2]
                    + activity.enteredDigits[3];
            if (activity.settings.getString("UNPLUG_REMIN_PASS").equals(
                    "pass_" + activity.firstPass)) {
                if (UnplugActivity.mode == 0) {
                    // timeOutTimer is static and may be absent, hence the null check before
                    // cancelling it.
                    if (UnplugActivity.timeOutTimer != null) {
                        UnplugActivity.timeOutTimer.cancel();
                    }
                    // Mode 0 is the unlock case: the shared countdown is stopped, UNPLUG_ALERT is
                    // broadcast with mode 0, and the screen closes.
                    Intent intent = new Intent();
                    intent.setAction("UNPLUG_ALERT");
                    intent.putExtra("UNPLUG_ALERT_MODE", 0);
                    activity.sendBroadcast(intent);
                    activity.finish();
                } else if (UnplugActivity.mode == 2) {
                    activity.settingLayout.setVisibility(View.VISIBLE);
                    activity.hidePassLayout();
                    activity.refreshSettingsUi();
                } else if (UnplugActivity.mode == 3) {
                    // Once the old password is confirmed, mode 3 becomes mode 1 with both passes
                    // cleared, so the next four digits start a new password.
                    activity.firstPass = null;
                    activity.secondPass = null;
                    activity.inputPassText.setText(R.string.enter_new_pass);
                    activity.enteredCount = 0;
                    activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot4.setBackgroundResource(R.drawable.button_pass);
                    UnplugActivity.mode = 1;
                }
            } else {
                // On a wrong entry only the count and dots reset; firstPass is rebuilt from the
                // digits on the next check anyway.
                activity.inputPassText.startAnimation(activity.shakeAnimation);
                activity.enteredCount = 0;
                activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                activity.passDot4.setBackgroundResource(R.drawable.button_pass);
            }
        } else if (UnplugActivity.mode == 1) {
            // The first four-digit entry fills firstPass and the second fills secondPass. After a
            // mismatch both stay set, so each later entry replaces secondPass and is compared with
            // the same firstPass.
            if (activity.firstPass == null) {
                activity.firstPass = "" + activity.enteredDigits[0]
                        + activity.enteredDigits[1] + activity.enteredDigits[2]
                        + activity.enteredDigits[3];
            } else {
                activity.secondPass = "" + activity.enteredDigits[0]
                        + activity.enteredDigits[1] + activity.enteredDigits[2]
                        + activity.enteredDigits[3];
            }
            if (activity.secondPass != null
                    && activity.secondPass.equals(activity.firstPass)) {
                activity.settings.putString("UNPLUG_REMIN_PASS",
                        "pass_" + activity.secondPass);
                // UNPLUG_REMIN is switched on only when the password is set for the first time; a
                // change leaves that setting alone and just ends change mode.
                if (!activity.inChangePass) {
                    activity.settings.putString("UNPLUG_REMIN", "true");
                } else {
                    activity.inChangePass = false;
                }
                activity.settingLayout.setVisibility(View.VISIBLE);
                activity.hidePassLayout();
                activity.refreshSettingsUi();
            } else {
                if (activity.secondPass != null) {
                    // There is no shake after the first entry, where secondPass is still null; the
                    // prompt just asks for confirmation.
                    activity.inputPassText.startAnimation(activity.shakeAnimation);
                }
                activity.inputPassText.setText(R.string.confirm_pass);
                activity.enteredCount = 0;
                activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                activity.passDot4.setBackgroundResource(R.drawable.button_pass);
            }
        }
        // Cleared on every path, so the keypad listener stops ignoring taps after each check.
        activity.inputLocked = false;
    }

    /**
     * Only the end of the countdown matters, so ticks do nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
