/*
 * Fills IgnoreAppActivity's appList and selectedApps from PackageManager on a worker thread, then
 * on the main thread binds one adapter over selectedApps to appListView and one over appList to
 * runningListView. The lists go to adapters only in onPostExecute, after filling ends, and
 * ignoredApps must already be loaded when the task starts, since ticks are decided from it.
 */
package com.smart.fast.charger101.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.AppItem;
import com.smart.fast.charger101.adapter.AppSelectAdapter;

/**
 * Loads the installed apps into appList, user apps first; the ignored ones are ticked and also
 * go into selectedApps, which list_view shows.
 */
class LoadApp extends AsyncTask<String, Void, Void> {

    final IgnoreAppActivity activity;

    LoadApp(IgnoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        PackageManager pm = activity.getPackageManager();
        // Flags 0 asks for no extra metadata; only names, labels, icons and flags are used.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // This app itself is never closed by a boost, so it is not offered.
            if (info.packageName.equals(activity.getString(R.string.app_package))) {
                continue;
            }
            AppItem app = new AppItem();
            app.setPackageName(info.packageName);
            app.setLabel(pm.getApplicationLabel(info));
            app.setIcon(pm.getApplicationIcon(info));
            // A clear FLAG_SYSTEM bit marks a user app.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                app.setTypeLabel(activity.getString(R.string.user_app));
            } else {
                app.setTypeLabel(activity.getString(R.string.system_app));
            }
            if (activity.ignoredApps.contains(info.packageName)) {
                app.setChecked(true);
                activity.selectedApps.add(app);
            }
            activity.appList.add(app);
        }
        // Only appList is reordered; selectedApps keeps the order the apps were found in.
        activity.moveUserAppsToTop(activity.appList);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.progressView.setVisibility(View.GONE);
        // Both adapters hold the same AppItem objects, so a tick set through one list shows in the
        // other.
        activity.appAdapter = new AppSelectAdapter(activity, R.layout.app_select_item, activity.selectedApps);
        activity.appListView.setAdapter(activity.appAdapter);
        activity.processAdapter = new AppSelectAdapter(activity, R.layout.app_select_item, activity.appList);
        activity.runningListView.setAdapter(activity.processAdapter);
        // Concatenated to a String because setText(int) would treat the count as a resource id.
        activity.appCountView.setText("" + activity.selectedApps.size());
        if (activity.selectedApps.size() > 0) {
            activity.appListView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
