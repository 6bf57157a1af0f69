/*
 * Collects the apps now running into MonitorActivity.processList on a worker thread and then shows
 * them sorted in the activity's list view. doInBackground fills the list through loadRunningApps.
 * On SDK versions above LOLLIPOP that method reads running services grouped by package; on older
 * versions it reads running app processes. In both cases it attaches a label, an icon and a memory
 * size to each AppItem and leaves out the app's own package and anything without a label.
 * onPostExecute hands over to applyResult, which sorts a copy of the list and binds it through a
 * new RunningAppAdapter.
 */
package com.smart.fast.charger101.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.view.View;

import com.smart.fast.charger101.AppSortComparator;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.AppItem;
import com.smart.fast.charger101.adapter.RunningAppAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"deprecation", "ResourceType"})
class RunningAppsTask extends AsyncTask<String, String, String> {
    // Activity that owns every list and manager this task fills; the worker thread writes its
    // fields directly.
    final MonitorActivity activity;

    RunningAppsTask(MonitorActivity activity) {
        this.activity = activity;
    }

    // Runs on the worker thread and always returns null; its results reach the screen only through
    // activity.processList.
    protected String loadRunningApps(String... params) {
        // Both lists are emptied first so a rerun starts from nothing; appList is rebuilt from
        // processList in applyResult.
        if (activity.processList != null)
            activity.processList.clear();
        if (activity.appList != null)
            activity.appList.clear();
        activity.packageManager = activity.getPackageManager();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Maps each service component's package to the list of every running service of that
            // package.
            Hashtable servicesByPackage = new Hashtable();
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runInfo : runningServices) {
                String packageName = runInfo.service.getPackageName();
                if (servicesByPackage.get(packageName) == null) {
                    List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
                    services.add(runInfo);
                    servicesByPackage.put(packageName, services);
                } else {
                    List<ActivityManager.RunningServiceInfo> services = (List<ActivityManager.RunningServiceInfo>) servicesByPackage.get(packageName);
                    services.add(runInfo);
                }
            }

