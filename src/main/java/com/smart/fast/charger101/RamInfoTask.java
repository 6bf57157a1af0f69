package com.smart.fast.charger101;

import android.os.AsyncTask;

/**
 * Sweeps the main screen's RAM wheel from ramProgress up to ramAngle, on 360 units to the circle,
 * and shows the used percentage as it goes.
 */
class RamInfoTask extends AsyncTask<Void, Void, Void> {
    final QuickChargerFragment fragment;

    RamInfoTask(QuickChargerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (fragment.ramProgress < fragment.ramAngle) {
            fragment.ramProgress++;
            fragment.ramWheel.setProgress(fragment.ramProgress);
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
        fragment.ramInfoText.setText(Math.round(fragment.ramProgress / 360f * 100) + "%");
    }
}
