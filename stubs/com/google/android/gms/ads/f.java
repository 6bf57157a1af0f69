// Stand-in for Google Mobile Ads' InterstitialAd under its scrambled name (com.google.android.gms
// .ads.f). Nothing is ever loaded or shown, and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class f {

    public f(Context context) {
    }

    /** setAdUnitId(String). */
    public void a(String adUnitId) {
    }

    /** setAdListener(AdListener). */
    public void a(AdListener listener) {
    }

    /** loadAd(AdRequest). */
    public void a(AdRequest request) {
    }

    public void show() {
    }
}
