/*
 * Ad listener that takes no action on any ad event: the loaded, failed, opened, closed and
 * left-application callbacks all return without effect.
 */
package com.smart.fast.charger101;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdLoadListener extends AdListener {
    private Context context;

    public AdLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code falls to the default branch, which returns at once.
        switch (errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }
}
