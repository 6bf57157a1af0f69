// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener). It declares
// the callbacks the app overrides; the ad stand-ins never call any of them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void show() {
    }

    public void onError(int code) {
    }

    public void onClosed() {
    }

    public void start() {
    }

    public void setProgress(int progress) {
    }
}
