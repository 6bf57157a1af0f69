/*
 * Holds the RAM clean screen's state in package-private fields that its helpers read and write
 * directly: the listeners, ProcessLoadTask and CleanRAMTask. onCreate binds the views, wires the
 * listeners, loads the ignore list into ignoredPackages, starts an interstitial load and only then
 * runs ProcessLoadTask. selectedSizeKb is the shared total, and formatSize turns it into text both
 * for the live label and for the result CleanRAMTask shows.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.AppListAdapter;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running apps (ProcessLoadTask), ticked unless ignored; boost closes the ticked ones
 * and CleanRAMTask shows the memory freed.
 */
public class CleanRAMActivity extends Activity {

    /**
     * Created by loadInterstitialAd; CleanRAMTask checks it for null and then shows it when the
     * boost ends.
     */
    InterstitialAd interstitialAd;

    ArrayList runningApps = new ArrayList();
    ArrayList sortedApps = new ArrayList();
    PackageManager packageManager;
    ActivityManager activityManager;
    ActivityManager processActivityManager;
    List runningProcesses;
    ArrayList ignoredPackages;
    SettingsStore ignoreListStore;
    /**
     * Size in KB shown both through updateSelectedSize and in the boost result text.
     */
    int selectedSizeKb = 0;
    boolean isLoaded = false;
    /**
     * Steps CleanRAMTask has taken toward 360. It counts up from whatever value this holds when
     * the task starts.
     */
    int progressCount = 0;

    AppListAdapter appListAdapter;
    ListView appListView;
    TextView progressTextView;
    View loadingView;
    TextView selectedSizeText;
    LinearLayout boostButton;
    FrameLayout boostView;
    ProgressWheel progressBar;
    ImageView boostAnimImage;
    ImageView boostingDoneImage;
    TextView boostCompleteInfoText;
    LinearLayout doneButtonLayout;

    /**
     * One listener for back, boost and done, attached in onCreate.
     */
    View.OnClickListener clickListener = new CleanRAMClickListener(this);

    // Same units as AppListAdapter: whole KB below 1024 KB, else MB or GB with two decimals.
    String formatSize(int sizeKb) {
        if (sizeKb < 1024) {
            return sizeKb + getString(R.string.kb);
        } else if (sizeKb / 1024.0 >= 1024) {
            return String.format("%.2f" + getString(R.string.gb), sizeKb / (1024.0 * 1024));
        }
        return String.format("%.2f" + getString(R.string.mb), sizeKb / 1024.0);
    }

    public void updateSelectedSize() {
        selectedSizeText.setText(formatSize(selectedSizeKb));
    }

    /**
     * Each call builds a new InterstitialAd, replaces the field and starts loading it with
     * CleanRAMAdListener attached.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new CleanRAMAdListener(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_ram_activity);
        // Runs before primaryDarkColor and primaryColor are read below.
        ActivityQC.setThemeColors(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ActivityQC.primaryDarkColor);
        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.primaryColor);

        appListView = (ListView) findViewById(R.id.list_view);
        progressTextView = (TextView) findViewById(R.id.tv_progress);
        loadingView = findViewById(R.id.ll_loading);
        selectedSizeText = (TextView) findViewById(R.id.tv_selected_size);
        boostButton = (LinearLayout) findViewById(R.id.btn_boost);
        boostView = (FrameLayout) findViewById(R.id.view_boost);
        progressBar = (ProgressWheel) findViewById(R.id.progress_bar_boost_done);
        boostAnimImage = (ImageView) findViewById(R.id.img_ram_boost);
        boostingDoneImage = (ImageView) findViewById(R.id.img_boosting_done);
        boostCompleteInfoText = (TextView) findViewById(R.id.tv_boost_complete_info);
        doneButtonLayout = (LinearLayout) findViewById(R.id.ll_btn_done);
        findViewById(R.id.icon_back).setOnClickListener(clickListener);
        boostButton.setOnClickListener(clickListener);
        doneButtonLayout.setOnClickListener(clickListener);
        // ProcessLoadTask makes it clickable once the list is shown.
        boostButton.setClickable(false);
        appListView.setOnItemClickListener(new ListItemClickListener(this));
        appListView.setOnItemLongClickListener(new ListItemLongClickListener(this));

        ignoreListStore = new SettingsStore(getApplicationContext());
        // ignoredPackages is filled before ProcessLoadTask starts below.
        ignoredPackages = ignoreListStore.getWhitelist();
        // The ad load starts here, so it runs while the app list is still loading.
        loadInterstitialAd();

        new ProcessLoadTask(this).execute(new String[0]);
    }
}
