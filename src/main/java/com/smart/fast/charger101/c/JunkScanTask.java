/*
 * Walks cache folders on a worker thread and fills three structures keyed by package: packagePaths
 * with file paths, packageLabels with display names and junkPackages with packages in the order
 * their first file was found. A package whose folders hold no files appears in none of them. Each
 * file found is published to the scan fragment, and on finish the three go to the result listener.
 */
package com.smart.fast.charger101.c;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.smart.fast.charger101.AppState.ResultCallback;
import com.smart.fast.charger101.activity.CleanJunkActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scans this app's cache folder and every app cache folder on external storage
 * (Android/data/PACKAGE/cache), grouping the files found by package, then hands them to the
 * result listener.
 */
public class JunkScanTask extends AsyncTask<Void, String, Void> {

    final CleanJunkActivity activity;
    final JunkScanFragment scanFragment;
    CleanDetailFragment detailFragment;
    /**
     * Must be set before the task finishes; onPostExecute skips the hand-off when it is null.
     */
    ResultCallback resultListener;

    HashMap<String, String> packageLabels = new HashMap<String, String>();
    HashMap<String, ArrayList<String>> packagePaths = new HashMap<String, ArrayList<String>>();
    ArrayList<String> junkPackages = new ArrayList<String>();

    public JunkScanTask(CleanJunkActivity activity, JunkScanFragment scanFragment, CleanDetailFragment detailFragment) {
        this.activity = activity;
        this.scanFragment = scanFragment;
        this.detailFragment = detailFragment;
    }

    public void setResultListener(ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    // An app that is not installed is listed under its package name.
    private String getLabel(String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Subfolders are scanned under the same package, so nested cache files count for the app that
     * owns the top folder.
     */
    private void scanFolder(String packageName, File folder) {
        File[] children = folder.listFiles();
        // listFiles returns null when the folder is missing or unreadable, such as an app with no
        // cache folder.
        if (children == null) {
            return;
        }
        for (File file : children) {
            // Each recursion level checks this, so a cancel unwinds the whole walk without adding
            // further files.
            if (isCancelled()) {
                return;
            }
            if (file.isDirectory()) {
                scanFolder(packageName, file);
                continue;
            }
            // The first file of a package creates its list and looks its label up, so the label
            // query runs once per package.
            if (packagePaths.get(packageName) == null) {
                packagePaths.put(packageName, new ArrayList<String>());
                packageLabels.put(packageName, getLabel(packageName));
                junkPackages.add(packageName);
            }
            packagePaths.get(packageName).add(file.getAbsolutePath());
            publishProgress(file.getAbsolutePath());
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        scanFolder(activity.getPackageName(), activity.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Each folder name under Android/data is taken as a package name.
            File[] apps = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
            if (apps != null) {
                for (File app : apps) {
                    scanFolder(app.getName(), new File(app, "cache"));
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        scanFragment.showProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        if (resultListener != null) {
            resultListener.onScanCompleted(packageLabels, packagePaths, junkPackages);
        }
    }
}
