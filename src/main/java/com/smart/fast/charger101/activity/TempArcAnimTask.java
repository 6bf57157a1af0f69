package com.smart.fast.charger101.activity;

import android.os.AsyncTask;

/**
 * One-shot animation that sweeps tempProgress past tempAngle and back, moving tempArcProgress and
 * the label with it.
 */
public class TempArcAnimTask extends AsyncTask<Void, Void, Void> {

	final BatteryInfoActivity activity;

	String text;

	public TempArcAnimTask(BatteryInfoActivity activity) {
		this.activity = activity;
	}

	public void setText(String text) {
		this.text = text;
	}


	protected Void runAnimation(Void... params) {

		// tempArcAnimating stays true while the animation runs and is reset when it finishes.
		activity.tempArcAnimating = true;

		// The overshoot is at most 20 steps and never passes 360: a 350-degree target overshoots
		// by 10, a 100-degree target by 20.
		int leftStep = (int) (360.0 - activity.tempAngle);

		if (leftStep > 20)
			leftStep = 20;

		// Overshoot past the target angle, then settle back to it
		while (activity.tempArcProgress < (int) activity.tempAngle + leftStep) {

			activity.tempProgress.incrementProgress();
			activity.tempArcProgress++;

			publishProgress();

			if (activity.useCelsius) {
				// On the label scale 360 steps mean 100 °C or 212 °F, so 180 steps shows "50.0°C"
				// or "106.0°F".
				setText(String.format("%.1f°C", activity.tempArcProgress * 100.0 / 360.0));
			} else {
				setText(String.format("%.1f°F", activity.tempArcProgress * 212.0 / 360.0));
			}

			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Settles back at 20 ms per step, slower than the 5 ms rise.
		while (activity.tempArcProgress > (int) activity.tempAngle) {
			activity.tempProgress.decrementProgress();

			activity.tempArcProgress--;

			publishProgress();

			if (activity.useCelsius) {
				setText(String.format("%.1f°C", activity.tempArcProgress * 100.0 / 360.0));
			} else {
				setText(String.format("%.1f°F", activity.tempArcProgress * 212.0 / 360.0));
			}

			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}


		activity.tempArcAnimating = false;
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void updateText(Void... v) {

		activity.tempText.setText(text);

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
	}

}
