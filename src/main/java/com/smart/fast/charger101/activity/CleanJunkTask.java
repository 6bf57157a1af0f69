/*
 * Cleans junk on a background thread while stepping the boost wheel toward 360. When showDetail is
 * set, it frees cache through a reflected package manager method and waits on a latch. Below API
 * 23 it also empties each app's external cache folder. It then deletes the listed junk files, tops
 * the wheel up to 360, and finally shows the done state and any interstitial ad.
 */
package com.smart.fast.charger101.activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.smart.fast.charger101.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class CleanJunkTask extends AsyncTask<Void, Void, Void> {

	final CleanJunkActivity activity;

	String text;

	public CleanJunkTask(CleanJunkActivity activity) {
		this.activity = activity;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Deletes each path in turn; a failed File.delete is ignored, so one missing or locked file
	 * does not stop the rest.
	 */
	private void deleteFiles(ArrayList<String> deleteFiles) {

		for (String path : deleteFiles) {
			File f = new File(path);

			if (f != null)
				f.delete();
		}
	}


	private boolean isExternalStorageMounted() {
		return (Environment.getExternalStorageState() == null) ? false : Environment.getExternalStorageState()
		                                                                            .equals(Environment.MEDIA_MOUNTED);
	}

	// Returns false when external storage is unavailable or a nested delete failed
	private boolean deleteRecursive(File f, boolean deleteRootItself) {

		if (Environment.getExternalStorageState() == null)
			return false;
		if (!isExternalStorageMounted())
			return false;

		// A null or missing file returns true without action, as does a root that is not a
		// directory when deleteRootItself is set.
		if (f == null || !f.exists() || (deleteRootItself && !f.isDirectory())) {
			return true;
		}
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (File file : files) {
					if (!deleteRecursive(file, false)) {
						return false;
					}
				}
			}
		}

		f.delete();
		return true;
	}


	protected Void runCleaning(Void... params) {

		// One count: either the observer's onRemoveCompleted or the direct countDown below
		// releases it, and latch.await waits for that.
		final CountDownLatch latch = new CountDownLatch(1);


		// The partition's total size, block count times block size, is requested as free space.
		// The long cast comes before the multiplication, so large partitions do not overflow int.
		StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());

		if (activity.showDetail) {

			try {

				// The reflected call is made only when canClearCache allows it and the API level
				// is below 23. Otherwise the latch is released at once so the later await returns.
				if (CleanJunkActivity.canClearCache(activity) && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {

					activity.freeStorageMethod.invoke(activity.getPackageManager(),

						/* the amount of free space to request; the observer
						 * releases the latch when the system is done */

						(long) stat.getBlockCount() * stat.getBlockSize(), new CleanJunkRemoveObserver(this, latch)
					);

				} else {

					latch.countDown();
				}

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {

					if (isExternalStorageMounted()) {

						final File externalAndroidData = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data");

						final String externalCacheDirPattern = externalAndroidData.getAbsolutePath() + "/%s/cache";

						if (externalAndroidData.isDirectory()) {
							for (File sdApp : externalAndroidData.listFiles()) {
								// A failed delete returns null from the whole task, skipping the
								// latch wait, the junk file deletion and the top-up loop.
								if (!deleteRecursive(new File(String.format(externalCacheDirPattern, sdApp.getName())), true)) {
									return null;
								}

								activity.boostProgressWheel.incrementProgress();
								activity.junkCount++;

								publishProgress();

								setText("" + Math.round(activity.junkCount / 360.0f * 100.0f) + "%");

								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else {


					PackageManager pm = activity.getPackageManager();
					// Scans the package manager's declared methods by name. The first freeStorage
					// with two parameters is called with 0 and null, and any exception from it is
					// swallowed.
					Method[] methods = pm.getClass().getDeclaredMethods();
					for (Method m : methods) {
						if (m.getName().equals("freeStorage")) {
							if (m.getParameterTypes().length == 2) {
								try {
									m.invoke(pm, 0L, null);
								} catch (Exception e) {
								}
								break;
							}

							activity.boostProgressWheel.incrementProgress();
							activity.junkCount++;

							publishProgress();

							setText("" + Math.round(activity.junkCount / 360.0f * 100.0f) + "%");

							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

				}

				latch.await();

			} catch (InvocationTargetException ite) {
				return null;
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}
		}

		deleteFiles(activity.junkItems);

		// Tops up to exactly 360 steps at 10 ms each, so a run with no earlier steps still takes
		// about 3.6 seconds.
		while (activity.junkCount < 360) {

			if (activity.boostProgressWheel != null)
				activity.boostProgressWheel.incrementProgress();

			activity.junkCount++;
			publishProgress();
			setText("" + Math.round(activity.junkCount / 360.0f * 100.0f) + "%");

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void updateProgress(Void... values) {


	}

	@Override
	protected Void doInBackground(Void... params) {

		return runCleaning(params);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}

	// Called after doInBackground method
	@Override
	protected void onPostExecute(Void result) {
		finishClean(result);
	}

	/**
	 * Runs on the main thread after runCleaning returns. It hides the battery button, fades in the
	 * done image and the cleaned message with activity.source, reveals the done button and shows
	 * the interstitial if one exists.
	 */
	protected void finishClean(Void result) {
		super.onPostExecute(result);

		activity.batteryInfoButton.setVisibility(View.GONE);

		activity.boostingDoneImage.setVisibility(View.VISIBLE);
		activity.boostingDoneImage.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));

		activity.boostCompleteInfoText.setVisibility(View.INVISIBLE);
		activity.boostCompleteInfoText.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out));

		activity.boostCompleteInfoText.setText(activity.getString(R.string.cleaned) + " " + activity.source);
		activity.boostCompleteInfoText.setVisibility(View.VISIBLE);
		activity.boostCompleteInfoText.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));

		activity.doneButtonLayout.setVisibility(View.VISIBLE);
		activity.doneButtonLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));

		if (activity.interstitialAd != null) {
			activity.interstitialAd.show();
		}
	}

}
