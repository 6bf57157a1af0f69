package com.smart.fast.charger101.activity;

import android.os.AsyncTask;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.util.BatteryUtils;

/**
 * Polls CPU usage and temperature once a second until cancelled, stores the derived arc angles
 * on the activity, and hands the formatted texts to the UI through publishProgress.
 */
public class CpuInfoTask extends AsyncTask<Void, Void, Void> {

	final BatteryInfoActivity activity;

	String tempText;

	String percentText;

	public CpuInfoTask(BatteryInfoActivity activity) {
		this.activity = activity;
	}

	public synchronized void setTexts(String tempText, String percentText) {

		this.tempText = tempText;

		this.percentText = percentText;

	}


	/**
	 * Runs on the background thread. The loop ends only after the task is cancelled, so AsyncTask
	 * then calls onCancelled rather than onPostExecute.
	 */
	protected Void runUpdateLoop(Void... params) {

		while (true) {

			if (isCancelled())
				break;

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// cancel(true) interrupts the sleep: the task stops without another pass.
				break;
			}

			activity.cpuUsage = BatteryUtils.getCpuUsage();

			// Maps a 0–100 usage onto a full circle, so a usage of 75 gives 75 * 360 / 100 = 270
			// degrees.
			activity.cpuUsageAngle = activity.cpuUsage * 360 / 100;

			activity.cpuUsageArcProgress = (int) activity.cpuUsageAngle;


			activity.cpuTemperature = (float) BatteryUtils.getCpuTemperature();

			// Temperature is in tenths of a degree Celsius
			if (activity.useCelsius)
				activity.cpuTempAngle = activity.cpuTemperature * 360 / 1000;
			else
				activity.cpuTempAngle = (((double) (activity.cpuTemperature) * 1.8) + 320) * 360 / 2120;

			// In Celsius, a raw 350 (35.0 °C) gives 126 degrees, with a full circle at 100 °C. In
			// Fahrenheit, 350 becomes 950 tenths of °F, giving about 161 degrees, with a full
			// circle at 212 °F.
			activity.cpuTempArcProgress = (int) activity.cpuTempAngle;


			double currentLevel = activity.cpuUsage;

			if (activity.useCelsius) {

				// The texts are built here off the UI thread and applied only in updateViews. A
				// raw 350 shows as "35.0°C" and a usage of 75 as "75.0%".
				setTexts(String.format("%.1f°C", (double) (activity.cpuTemperature) / 10), String.format("%.1f", currentLevel) + "%");

			} else {

				// A raw 350 gives 32 + 63 = 95.0 °F.
				double fahrenheit = 32 + activity.cpuTemperature * 1.8 / 10;
				setTexts(String.format("%.1f°F", fahrenheit), String.format("%.1f", currentLevel) + "%");
			}


			// This queues updateViews on the UI thread, which reads tempText and percentText
			// whenever it runs.
			publishProgress();

			activity.cpuTempProgress.setProgress(activity.cpuTempArcProgress);
			activity.cpuProgress.setProgress(activity.cpuUsageArcProgress);
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void updateViews(Void... v) {

		// Both texts are read together, so they come from the same sample.
		synchronized (this) {
			activity.cpuTempText.setText(tempText);
			activity.cpuInfoText.setText(percentText);
		}

		activity.cpu0Text.setText(BatteryUtils.getCpu0Info());
		activity.cpu1Text.setText(BatteryUtils.getCpu1Info());
		activity.cpu2Text.setText(BatteryUtils.getCpu2Info());
		activity.cpu3Text.setText(BatteryUtils.getCpu3Info());
		activity.cpu4Text.setText(BatteryUtils.getCpu4Info());
		activity.cpu5Text.setText(BatteryUtils.getCpu5Info());
		activity.cpu6Text.setText(BatteryUtils.getCpu6Info());
		activity.cpu7Text.setText(BatteryUtils.getCpu7Info());


		// The threshold is checked in Celsius whatever unit is displayed: a raw 600 or more (60.0
		// °C) turns the arc and text orange.
		if (activity.cpuTemperature / 10f >= 60) {

			activity.cpuTempProgress.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
			activity.cpuTempProgress.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
			activity.cpuTempText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));

		} else {

			activity.cpuTempProgress.setBarColor(activity.getResources().getColor(R.color.color_blue_1));
			activity.cpuTempProgress.setRimColor(activity.getResources().getColor(R.color.color_blue_1_dim));
			activity.cpuTempText.setTextColor(activity.getResources().getColor(R.color.color_blue_1));
		}

		// At a usage of 80 or more the usage arc turns orange.
		if (activity.cpuUsage >= 80) {
			activity.cpuProgress.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
			activity.cpuProgress.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
			activity.cpuInfoText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));

		} else {
			activity.cpuProgress.setBarColor(activity.getResources().getColor(R.color.color_idigo_1));
			activity.cpuProgress.setRimColor(activity.getResources().getColor(R.color.color_idigo_1_dim));
			activity.cpuInfoText.setTextColor(activity.getResources().getColor(R.color.color_tv_battery_normal));
		}

	}

	@Override
	protected Void doInBackground(Void... params) {

		return runUpdateLoop(params);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateViews(values);
	}

	/**
	 * Cancelling this task also cancels the activity's refreshTask.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.refreshTask.cancel(true);
	}

	// Called after doInBackground method
	@Override
	protected void onPostExecute(Void result) {
		finishUpdate(result);
	}

	/**
	 * Leaves refreshTask null on the activity once this has run.
	 */
	protected void finishUpdate(Void v) {
		super.onPostExecute(v);

		activity.refreshTask = null;
	}

}
