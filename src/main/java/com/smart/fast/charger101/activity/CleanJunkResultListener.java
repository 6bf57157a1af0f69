/*
 * When the junk scan completes, builds a CleanDetailFragment from the scanned labels, paths and
 * junk package list. It then puts the fragment into the activity's layout_detail container,
 * replacing whatever was there.
 */
package com.smart.fast.charger101.activity;

import com.smart.fast.charger101.c.CleanDetailFragment;
import com.smart.fast.charger101.AppState.ResultCallback;
import com.smart.fast.charger101.R;

import java.util.ArrayList;
import java.util.HashMap;

class CleanJunkResultListener implements ResultCallback {

	final CleanJunkActivity activity;

	CleanJunkResultListener(CleanJunkActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onScanCompleted(HashMap packageLabels, HashMap packagePaths, ArrayList junkPackages) {

		activity.detailFragment = new CleanDetailFragment(activity, packagePaths, packageLabels, junkPackages);

		if (activity.detailFragment == null) {

			activity.finish();
		}
		// commit only schedules the replacement; the fragment manager carries it out later on the
		// main thread.
		activity.getSupportFragmentManager().beginTransaction()
		         .replace(R.id.layout_detail, activity.detailFragment)
		         .commit();


	}
}
