// Stand-in for Google Mobile Ads' AdRequest.Builder under its scrambled name (com.google.android
// .gms.ads.d_2): b(String) (a test-device id) is ignored, a() builds.
package com.google.android.gms.ads;

public class d_2 {

    public d_2 b(String value) {
        return this;
    }

    public AdRequest a() {
        return new AdRequest();
    }
}
