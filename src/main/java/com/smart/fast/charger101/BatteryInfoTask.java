package com.smart.fast.charger101;

import android.os.AsyncTask;

/**
 * Sweeps the main screen's battery wheel from batteryProgress up to the level, on 360 units to the
 * circle, and shows the percentage as it goes.
 */
class BatteryInfoTask extends AsyncTask<Void, Void, Void> {
    final QuickChargerFragment fragment;

    BatteryInfoTask(QuickChargerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The level is read on every step, so a higher level that arrives during the sweep is
        // followed; a lower one starts a new sweep, which cancels this one.
        while (!isCancelled() && fragment.batteryProgress < fragment.batteryLevel * 360 / 100) {
            fragment.batteryProgress++;
            fragment.batteryWheel.setProgress(fragment.batteryProgress);
            publishProgress();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        // 270 of 360 shows "75%".
        fragment.batteryInfoText.setText(Math.round(fragment.batteryProgress / 360f * 100) + "%");
    }
}
