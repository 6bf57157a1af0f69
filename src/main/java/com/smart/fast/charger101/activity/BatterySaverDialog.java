package com.smart.fast.charger101.activity;

import android.content.Context;
import android.content.Intent;

import com.smart.fast.charger101.AdLoadListener;
import com.smart.fast.charger101.R;

/**
 * Interstitial whose show and close steps drive the battery saver button flow.
 */
class BatterySaverDialog extends AdLoadListener {

    final BatteryInfoActivity activity;

    BatterySaverDialog(BatteryInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void show() {
        super.show();
        // Setting isCharging again makes the next saver tap go through the ad path once more.
        activity.isCharging = true;
    }

    @Override
    public void onError(int code) {
        super.onError(code);
    }

    @Override
    public void onClosed() {
        // On close it opens BatterySaverActivity, the screen the tap would otherwise open
        // directly.
        Intent intent = new Intent(activity.getApplicationContext(), BatterySaverActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left,
                R.anim.fade_out);
    }
}
