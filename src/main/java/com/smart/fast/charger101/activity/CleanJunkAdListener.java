/*
 * The context goes to AdLoadListener's constructor and the screen is kept in a final field, so ad
 * events get exactly the base class handling.
 */
package com.smart.fast.charger101.activity;

import android.content.Context;

import com.smart.fast.charger101.AdLoadListener;

/**
 * Forwards the closed and failed-to-load callbacks unchanged to AdLoadListener.
 */
class CleanJunkAdListener extends AdLoadListener {

    final CleanJunkActivity activity;

    CleanJunkAdListener(CleanJunkActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    @Override
    public void onAdClosed() {

        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

        super.onAdFailedToLoad(errorCode);
    }
}
