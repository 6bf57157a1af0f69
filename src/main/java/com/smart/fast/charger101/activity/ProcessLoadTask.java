/*
 * Scans running apps in the background and builds an AppItem for each, with label, icon, user or
 * system type and memory use, then hands a sorted copy to the activity's list. doInBackground
 * fills the activity's runningApps and adds each checked item's size to selectedSizeKb.
 * onPostExecute then sorts runningApps into sortedApps, installs the adapter and enables the boost
 * button. Progress runs in three equal phases: build items, collect pids, read memory. The worker
 * stores the percentage in progressText, and onProgressUpdate shows it on the UI thread.
 */
package com.smart.fast.charger101.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Debug.MemoryInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.smart.fast.charger101.AppSortComparator;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.AppItem;
import com.smart.fast.charger101.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

class ProcessLoadTask extends AsyncTask {
    final CleanRAMActivity activity;
    /**
     * Last computed percentage as digits without the sign; written on the worker thread and read
     * by showProgress on the UI thread.
     */
    String progressText;

    ProcessLoadTask(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    /**
     * Runs on the worker thread and always returns null; its real output is the filled runningApps
     * list and the raised selectedSizeKb. Previous lists are cleared so a reload starts fresh, but
     * selectedSizeKb is not reset here, and params are not read.
     */
    protected String loadProcesses(String... params) {
        if (this.activity.runningApps != null) {
            this.activity.runningApps.clear();
        }
        if (this.activity.sortedApps != null) {
            this.activity.sortedApps.clear();
        }
        this.activity.packageManager = this.activity.getPackageManager();
        int i;
        ApplicationInfo info;
        int ii;
        // Releases above API 21 take the service branch; API 21 and below take the process branch.
        if (VERSION.SDK_INT > VERSION_CODES.LOLLIPOP) {
            // Newer releases only expose running services, so group them by package
            ActivityManager activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Keys are service package names and each value holds every running service of that
            // package, so the loop below builds at most one item per package; Hashtable iteration
            // order is unspecified, which the later sort makes irrelevant.
            Hashtable<String, List<RunningServiceInfo>> runningServicePerApp = new Hashtable<String, List<RunningServiceInfo>>();
            for (RunningServiceInfo runningService : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                String appname = runningService.service.getPackageName();
                if (runningServicePerApp.get(appname) == null) {
                    List<RunningServiceInfo> newRunningAppList = new ArrayList();
                    newRunningAppList.add(runningService);
                    runningServicePerApp.put(appname, newRunningAppList);
                } else {
                    runningServicePerApp.get(appname).add(runningService);
                }
            }
            i = 0;
            Iterator it = runningServicePerApp.keySet().iterator();
            while (it.hasNext()) {
                publishProgress(new Void[0]);
                // Phase one fills the first third, scaled by the number of packages: with 4
                // packages and i = 2, 2 / 12 × 100 rounds to 17, shown as "17%".
                setProgressText(String.valueOf(Math.round((((float) i) / ((float) (runningServicePerApp.size() * 3))) * 100.0f)));
                List<RunningServiceInfo> serviceList = runningServicePerApp.get((String) it.next());
                // The group's first service supplies the pid and, with any ":suffix" removed from
                // its process name, the package to look up; e.g. "com.example:remote" becomes
                // "com.example".
                int processId = serviceList.get(0).pid;
                String processName = serviceList.get(0).process.split(":")[0];
                CharSequence applicationLabel = null;
                AppItem app = new AppItem();
                app.setPid(processId);
                app.setPackageName(processName);
                app.setRunning(true);
                app.setChecked(true);
                try {
                    // A name that isn't an installed package throws, which leaves the label null
                    // and keeps the entry out of the list below.
                    applicationLabel = this.activity.packageManager.getApplicationLabel(this.activity.packageManager.getApplicationInfo(serviceList.get(0).process.split(":")[0], PackageManager.GET_META_DATA));
                    app.setLabel(applicationLabel);
                } catch (NameNotFoundException e) {
                }
                Drawable appIcon = null;
                try {
                    appIcon = this.activity.packageManager.getApplicationIcon(this.activity.packageManager.getApplicationInfo(serviceList.get(0).process.split(":")[0], PackageManager.GET_META_DATA));
                    app.setIcon(appIcon);
                } catch (NameNotFoundException e) {
                }
                // Skips this app's own package and any entry whose label lookup failed.
                if (!app.getPackageName().equalsIgnoreCase(this.activity.getString(R.string.app_package)) && applicationLabel != null) {
                    boolean isAddApp = true;
                    // Different groups can reduce to the same process-name prefix, so a name
                    // already in runningApps (case-insensitive) is not added twice.
                    for (int j = 0; j < this.activity.runningApps.size(); j++) {
                        if (app.getPackageName().equalsIgnoreCase(((AppItem) this.activity.runningApps.get(j)).getPackageName().toString())) {
                            isAddApp = false;
                            break;
                        }
                    }
                    if (isAddApp) {
                        // Ignored packages start unchecked
                        for (int k = 0; k < this.activity.ignoredPackages.size(); k++) {
                            if (app.getPackageName().equals(this.activity.ignoredPackages.get(k))) {
                                app.setChecked(false);
                                break;
                            }
                        }
                        try {
                            info = this.activity.packageManager.getApplicationInfo(serviceList.get(0).process.split(":")[0], PackageManager.GET_META_DATA);
                            // A clear FLAG_SYSTEM bit means a user-installed app; if the lookup
                            // throws, the type label stays unset.
                            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                app.setTypeLabel(this.activity.getString(R.string.user_app));
                            } else {
                                app.setTypeLabel(this.activity.getString(R.string.system_app));
                            }
                        } catch (Exception e) {
                        }
                        // A null runningApps ends the scan at once with null.
                        if (this.activity.runningApps == null) {
                            return null;
                        }
                        this.activity.runningApps.add(app);
                    }
                }
                try {
                    // A short pause per item paces the progress updates.
                    Thread.sleep(10);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                i++;
            }
            runningServicePerApp.clear();
            try {
                this.activity.activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
                // pids follows runningApps order, so each memory result can be matched back to its
                // item by index.
                int[] pids = new int[this.activity.runningApps.size()];
                for (ii = 0; ii < this.activity.runningApps.size(); ii++) {
                    publishProgress(new Void[0]);
                    // Phase two starts at one third: with 6 items and ii = 0, 6 / 18 × 100 rounds
                    // to 33.
                    setProgressText(String.valueOf(Math.round((((float) (this.activity.runningApps.size() + ii)) / ((float) (this.activity.runningApps.size() * 3))) * 100.0f)));
                    pids[ii] = ((AppItem) this.activity.runningApps.get(ii)).getPid();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                // getProcessMemoryInfo returns one entry per pid in the order given, so mis[jj]
                // belongs to runningApps.get(jj).
                MemoryInfo[] mis = this.activity.activityManager.getProcessMemoryInfo(pids);
                for (int jj = 0; jj < mis.length; jj++) {
                    publishProgress(new Void[0]);
                    // Phase three sets each item's size to its total PSS, and only checked items
                    // add it to selectedSizeKb, so ignored apps start outside the total; with 6
                    // items and jj = 5, 17 / 18 rounds to 94.
                    setProgressText(String.valueOf(Math.round((((float) (this.activity.runningApps.size() * 2 + jj)) / ((float) (this.activity.runningApps.size() * 3))) * 100.0f)));
                    ((AppItem) this.activity.runningApps.get(jj)).setSizeKb(mis[jj].getTotalPss());
                    if (((AppItem) this.activity.runningApps.get(jj)).isChecked()) {
                        this.activity.selectedSizeKb += mis[jj].getTotalPss();
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            } catch (Throwable throwable) {
                // Any failure while reading memory ends the scan here, keeping whatever items and
                // sizes were already set.
                return null;
            }
        } else {
            // On older releases each running app process becomes a candidate directly. Its process
            // name serves as the package name, and the item is marked as coming from the process
            // list.
            this.activity.processActivityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            this.activity.runningProcesses = this.activity.processActivityManager.getRunningAppProcesses();
            // A null process list leaves runningApps empty.
            if (this.activity.runningProcesses != null) {
                for (i = 0; i < this.activity.runningProcesses.size(); i++) {
                    publishProgress(new Void[0]);
                    // Same three-phase formula, scaled by the number of running processes.
                    setProgressText(String.valueOf(Math.round((((float) i) / ((float) (this.activity.runningProcesses.size() * 3))) * 100.0f)));
                    RunningAppProcessInfo appProcessInfo = (RunningAppProcessInfo) this.activity.runningProcesses.get(i);
                    String processName = appProcessInfo.processName;
                    int processId = appProcessInfo.pid;
                    CharSequence applicationLabel = null;
                    AppItem app = new AppItem();
                    app.setPackageName(processName);
                    app.setPid(processId);
                    app.setFromProcessList(true);
                    app.setRunning(true);
                    app.setChecked(true);
                    try {
                        applicationLabel = this.activity.packageManager.getApplicationLabel(this.activity.packageManager.getApplicationInfo(((RunningAppProcessInfo) this.activity.runningProcesses.get(i)).processName, PackageManager.GET_META_DATA));
                        app.setLabel(applicationLabel);
                    } catch (NameNotFoundException e) {
                    }
                    Drawable appIcon = null;
                    try {
                        appIcon = this.activity.packageManager.getApplicationIcon(this.activity.packageManager.getApplicationInfo(((RunningAppProcessInfo) this.activity.runningProcesses.get(i)).processName, PackageManager.GET_META_DATA));
                        app.setIcon(appIcon);
                    } catch (NameNotFoundException e) {
                    }
                    // This branch has no duplicate check, so each process that passes the filter
                    // becomes its own item.
                    if (!processName.equalsIgnoreCase(this.activity.getString(R.string.app_package)) && applicationLabel != null) {
                        for (ii = 0; ii < this.activity.ignoredPackages.size(); ii++) {
                            if (app.getPackageName().equals(this.activity.ignoredPackages.get(ii))) {
                                app.setChecked(false);
                                break;
                            }
                        }
                        try {
                            info = this.activity.packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                app.setTypeLabel(this.activity.getString(R.string.user_app));
                            } else {
                                app.setTypeLabel(this.activity.getString(R.string.system_app));
                            }
                        } catch (Exception e) {
                        }
                        if (this.activity.runningApps == null) {
                            return null;
                        }
                        this.activity.runningApps.add(app);
                    }
                    try {
                        // This branch pauses for a shorter time per step.
                        Thread.sleep(3);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                try {
                    this.activity.activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
                    int[] pids = new int[this.activity.runningApps.size()];
                    for (ii = 0; ii < this.activity.runningApps.size(); ii++) {
                        publishProgress(new Void[0]);
                        // Phases two and three here divide by runningProcesses.size(), the count
                        // before filtering, while iterating over runningApps.
                        setProgressText(String.valueOf(Math.round((((float) (this.activity.runningProcesses.size() + ii)) / ((float) (this.activity.runningProcesses.size() * 3))) * 100.0f)));
                        pids[ii] = ((AppItem) this.activity.runningApps.get(ii)).getPid();
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                    }
                    // As above, results come back in pid order and map onto runningApps by index.
                    MemoryInfo[] mis = this.activity.activityManager.getProcessMemoryInfo(pids);
                    for (int jj = 0; jj < mis.length; jj++) {
                        publishProgress(new Void[0]);
                        setProgressText(String.valueOf(Math.round((((float) (this.activity.runningProcesses.size() * 2 + jj)) / ((float) (this.activity.runningProcesses.size() * 3))) * 100.0f)));
                        ((AppItem) this.activity.runningApps.get(jj)).setSizeKb(mis[jj].getTotalPss());
                        if (((AppItem) this.activity.runningApps.get(jj)).isChecked()) {
                            this.activity.selectedSizeKb += mis[jj].getTotalPss();
                        }
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                    }
                } catch (Throwable throwable) {
                    // A failure here also ends the scan with partial sizes.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns a sorted shallow copy and leaves the input list's order untouched; a null input
     * gives null, which showResults treats as nothing to show.
     */
    public ArrayList sortProcesses(ArrayList<AppItem> listProcesses) {
        if (listProcesses == null) {
            return null;
        }
        ArrayList<AppItem> newList = (ArrayList) listProcesses.clone();
        Collections.sort(newList, new AppSortComparator());
        // The returned list is a further copy, separate from the one that was sorted.
        return (ArrayList) newList.clone();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    /**
     * Runs on the UI thread for each publishProgress; the empty values are ignored and the text
     * comes from progressText, e.g. "17" becomes "17%".
     */
    protected void showProgress(Void... values) {
        if (this.activity.progressTextView != null) {
            this.activity.progressTextView.setText(new StringBuilder(String.valueOf(this.progressText)).append("%").toString());
        }
    }

    /**
     * Marks the activity loaded and hides the loading view in every case; the list, progress
     * animation and boost button are set up only when sorting produced a list and an application
     * context exists.
     */
    protected void showResults(String result) {
        this.activity.isLoaded = true;
        this.activity.loadingView.setVisibility(View.GONE);
        // ListItemClickListener indexes into sortedApps, so its positions match the adapter's rows
        // built from this same list.
        this.activity.sortedApps = sortProcesses(this.activity.runningApps);
        if (this.activity.sortedApps != null && this.activity.getApplicationContext() != null) {
            // The adapter wraps sortedApps itself, so toggles made through the click listener
            // appear after notifyDataSetChanged.
            this.activity.appListAdapter = new AppListAdapter(this.activity, R.layout.clean_ram_item, this.activity.sortedApps);
            this.activity.appListView.setAdapter(this.activity.appListAdapter);
            this.activity.updateSelectedSize();
            this.activity.progressTextView.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.slide_out);
            this.activity.progressTextView.startAnimation(anim);
            // The listener is attached after the slide-out animation has been started.
            anim.setAnimationListener(new SlideOutListener(this));
            // The boost button becomes clickable only now, once sizes and the selected total are
            // known.
            this.activity.boostButton.setClickable(true);
            super.onPostExecute(result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Worker-thread entry point, delegating to loadProcesses.
        return loadProcesses((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // UI-thread completion, delegating to showResults.
        showResults((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // UI-thread progress callback, delegating to showProgress.
        showProgress((Void[]) values);
    }
}
