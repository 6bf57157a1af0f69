package com.smart.fast.charger101.activity;

import android.content.Context;
import android.content.Intent;

import com.smart.fast.charger101.AdLoadListener;
import com.smart.fast.charger101.R;

/**
 * Interstitial listener whose load and close steps drive the battery saver button flow.
 */
class BatterySaverAdListener extends AdLoadListener {

    final BatteryInfoActivity activity;

    BatterySaverAdListener(BatteryInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Setting interstitialLoaded makes the next saver tap go through the ad path once more.
        activity.interstitialLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int code) {
        super.onAdFailedToLoad(code);
    }

    @Override
    public void onAdClosed() {
        // On close it opens BatterySaverActivity, the screen the tap would otherwise open
        // directly.
        Intent intent = new Intent(activity.getApplicationContext(), BatterySaverActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left,
                R.anim.fade_out);
    }
}
