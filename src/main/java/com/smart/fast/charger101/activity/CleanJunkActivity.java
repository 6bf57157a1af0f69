/*
 * Shows a junk-cleaning screen: it binds and themes the layout, shows used and total storage,
 * starts a scan task that reports into a fragment, and loads banner and interstitial ads. onCreate
 * fixes the order: content view, views, theme, storage figures, then the fragment and the task,
 * since each later step reads views or fields set by an earlier one. Colors are read from and
 * written to static fields on ActivityQC, so the chosen theme is visible to any other code that
 * reads them. The scan task is cancelled in finish, and onDestroy may end the whole app process.
 */
package com.smart.fast.charger101.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.c.CleanDetailFragment;
import com.smart.fast.charger101.c.JunkScanFragment;
import com.smart.fast.charger101.c.JunkScanTask;
import com.smart.fast.charger101.util.ProgressWheel;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CleanJunkActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Created in loadInterstitialAd and set to null in onDestroy.
     */
    InterstitialAd interstitialAd;

    /**
     * Started in onCreate, then cancelled and cleared in finish so a finished screen does not keep
     * it running.
     */
    JunkScanTask scanTask;
    JunkScanFragment scanFragment;
    CleanDetailFragment detailFragment;
    android.support.v4.app.FragmentTransaction fragmentTransaction;
    Method freeStorageMethod;
    private SettingsStore settings;
    /**
     * Holds whatever list was last passed to setJunkData; nothing in this class fills it itself.
     */
    ArrayList junkItems;
    public ArrayList selectedJunk;
    public ArrayList pendingJunk;
    public ArrayList queuedItems;
    /**
     * Byte counts written by updateStorageInfo: the data partition plus external storage when that
     * is not emulated, so shared storage is not counted twice.
     */
    long availableBytes = 0;
    long totalBytes = 0;
    /**
     * Defaults to true only when the intent carries no extras at all; once extras exist, a missing
     * KILL key reads as false.
     */
    private boolean killOnExit = true;
    /**
     * Starts true and is changed only through setJunkData.
     */
    boolean showDetail = true;

    /**
     * Control
     */
    FrameLayout boostView;
    LinearLayout boostButton;
    ImageView boostAnimImage;
    LinearLayout doneButtonLayout;
    private LinearLayout backIconLayout;
    private TextView scanningText;
    TextView boostCompleteInfoText;

    private TextView ramScanFinishText;
    private TextView ramUnitText;

    private TextView ramCurrentText;

    private TextView ramTotalText;

    ProgressWheel boostProgressWheel;
    FrameLayout batteryInfoButton;

    ImageView boostingDoneImage;

    View.OnClickListener clickListener;


    String source;

    /**
     * STYLE
     */
    private int backgroundRes;
    /**
     * Both stay 0 until applyTheme matches a theme number, and setBackgroundResource(0) removes a
     * background rather than setting one.
     */
    private int secondaryBackgroundRes;

    private LinearLayout actionBarLayout;
    private LinearLayout ramInfoLayout;


    /**
     * Not read or written in this class, so any counting happens in the code that reaches it
     * through the public lists or the listeners.
     */
    int junkCount = 0;

    private void loadAdsView() {
        // Requires setContentView to have run first, or findViewById returns null and loadAd
        // throws.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public CleanJunkActivity() {
        super();
        // The lists are built in the constructor so they exist before onCreate; onDestroy clears
        // them and sets them to null.
        selectedJunk = new ArrayList();
        pendingJunk = new ArrayList();
        queuedItems = new ArrayList();

        // Made before any view exists; initViews later attaches this one listener to the back,
        // boost and done views.
        clickListener = new CleanJunkClickListener(this);
    }

    public static boolean canClearCache(Context context) {
        return hasPermission(context, Manifest.permission.CLEAR_APP_CACHE);
    }

    private static boolean hasPermission(Context context, String permName) {
        return true;
    }

    /**
     * Reads the text views bound in initViews, so it must run after them. Each block count is cast
     * to long before it is multiplied: 8,388,608 blocks of 4096 bytes is about 34 GB, well past
     * the int range.
     */
    @SuppressLint("NewApi") private void updateStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory()
                .getAbsolutePath());
        availableBytes = (long) statFs.getAvailableBlocks()
                * statFs.getBlockSize();
        totalBytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !Environment.isExternalStorageEmulated()) {
            StatFs extStatFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            totalBytes += (long) extStatFs.getBlockCount() * (long) extStatFs.getBlockSize();
            availableBytes += (long) extStatFs.getAvailableBlocks() * (long) extStatFs.getBlockSize();
        }

        // Example: 34,359,738,368 bytes / 1,048,576 = 32768 MB, which is not under 1024, so the
        // text becomes "/32.00" plus the GB string; 629,145,600 used bytes gives 600.0 and shows
        // "600" plus the MB string. String.format uses the default locale, so the decimal mark may
        // be a comma.
        final double total = totalBytes / 1048576.0;
        if (total < 1024) {
            ramTotalText.setText("/" + (int) total + getString(R.string.mb));
        } else {
            ramTotalText.setText(String.format("/%.2f" + getString(R.string.gb), (total / 1024)));
        }
        double current = (this.totalBytes - this.availableBytes) / 1048576.0;
        if (current < 1024) {
            ramCurrentText.setText((int) current + getString(R.string.mb));
        } else {
            ramCurrentText.setText(String.format("%.2f" + getString(R.string.gb), (current / 1024)));
        }
    }

    /**
     * Used only below Lollipop. On KitKat it makes the status bar translucent and sizes the given
     * placeholder view to the bar's height so content starts below it; on older versions it does
     * nothing.
     */
    public void tintStatusBar(View statusBar, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();

            statusBar.getLayoutParams().height = statusBarHeight;

            statusBar.setBackgroundColor(color);
        }
    }

    /**
     * Stores the list by reference rather than copying it, so later changes the caller makes to
     * the list show up here.
     */
    public void setJunkData(ArrayList listJunk, boolean showDetail, String source) {
        this.source = source;
        junkItems = listJunk;
        this.showDetail = showDetail;
    }

    @Override
    public void finish() {
        // The task is cancelled with interruption allowed and then dropped, so finish can be
        // called more than once without error.
        super.finish();
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        scanTask = null;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension; if the lookup returns 0 because
        // no such resource exists, the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        // The ad listener gets this activity and is set before loadAd, so it is in place for every
        // load event.
        interstitialAd.setAdListener(new CleanJunkAdListener(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());
    }

    public void initViews() {
        // Both typefaces are built from asset files on each call; a missing asset makes
        // createFromAsset throw.
        Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        backIconLayout = (LinearLayout) findViewById(R.id.icon_back);
        boostProgressWheel = (ProgressWheel) findViewById(R.id.progress_bar_boost_done);
        boostingDoneImage = (ImageView) findViewById(R.id.img_boosting_done);
        doneButtonLayout = (LinearLayout) findViewById(R.id.ll_btn_done);
        batteryInfoButton = (FrameLayout) findViewById(R.id.button_battery_info);
        ramScanFinishText = (TextView) findViewById(R.id.tv_ram_scan_finish);
        ramCurrentText = (TextView) findViewById(R.id.tv_ram_current);
        ramTotalText = (TextView) findViewById(R.id.tv_ram_total);
        ramUnitText = (TextView) findViewById(R.id.tv_ram_unit);
        ramScanFinishText.setTypeface(roboto);
        ramCurrentText.setTypeface(roboto);
        ramTotalText.setTypeface(roboto);
        ramUnitText.setTypeface(roboto);
        scanningText = (TextView) findViewById(R.id.tv_scanning);
        boostCompleteInfoText = (TextView) findViewById(R.id.tv_boost_complete_info);
        scanningText.setTypeface(roboto);
        boostCompleteInfoText.setTypeface(roboto);
        boostButton = (LinearLayout) findViewById(R.id.btn_boost);
        boostView = (FrameLayout) findViewById(R.id.view_boost);
        boostAnimImage = (ImageView) findViewById(R.id.img_ram_boost);
        backIconLayout.setOnClickListener(clickListener);
        boostButton.setOnClickListener(clickListener);
        doneButtonLayout.setOnClickListener(clickListener);
        // Must stay after setOnClickListener, because setting a listener makes a view clickable;
        // the boost button starts disabled.
        boostButton.setClickable(false);
        actionBarLayout = (LinearLayout) findViewById(R.id.frameview_actionbar);
        ramInfoLayout = (LinearLayout) findViewById(R.id.ll_view_ram_info);

        TextView titleText = (TextView) findViewById(R.id.title_name);
        titleText.setTypeface(robotoBold);

        TextView ramRecoverableText = (TextView) findViewById(R.id.tv_ram_freeable);
        ramRecoverableText.setTypeface(roboto);

        TextView doneText = (TextView) findViewById(R.id.tv_done);
        doneText.setTypeface(roboto);
    }

    public void applyTheme() {
        // A stored value that is not a decimal integer makes parseInt throw. A number outside 1 to
        // 6 hits the default case: the static colors keep their earlier values and the background
        // fields keep theirs, which is 0 on a fresh activity.
        int theme = Integer.parseInt(settings.getValue("THEMES"));
        switch (theme) {
            case 1://grey
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_blue_grey_5);

                backgroundRes = R.drawable.bg_grey;
                secondaryBackgroundRes = R.drawable.bg_grey_2;
                break;
            case 2://idigo
                ActivityQC.primaryColor = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_idigo_5);

                backgroundRes = R.drawable.bg_idigo;
                secondaryBackgroundRes = R.drawable.bg_idigo_2;
                break;
            case 3://pink
                ActivityQC.primaryColor = getResources().getColor(R.color.color_pink_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_pink_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_pink_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_pink_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_pink_5);

                backgroundRes = R.drawable.bg_pink;
                secondaryBackgroundRes = R.drawable.bg_pink_2;
                break;
            case 4://deep purole
                ActivityQC.primaryColor = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_deep_purole_5);

                backgroundRes = R.drawable.bg_deep_purole;
                secondaryBackgroundRes = R.drawable.bg_deep_purole_2;
                break;
            case 5://cyan
                ActivityQC.primaryColor = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_cyan_5);

                backgroundRes = R.drawable.bg_cyan;
                secondaryBackgroundRes = R.drawable.bg_cyan_2;
                break;
            case 6://blue
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_1);
                ActivityQC.primaryDarkColor = getResources().getColor(R.color.color_blue_2);
                ActivityQC.colorMid = getResources().getColor(R.color.color_blue_3);
                ActivityQC.colorDeep = getResources().getColor(R.color.color_blue_4);
                ActivityQC.colorAccent = getResources().getColor(R.color.color_blue_5);

                backgroundRes = R.drawable.bg_blue;
                secondaryBackgroundRes = R.drawable.bg_blue_2;
                break;
            default:
                break;
        }
        // Runs after the switch whatever the case, so the chosen drawables and the shared mid
        // color reach the views bound in initViews.
        actionBarLayout.setBackgroundResource(backgroundRes);
        ramInfoLayout.setBackgroundResource(secondaryBackgroundRes);
        boostView.setBackgroundResource(backgroundRes);

        scanningText.setTextColor(ActivityQC.colorMid);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this exit animation replaces the default one.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_junk_activity);
        loadAdsView();
        Bundle extras = getIntent().getExtras();
        // getBoolean returns false for an absent key, so any extras bundle without KILL turns off
        // the process kill in onDestroy.
        if (extras != null) {
            killOnExit = extras.getBoolean("KILL");
        }

        // Created before applyTheme, which reads the THEMES setting from it.
        settings = new SettingsStore(getApplicationContext());

        loadInterstitialAd();
        initViews();
        applyTheme();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // From Lollipop the window paints the status bar itself in the theme's dark color;
            // older versions use the translucent bar and placeholder view instead.
            window.setStatusBarColor(ActivityQC.primaryDarkColor);


        } else {
            tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }
        // Asks the system to close open system dialogs, such as the notification shade, before
        // this screen shows.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        try {
            // Looks up the package manager method by reflection; if the method is not found, the
            // trace is printed and the field stays null.
            this.freeStorageMethod = this.getPackageManager().getClass()
                    .getMethod("freeStorageAndNotify", Long.TYPE,
                            IPackageDataObserver.class);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }
        this.updateStorageInfo();


        this.scanFragment = new JunkScanFragment();
        this.fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Puts the scan fragment into the detail container before the scan task is made, so the
        // task gets the fragment that is now in the layout.
        this.fragmentTransaction.replace(R.id.layout_detail,
                this.scanFragment);
        this.fragmentTransaction.commit();

        // detailFragment has not been assigned by this point in onCreate, so the task receives
        // null for it.
        scanTask = new JunkScanTask(this, scanFragment, detailFragment);
        scanTask.execute(new Void[0]);
        scanTask.setResultListener(new CleanJunkResultListener(this));


    }

    @Override
    public void onDestroy() {
        interstitialAd = null;

        // Each list is cleared and then set to null, so any code that still holds this activity
        // must null-check the public lists after destruction.
        if (selectedJunk != null) {
            selectedJunk.clear();
            selectedJunk = null;
        }
        if (pendingJunk != null) {
            pendingJunk.clear();
            pendingJunk = null;
        }
        super.onDestroy();
        if (killOnExit) {
            // Runs after super.onDestroy and ends the whole app process, including any other
            // activities, whenever KILL was not turned off.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
