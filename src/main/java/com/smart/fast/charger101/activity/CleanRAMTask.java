/*
 * Runs the boost animation. doInBackground advances progressBar one step every 5 ms off the UI
 * thread. onPostExecute, back on the UI thread, swaps the boost image for the done image and fills
 * in the result.
 */
package com.smart.fast.charger101.activity;

import android.os.AsyncTask;
import android.view.View;

import com.smart.fast.charger101.R;

/**
 * Steps progressBar to 360 in the background, then shows the memory freed by the ticked apps
 * and the done button.
 */
class CleanRAMTask extends AsyncTask<Void, Void, Void> {

    final CleanRAMActivity activity;

    CleanRAMTask(CleanRAMActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Counts from the activity's progressCount, so from 0 this takes 360 steps, at least 1.8
        // s. A count already at 360 skips straight to onPostExecute.
        while (activity.progressCount < 360) {
            activity.progressBar.incrementProgress();
            activity.progressCount++;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.boostAnimImage.setVisibility(View.GONE);
        activity.boostingDoneImage.setVisibility(View.VISIBLE);
        activity.boostCompleteInfoText.setText(activity.getString(R.string.boosted) + " " + activity.formatSize(activity.selectedSizeKb));
        activity.doneButtonLayout.setVisibility(View.VISIBLE);
        if (activity.interstitialAd != null) {
            activity.interstitialAd.show();
        }
    }
}
