/*
 * Scrolls the battery info screen's scrollView to its bottom when posted, reaching the activity
 * through the listener that posted it.
 */
package com.smart.fast.charger101.activity;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {

    final BatteryInfoClickListener listener;

    ScrollToBottomRunnable(BatteryInfoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);

    }
}
