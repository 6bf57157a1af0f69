package com.smart.fast.charger101.activity;

import android.os.AsyncTask;

/**
 * Moves the battery arc to batteryAngle on 360 units to the circle, overshooting first, and shows
 * the percentage.
 */
public class BatteryArcTask extends AsyncTask<Void, Void, Void> {

    final BatteryInfoActivity activity;
    String progressText;

    public BatteryArcTask(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    // Sweeps the arc past its target by up to 20 steps, then back down to it.
    protected Void animateArc(Void... params) {
        // batteryArcAnimating is true only while this animation runs.
        activity.batteryArcAnimating = true;
        // The overshoot is capped so the arc never passes 360: a target of 350 gives 10 steps, and
        // 100 gives 20.
        int step = 360 - activity.batteryAngle;
        if (step > 20) {
            step = 20;
        }
        // The arc rises one unit every 5 ms to target plus overshoot, then falls one every 20 ms
        // back to the target. batteryArcProgress lives on the activity, so a later run starts where
        // this one ended.
        while (activity.batteryArcProgress < activity.batteryAngle + step) {
            activity.batteryProgress.incrementProgress();
            activity.batteryArcProgress++;
            publishProgress();
            // The float cast keeps the division from truncating to 0. For example, 270 gives
            // round(75.0), so "75%".
            setProgressText(Math.round((float) activity.batteryArcProgress / 360 * 100)
                    + "%");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        while (activity.batteryArcProgress > activity.batteryAngle) {
            activity.batteryProgress.decrementProgress();
            activity.batteryArcProgress--;
            publishProgress();
            setProgressText(Math.round((float) activity.batteryArcProgress / 360 * 100)
                    + "%");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.batteryArcAnimating = false;
        return null;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    protected void onPostExecuteImpl(Void result) {
        super.onPostExecute(result);
    }

    ;

    protected void updateProgressText(Void... progress) {
        // Runs on the UI thread and shows whatever text was set last, which may be a step later
        // than the one that was published.
        activity.batteryInfoText.setText(progressText);
    }

    ;

    @Override
    protected Void doInBackground(Void... params) {
        return animateArc(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onPostExecuteImpl(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        updateProgressText(progress);
    }

}