            int count = 0;
            for (String key : (Set<String>) servicesByPackage.keySet()) {
                List<ActivityManager.RunningServiceInfo> services = (List<ActivityManager.RunningServiceInfo>) servicesByPackage.get(key);

                AppItem appData = new AppItem();
                appData.setPid(services.get(0).pid);
                // The process name up to its first colon names the app, so
                // "com.example.app:remote" becomes "com.example.app"; only the first service's pid
                // and process name are used.
                appData.setPackageName(services.get(0).process.split(":")[0]);
                appData.setSelected(true);
                appData.setRunning(true);
                CharSequence labelName = null;
                try {
                    // If the lookup fails the label stays null, which later keeps the item out of
                    // the list.
                    ApplicationInfo info = activity.packageManager.getApplicationInfo(services.get(0).process.split(":")[0], PackageManager.GET_META_DATA);
                    labelName = activity.packageManager.getApplicationLabel(info);
                    appData.setLabel(labelName);
                } catch (PackageManager.NameNotFoundException e) {
                }

                try {
                    appData.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo(services.get(0).process.split(":")[0], PackageManager.GET_META_DATA)));
                } catch (PackageManager.NameNotFoundException e) {
                }

                // Leaves out the app's own package and any item without a label; a null
                // processList ends the whole load early.
                if (!appData.getPackageName().equalsIgnoreCase(activity.getString(R.string.app_package)) && labelName != null) {
                    if (activity.processList == null) {
                        return null;
                    }
                    // Different service packages can yield the same process prefix, so an entry
                    // already in the list under that name, ignoring case, is kept and the new one
                    // dropped.
                    boolean isNew = true;
                    for (int i = 0; i < activity.processList.size(); i++) {
                        if (appData.getPackageName().equalsIgnoreCase(((AppItem) activity.processList.get(i)).getPackageName().toString())) {
                            isNew = false;
                            break;
                        }
                    }

                    if (isNew)
                        activity.processList.add(appData);

                }


                try {
                    // Pauses 20 ms per package, so this loop takes at least 20 ms times the number
                    // of packages.
                    Thread.sleep(20);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                count++;
            }


            servicesByPackage.clear();
            try {
                activity.activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                // Pids are collected in processList order so that meminfo[i] belongs to
                // processList.get(i); each size is total PSS in kilobytes, and any failure here
                // leaves sizes unset.
                int pidList[] = new int[activity.processList.size()];
                for (int i = 0; i < activity.processList.size(); i++) {
                    pidList[i] = ((AppItem) activity.processList.get(i)).getPid();
                }
                Debug.MemoryInfo[] meminfo = activity.activityManager.getProcessMemoryInfo(pidList);
                for (int i = 0; i < meminfo.length; i++) {
                    Debug.MemoryInfo thisInfo = meminfo[i];
                    ((AppItem) activity.processList.get(i)).setSizeKb(thisInfo.getTotalPss());
                }
            } catch (Throwable throwable) {
            }
            return null;
        }
        activity.runningAppManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activity.runningProcesses = activity.runningAppManager.getRunningAppProcesses();

        // Older API path: a null process list ends the load with nothing added.
        if (activity.runningProcesses == null)
            return null;
        synchronized (activity.runningProcesses) {
            for (int index = 0; index < activity.runningProcesses.size(); index++) {
                ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) activity.runningProcesses.get(index);
                AppItem appData = new AppItem();
                appData.setPackageName(procInfo.processName);
                appData.setPid(procInfo.pid);
                appData.setRunning(true);
                appData.setSelected(true);

                CharSequence labelName = null;
                try {
                    ApplicationInfo info = activity.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) activity.runningProcesses.get(index)).processName, PackageManager.GET_META_DATA);
                    labelName = activity.packageManager.getApplicationLabel(info);
                    appData.setLabel(labelName);
                } catch (PackageManager.NameNotFoundException e) {
                }

                try {
                    appData.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) activity.runningProcesses.get(index)).processName, PackageManager.GET_META_DATA)));
                } catch (PackageManager.NameNotFoundException e) {
                }

                // With no target list the item is dropped but the loop continues, unlike the
                // service branch, which returns.
                if (activity.processList == null)
                    continue;
                // The app's own package and unlabelled processes are left out; this path has no
                // duplicate check.
                if (!procInfo.processName.equalsIgnoreCase(activity.getString(R.string.app_package))) {
                    if (labelName == null)
                        continue;
                    activity.processList.add(appData);
                }

            }


            try {
                activity.activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                int pidList[] = new int[activity.processList.size()];
                for (int i = 0; i < activity.processList.size(); i++) {
                    pidList[i] = ((AppItem) activity.processList.get(i)).getPid();
                }
                Debug.MemoryInfo[] meminfo = activity.activityManager.getProcessMemoryInfo(pidList);
                for (int i = 0; i < meminfo.length; i++) {
                    Debug.MemoryInfo thisInfo = meminfo[i];
                    ((AppItem) activity.processList.get(i)).setSizeKb(thisInfo.getTotalPss());
                }
            } catch (Throwable throwable) {
            }
        }

        return null;
    }

    // Returns a shallow copy ordered by AppSortComparator and leaves the given list's order
    // unchanged; null in gives null out.
    public ArrayList sortList(ArrayList apps) {
        if (apps == null) {
            apps = null;
        } else {
            ArrayList sortedApps = (ArrayList) apps.clone();
            Collections.sort(sortedApps, new AppSortComparator());
            apps = (ArrayList) sortedApps.clone();
        }
        return apps;
    }

    protected void applyResult(String result) {
        // Runs on the main thread after the load; the progress view is hidden even when nothing is
        // shown.
        activity.progressView.setVisibility(View.GONE);
        // appList becomes a separate list that holds the same AppItem objects as processList.
        activity.appList = sortList(activity.processList);
        if (activity.appList == null || (activity.getApplicationContext() == null))
            return;
        // Each run creates a new adapter and replaces the previous one in the list view.
        activity.adapter = new RunningAppAdapter(activity, R.layout.item_running_app, activity.appList);
        activity.appListView.setAdapter(activity.adapter);
        super.onPostExecute(result);
    }


    protected String doInBackground(String[] params) {
        return loadRunningApps(params);
    }


    protected void onPostExecute(String result) {
        applyResult(result);
    }


    protected void onPreExecute() {
        super.onPreExecute();
    }

}
