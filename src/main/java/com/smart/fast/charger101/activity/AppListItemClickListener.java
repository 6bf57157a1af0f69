/*
 * Runs on a tap in IgnoreAppActivity's list. The app leaves selectedApps, is unticked and is
 * dropped from dbHelper by package name, and the count and empty view follow the new size.
 */
package com.smart.fast.charger101.activity;

import android.view.View;
import android.widget.AdapterView;

import com.smart.fast.charger101.adapter.AppItem;

/**
 * A tap on an ignored app takes it off the ignore list.
 */
class AppListItemClickListener implements AdapterView.OnItemClickListener {

    final IgnoreAppActivity activity;

    AppListItemClickListener(IgnoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes selectedApps directly, so the list must show that list in the same order.
        AppItem app = (AppItem) activity.selectedApps.remove(pos);
        app.setChecked(false);
        activity.dbHelper.removePackage(app.getPackageName());
        activity.appAdapter.notifyDataSetChanged();
        activity.appCountView.setText("" + activity.selectedApps.size());
        if (activity.selectedApps.size() == 0) {
            activity.appListView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
