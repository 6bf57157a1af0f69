/*
 * The sweep steps every 5 ms on the way up and every 20 ms on the way down. Each step stores a
 * label that onProgressUpdate puts into cpuTempText on the main thread. cpuTempArcAnimating is
 * cleared before the worker returns, and the polling task is started afterwards on the main
 * thread.
 */
package com.smart.fast.charger101.activity;

import android.os.AsyncTask;

/**
 * One-shot sweep of cpuTempProgress up past cpuTempAngle and back. It starts the polling task
 * once it has finished.
 */
public class CpuTempArcTask extends AsyncTask<Void, Void, Void> {

	final BatteryInfoActivity activity;

	String text;

	public CpuTempArcTask(BatteryInfoActivity activity) {
		this.activity = activity;
	}

	public void setText(String text) {
		this.text = text;
	}


	protected Void runAnimation(Void... params) {

		// cpuTempArcAnimating stays true for the whole sweep and is reset at the end.
		activity.cpuTempArcAnimating = true;

		// Caps the overshoot at 20 steps and shrinks it near the end of the circle, so for angles
		// up to 360 the peak stays at or below 360. For example, an angle of 350 leaves 10 steps
		// and an angle of 100 is capped at 20.
		int leftStep = (int) (360.0 - activity.cpuTempAngle);

		if (leftStep > 20)
			leftStep = 20;

		// Overshoot past the target angle, then settle back to it
		while (activity.cpuTempArcProgress < (int) activity.cpuTempAngle + leftStep) {

			activity.cpuTempProgress.incrementProgress();
			activity.cpuTempArcProgress++;

			publishProgress();

			if (activity.useCelsius) {
				// The label follows the arc, not the reading. Celsius maps 360 steps to 100
				// degrees, so step 180 shows "50.0°C"; Fahrenheit maps 360 steps to 212.
				setText(String.format("%.1f°C", activity.cpuTempArcProgress * 100.0 / 360.0));
			} else {
				setText(String.format("%.1f°F", activity.cpuTempArcProgress * 212.0 / 360.0));
			}

			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		while (activity.cpuTempArcProgress > (int) activity.cpuTempAngle) {
			activity.cpuTempProgress.decrementProgress();

			activity.cpuTempArcProgress--;

			publishProgress();

			if (activity.useCelsius) {
				setText(String.format("%.1f°C", activity.cpuTempArcProgress * 100.0 / 360.0));
			} else {
				setText(String.format("%.1f°F", activity.cpuTempArcProgress * 212.0 / 360.0));
			}

			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}


		activity.cpuTempArcAnimating = false;

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void updateText(Void... v) {

		activity.cpuTempText.setText(text);

	}

	@Override
	protected Void doInBackground(Void... params) {

		return runAnimation(params);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateText(values);
	}

	// Called after doInBackground method
	@Override
	protected void onPostExecute(Void result) {
		finishAnimation(result);
	}

	protected void finishAnimation(Void v) {
		super.onPostExecute(v);

		if (activity.getApplicationContext() != null) {
			// executeOnExecutor throws if refreshTask has already been started, so it must be a
			// fresh task here.
			activity.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}
