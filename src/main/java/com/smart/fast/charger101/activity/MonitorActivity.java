/*
 * Lists running apps and, on return from a request with code 4, rechecks whether the app selected
 * in RunningAppAdapter is still running, then updates its row. onCreate binds views, starts
 * RunningAppsTask and creates the BatteryHelper used for that check. It then wires the back button
 * and applies the theme, and onResume applies the theme again. applyTheme maps the stored THEMES
 * value to five colors written to the static ActivityQC fields, which the other settings screens
 * read for their own colors. onActivityResult rebuilds processList from running services or
 * running processes, depending on the Android version, and passes it to getRunningState with the
 * selected package.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.AppItem;
import com.smart.fast.charger101.adapter.RunningAppAdapter;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.circularprogress.CircularProgressView;
import com.smart.fast.charger101.util.BatteryHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class MonitorActivity extends Activity {
    /**
     * Created in onCreate after RunningAppsTask has started. onActivityResult calls it, so it must
     * be set before any result arrives.
     */
    private BatteryHelper usageChecker;
    ActivityManager runningAppManager;
    PackageManager packageManager;
    /**
     * Set only in onActivityResult on older Android versions, from the system's running-process
     * list.
     */
    List runningProcesses;
    ActivityManager activityManager;
    private LinearLayout backButton;
    private FrameLayout frameLayout;
    CircularProgressView progressView;
    public RunningAppAdapter adapter;
    ListView appListView;
    /**
     * Rebuilt on each result with request code 4. Its entries carry only a package or process
     * name.
     */
    public ArrayList processList = new ArrayList();
    /**
     * Indexed by RunningAppAdapter.selectedPosition when a result comes back, so that position
     * must be valid in this list.
     */
    public ArrayList appList = new ArrayList();
    private SettingsStore settingsStore;
    
    /**
     * Theme ids 1 to 6 each set all five shared colors. Any other id leaves the previous colors in
     * place, and a non-numeric setting makes parseInt throw NumberFormatException. Because the
     * ActivityQC fields are static, the choice also affects screens opened later. progressView
     * must already be bound, which is why onCreate calls this last.
     */
    private void applyTheme() {
        settingsStore = new SettingsStore(getApplicationContext());
        switch(Integer.parseInt(settingsStore.getSetting("THEMES"))) {
            case 1:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_blue_grey_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_blue_grey_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_blue_grey_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_blue_grey_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_blue_grey_5);
                break;
            case 2:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_idigo_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_idigo_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_idigo_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_idigo_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_idigo_5);
                break;
            case 3: 
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_pink_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_pink_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_pink_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_pink_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_pink_5);
                break;
            case 4:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_deep_purole_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_deep_purole_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_deep_purole_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_deep_purole_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_deep_purole_5);
                break;
            case 5:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_cyan_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_cyan_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_cyan_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_cyan_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_cyan_5);
                break;
            case 6:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_blue_1);
                ActivityQC.primaryDarkColor = getResources().getColor(
                        R.color.color_blue_2);
                ActivityQC.colorMid = getResources().getColor(
                        R.color.color_blue_3);
                ActivityQC.colorDeep = getResources().getColor(
                        R.color.color_blue_4);
                ActivityQC.colorAccent = getResources().getColor(
                        R.color.color_blue_5);
                break;
        }
        // The status bar, progress and frame colors are reapplied on every call, so a theme
        // changed elsewhere shows up here on resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        } else {
            applyStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }
        progressView.setColor(ActivityQC.colorMid);
        frameLayout = (FrameLayout) findViewById(R.id.frameview);
        frameLayout.setBackgroundColor(ActivityQC.primaryColor);
        
    }
    
    /**
     * Returns 0 when the platform status_bar_height dimension cannot be found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    
    /**
     * Used only before Lollipop, and a no-op below KitKat. It sizes the placeholder view to the
     * status bar height under a translucent bar.
     */
    public void applyStatusBarTint(View statusBarView, int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();

            statusBarView.getLayoutParams().height = statusBarHeight;
            statusBarView.setBackgroundColor(color);
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled. The result code and the returned intent are ignored.
        if (requestCode == 4) {
            runningAppManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = getPackageManager();
            
            processList.clear();
            int result;
            // The test is strictly greater than Lollipop, so API 21 itself takes the
            // running-process branch below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                String packageName;
                // Group the running services by their package name
                Hashtable serviceInfos = new Hashtable();
                // Groups services by package name, each key mapping to a raw list of its
                // RunningServiceInfo entries. Passing Integer.MAX_VALUE asks for every running
                // service.
                for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                  packageName = runningServiceInfo.service.getPackageName();
                  if (serviceInfos.get(packageName) == null) {
                    ArrayList rsList = new ArrayList();
                    rsList.add(runningServiceInfo);
                    serviceInfos.put(packageName, rsList);
                  } else {
                    ((List) serviceInfos.get(packageName)).add(runningServiceInfo);
                  }
                }
                int position = 0;
                // Hashtable key order is not defined, so processList does not follow the order the
                // system reported.
                for (String name : (Set<String>) serviceInfos.keySet()) {
                  List<ActivityManager.RunningServiceInfo> ls = (List) serviceInfos.get(name);
                  AppItem runningAppItem = new AppItem();
                // Takes the process name of the first service in the group and drops any suffix
                // after a colon, so com.example.app:remote becomes com.example.app.
                runningAppItem.setPackageName(ls.get(0).process.split(":")[0]);
                if (processList != null) {
                      // Skips this app's own package, named by the app_package string. It also
                      // skips any package already in the list, compared case-insensitively.
                      if (!runningAppItem.getPackageName().equalsIgnoreCase(getString(R.string.app_package))) {
                        boolean shouldAdd = true;
                        for (int j = 0; j < processList.size(); j++) {
                          if (runningAppItem.getPackageName().equalsIgnoreCase(((AppItem)processList.get(j)).getPackageName().toString())) {
                            shouldAdd = false;
                            break;
                          } 
                        } 
                        if (processList != null && shouldAdd)
                          processList.add(runningAppItem); 
                      }  
                    } 
                  position++;
                } 
                
            } else {
                // Older versions use the process names exactly as reported, without removing
                // duplicates or this app.
                runningProcesses = runningAppManager.getRunningAppProcesses();
                
                if (runningProcesses != null) {
                    for (int i = 0; i < runningProcesses.size(); i++) {
                        ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) runningProcesses.get(i);
                        AppItem runningAppItem = new AppItem();
                        runningAppItem.setPackageName(processInfo.processName);
                        processList.add(runningAppItem);
                    }
                }
            }
         
            // A result of 1 marks the selected row as running. A result of 2 marks it stopped and
            // sets its size to 0. Any other value leaves the row unchanged.
            result = usageChecker.getRunningState(processList, RunningAppAdapter.selectedPackage);
            if (result == 1) {
                ((AppItem)appList.get(RunningAppAdapter.selectedPosition)).setRunning(true);
                adapter.notifyDataSetChanged();
            }
            if (result == 2) {
                ((AppItem)appList.get(RunningAppAdapter.selectedPosition)).setRunning(false);
                ((AppItem)appList.get(RunningAppAdapter.selectedPosition)).setSizeKb(0);
                adapter.notifyDataSetChanged();
            }
        } 
      }
    
    @Override
    public void onBackPressed() {
        // super finishes the activity first; the transition override then applies to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }
    
    /**
     * Initialized during construction, before onCreate, with this activity as its argument.
     */
    View.OnClickListener backClickListener = new MonitorClickListener(this);
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        TextView titleView = (TextView) findViewById(R.id.title_name);
        titleView.setTypeface(type);
        
        appListView = (ListView) findViewById(R.id.list_view);
        progressView = (CircularProgressView) findViewById(R.id.progress_bar);
        // Uses whatever colorMid holds at this moment. applyTheme below may replace it after
        // reading the stored theme.
        progressView.setColor(ActivityQC.colorMid);
        
        // Started before usageChecker is created and before applyTheme runs.
        new RunningAppsTask(this).execute(new String[0]);
        
        usageChecker = new BatteryHelper(MonitorActivity.this);
        backButton = (LinearLayout) findViewById(R.id.icon_back);
        backButton.setOnClickListener(backClickListener);
        
        // Called last because it colors progressView, which must already be bound above.
        applyTheme();
    }
    
    @Override
    public void onDestroy() {
        
        // The lists are cleared and nulled, so code reaching the activity after this sees null
        // lists.
        if (processList != null) {
            processList.clear();
            processList = null;
        }
        if (appList != null) {
            appList.clear();
            appList = null;
        }
        if (runningProcesses != null) {
            runningProcesses.clear();
            runningProcesses = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the theme is applied twice on first start. Later
        // resumes pick up a changed THEMES setting.
        applyTheme();
    }
}
