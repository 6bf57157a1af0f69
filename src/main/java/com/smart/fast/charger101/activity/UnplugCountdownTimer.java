package com.smart.fast.charger101.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.fast.charger101.R;

/**
 * Counts down the unplug delay on screen. At the end it swaps the digits for an animation and
 * broadcasts UNPLUG_ALERT with mode 1, opening the keypad (mode 4) when the screen was left.
 */
class UnplugCountdownTimer extends CountDownTimer {

    final UnplugActivity activity;

    UnplugCountdownTimer(UnplugActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.timeOutText.setText("00");
        activity.timeOutText.setVisibility(TextView.INVISIBLE);
        activity.timeOutIcon.setVisibility(ImageView.VISIBLE);
        // The background must be set before the cast, and animation_unplug must be an animation
        // list, or the cast fails.
        activity.timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
        ((AnimationDrawable) activity.timeOutIcon.getBackground()).start();
        Intent intent = new Intent();
        intent.setAction("UNPLUG_ALERT");
        intent.putExtra("UNPLUG_ALERT_MODE", 1);
        activity.sendBroadcast(intent);
        // A countdown screen that was left has closed itself (onPause), so the keypad opens over the
        // sounding alarm; an open one is not started again, since onNewIntent would close it.
        if (!UnplugActivity.shown) {
            Intent keypad = new Intent(activity, UnplugActivity.class);
            keypad.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            keypad.putExtra("MODE", 4);
            activity.getApplicationContext().startActivity(keypad);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 9,999 ms shows as "09" and 10,500 ms as "10".
        int seconds = (int) (millisUntilFinished / 1000);
        if (seconds < 10 && seconds >= 0) {
            activity.timeOutText.setText("0" + seconds);
        } else {
            activity.timeOutText.setText("" + seconds);
        }
    }
}
