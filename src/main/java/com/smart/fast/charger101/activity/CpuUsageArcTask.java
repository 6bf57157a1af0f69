/*
 * Animates the CPU arc on a background thread: animateArc steps cpuProgress one unit at a time
 * past cpuUsageAngle and back, while the UI-thread callbacks copy the latest percentage text into
 * cpuInfoText. The progress counter and the animating flag live on BatteryInfoActivity, so
 * consecutive runs continue from the last position.
 */
package com.smart.fast.charger101.activity;

import android.os.AsyncTask;

/**
 * Moves the CPU arc to cpuUsageAngle on a 360 scale, overshooting first, and shows the
 * percentage.
 */
public class CpuUsageArcTask extends AsyncTask<Void, Void, Void> {

    final BatteryInfoActivity activity;

    String progressText;

    public CpuUsageArcTask(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    // Sweeps the arc past its target by up to 20 steps, then back down to it.
    protected Void animateArc(Void... params) {
        // cpuUsageArcAnimating is true only while this animation runs.
        activity.cpuUsageArcAnimating = true;
        // The cast truncates and the cap keeps the overshoot at most 20: an angle of 100 gives 20,
        // so the arc climbs to 120 and then falls to 100, while 350 gives only 10.
        int step = (int) (360.0 - activity.cpuUsageAngle);
        if (step > 20) {
            step = 20;
        }
        while (activity.cpuUsageArcProgress < activity.cpuUsageAngle + step) {
            activity.cpuProgress.incrementProgress();
            activity.cpuUsageArcProgress++;
            publishProgress();
            // Progress is counted on 360 units, so 90 shows as 25% and 180 as 50%.
            setProgressText(Math.round((float) activity.cpuUsageArcProgress / 360 * 100)
                    + "%");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // If progress already sits above target plus overshoot, the rising loop is skipped and
        // only this descent runs.
        while (activity.cpuUsageArcProgress > activity.cpuUsageAngle) {
            activity.cpuProgress.decrementProgress();
            activity.cpuUsageArcProgress--;
            publishProgress();
            setProgressText(Math.round((float) activity.cpuUsageArcProgress / 360 * 100)
                    + "%");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.cpuUsageArcAnimating = false;
        return null;
    }

    ;

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    protected void onPostExecuteImpl(Void result) {
        super.onPostExecute(result);
    }

    ;

    /**
     * Runs on the UI thread through onProgressUpdate, which is the only place in this class that
     * touches cpuInfoText.
     */
    protected void updateProgressText(Void... progress) {
        activity.cpuInfoText.setText(progressText);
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
