// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener). It declares
// the callbacks the app overrides; the ad stand-ins never call any of them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
