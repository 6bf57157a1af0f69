/*
 * Treats every click it gets as back: MonitorActivity.onBackPressed runs whichever view was
 * tapped.
 */
package com.smart.fast.charger101.activity;

import android.view.View;

class MonitorClickListener implements View.OnClickListener {

    final MonitorActivity activity;

    MonitorClickListener(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
