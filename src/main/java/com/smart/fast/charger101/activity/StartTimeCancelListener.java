/*
 * Cancel listener for the start-time picker; it keeps the ScheduleItemClickListener that created
 * it and does nothing on cancel.
 */
package com.smart.fast.charger101.activity;

import android.content.DialogInterface;

class StartTimeCancelListener implements DialogInterface.OnCancelListener {
    final ScheduleItemClickListener activity;

    StartTimeCancelListener(ScheduleItemClickListener clickListener) {
        activity = clickListener;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
