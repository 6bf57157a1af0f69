/*
 * Reads the temperature-unit setting, then looks up and styles every view. It loads CPU model,
 * core count, clock range, temperature and usage from BatteryUtils, and turns the last two into
 * arc angles that two background tasks animate. Battery-changed broadcasts go to a receiver that
 * is registered only while the screen is started. One click listener serves the back, settings,
 * save-battery, cool-down and clock-toggle controls, and an interstitial ad starts loading when
 * the screen is created. Colours come from static fields of ActivityQC; a result for request 2
 * either recreates the screen or reapplies those colours and the unit.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryUtils;
import com.smart.fast.charger101.util.ProgressWheel;

/**
 * Screen showing battery and CPU figures as text and arc gauges.
 */
public class BatteryInfoActivity extends Activity {

    private ImageView cpuTitleIcon, batteryTitleIcon;
    private TextView  cpuTitle;
    private FrameLayout backIcon,settingIcon;
    private ImageView settingIconImage;

    private int grayBackgroundRes;
    private SettingsStore settings;
    private TextView healthText;
    private FrameLayout frameView;
    TextView voltageText;
    TextView timeLeftText;
    TextView timeLeftLabel;
    TextView batteryTypeText;
    TextView currentPowerText;
    TextView maxPowerText;
    TextView chargeCountText;
    ScrollView scrollView;
    TextView batteryStatusText;
    private TextView cpuModelText;
    private TextView cpuCoresText;
    private TextView clockRangeText;
    private TextView batteryTitle;
    /**
     * Battery temperature in tenths of a degree; onActivityResult divides it by 10 to format it,
     * so 315 shows as 31.5°C.
     */
    int temperatureTenths;
    ImageView currentClockButton;
    LinearLayout clockRow2;
    LinearLayout clockRow4;
    LinearLayout clockRow6;
    LinearLayout clockRow8;
    /**
     * Created in loadBatteryInfo and cancelled in finish. The code here never starts it.
     */
    CpuInfoTask refreshTask;

    private FrameLayout currentClockContainer;
    TextView chargingStatusText;
    TextView tempText;
    TextView batteryInfoText;

    ProgressWheel batteryProgress;
    ProgressWheel tempProgress;
    ProgressWheel cpuTempProgress;
    ProgressWheel cpuProgress;

    TextView cpuInfoText;
    TextView cpuTempText;
    TextView cpu0Text;
    TextView cpu1Text;
    TextView cpu2Text;
    TextView cpu3Text;
    TextView cpu4Text;
    TextView cpu5Text;
    TextView cpu6Text;
    TextView cpu7Text;
    private TextView saveBatteryButton;
    private TextView coolDownButton;
    FrameLayout chargeCountContainer;
    /**
     * The four arc progress counters below are reset to 0 before their animation tasks start.
     */
    int batteryArcProgress = 0;
    int tempArcProgress = 0;
    int cpuUsageArcProgress = 0;
    int cpuTempArcProgress = 0;
    int batteryAngle = 0;
    
    String technology;
    
    /**
     * Target sweep angles in degrees, on a 360° full circle, that the arc tasks animate toward.
     */
    double tempAngle = 0.0;
    double cpuTempAngle =  0.0;
    double cpuUsageAngle = 0.0;
    
    
    /**
     * Registered in onStart and unregistered in onStop, so it receives broadcasts only while the
     * screen is visible.
     */
    private BroadcastReceiver batteryReceiver = new BatteryInfoReceiver(this);

    /**
     * Holds the CPU temperature from BatteryUtils in tenths of a degree.
     */
    float cpuTemperature;
    /**
     * Holds the CPU usage percentage from BatteryUtils.
     */
    float cpuUsage;
    /**
     * Placeholder value until loadBatteryInfo replaces it with BatteryUtils.getCoreCount().
     */
    int coreCount = 8;
    boolean grayBackgroundResSet = false;
    boolean clockExpanded = false;
    /**
     * Defaults to Celsius, but onCreate overwrites it from the TEMP_UNIT setting before initViews
     * needs it.
     */
    boolean useCelsius = true;
    int voltage;
    /**
     * Both flag pairs are read only by loadBatteryInfo's guard, which skips a restart while either
     * CPU arc is flagged as animating.
     */
    boolean animateArcs = true;
    boolean batteryArcAnimating = false;
    boolean tempArcAnimating = false;
    boolean cpuTempArcAnimating = false;
    boolean cpuUsageArcAnimating = false;
    int batteryLevel = 0;
    int pluggedType = 0;

    InterstitialAd interstitialAd;

    /**
     * The int cast drops any fraction of ActivityQC.powerCapacity. The value is read once, when
     * the activity object is created.
     */
    int batteryCapacity = (int) ActivityQC.powerCapacity;
    boolean interstitialLoaded = false;

    /**
     * Shared by every clickable control bound in initViews, so it must tell the controls apart
     * itself.
     */
    View.OnClickListener clickListener = new BatteryInfoClickListener(this);
    
    /**
     * Binds every view and applies the two fonts, then calls applyTheme and loadBatteryInfo. Both
     * of those use fields assigned earlier in this method, so they must stay after the lookups.
     */
    private void initViews(){
    	
    	// createFromAsset throws if the font file is missing from the app's assets, which would
    	// stop onCreate.
    	Typeface roboto_light = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
    	Typeface roboto_regular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
    	
    	batteryProgress = (ProgressWheel) findViewById(R.id.progress_battery_info);
    	tempProgress = (ProgressWheel) findViewById(R.id.progress_bar_temp);
    	cpuTempProgress = (ProgressWheel) findViewById(R.id.progress_bar_temp_cpu);
    	cpuProgress = (ProgressWheel) findViewById(R.id.progress_cpu_info);
    	
    	// Called right after the four wheels are found, because it dereferences two of them.
    	initProgressWheels();
    	batteryInfoText = (TextView) findViewById(R.id.tv_battery_info);
        
        timeLeftText = (TextView) findViewById(R.id.tv_time_left);
        timeLeftLabel = (TextView) findViewById(R.id.tv_time_left_text);
        tempText = (TextView) findViewById(R.id.tv_tem);
        cpuTempText = (TextView) findViewById(R.id.tv_tem_cpu);
        cpuInfoText = (TextView) findViewById(R.id.tv_cpu_info);
        
        batteryInfoText.setTypeface(roboto_light);
        timeLeftText.setTypeface(roboto_light);
        timeLeftLabel.setTypeface(roboto_light); 
        tempText.setTypeface(roboto_light);
        cpuTempText.setTypeface(roboto_light);
        cpuInfoText.setTypeface(roboto_light);
        
        backIcon = (FrameLayout) findViewById(R.id.icon_back);
        backIcon.setOnClickListener(clickListener);
    	
        voltageText = (TextView) findViewById(R.id.tv_voltage);
        healthText = (TextView) findViewById(R.id.tv_health);
        batteryTypeText = (TextView) findViewById(R.id.tv_battery_type);

        currentPowerText = (TextView) findViewById(R.id.tv_current_power);
        maxPowerText = (TextView) findViewById(R.id.tv_max_power);
        chargeCountText = (TextView) findViewById(R.id.tv_charge_count);

        batteryStatusText = (TextView) findViewById(R.id.tv_battery_status);
        chargingStatusText = (TextView) findViewById(R.id.tv_charging_status);

        voltageText.setTypeface(roboto_light);
        healthText.setTypeface(roboto_light);
        batteryTypeText.setTypeface(roboto_light);
        currentPowerText.setTypeface(roboto_light);
        maxPowerText.setTypeface(roboto_light);
        chargeCountText.setTypeface(roboto_light);
        batteryStatusText.setTypeface(roboto_light);
        chargingStatusText.setTypeface(roboto_light);

        // A TextView has to be selected for a marquee ellipsis to scroll; setting the selected
        // state allows that for the health text.
        healthText.setSelected(true);

        saveBatteryButton = (TextView) findViewById(R.id.btn_save_battery);
        coolDownButton = (TextView) findViewById(R.id.btn_cool_down);
        batteryTitle = (TextView) findViewById(R.id.tv_battery_title);
        saveBatteryButton.setOnClickListener(clickListener);
        coolDownButton.setOnClickListener(clickListener);

        frameView = (FrameLayout) findViewById(R.id.frameview);
        cpuTitle = (TextView) findViewById(R.id.tv_cpu_title);
        cpuModelText = (TextView) findViewById(R.id.tv_model);
        cpuCoresText = (TextView) findViewById(R.id.tv_cores);
        clockRangeText = (TextView) findViewById(R.id.tv_clock_range);
        cpu0Text = (TextView) findViewById(R.id.tv_cpu0);
        cpu1Text = (TextView) findViewById(R.id.tv_cpu1);
        cpu2Text = (TextView) findViewById(R.id.tv_cpu2);
        cpu3Text = (TextView) findViewById(R.id.tv_cpu3);
        cpu4Text = (TextView) findViewById(R.id.tv_cpu4);
        cpu5Text = (TextView) findViewById(R.id.tv_cpu5);
        cpu6Text = (TextView) findViewById(R.id.tv_cpu6);
        cpu7Text = (TextView) findViewById(R.id.tv_cpu7);

        saveBatteryButton.setTypeface(roboto_light);
        coolDownButton.setTypeface(roboto_light);
        batteryTitle.setTypeface(roboto_light);
        cpuTitle.setTypeface(roboto_light);
        cpuModelText.setTypeface(roboto_light);
        cpuCoresText.setTypeface(roboto_light);
        clockRangeText.setTypeface(roboto_light);
        cpu0Text.setTypeface(roboto_light);
        cpu1Text.setTypeface(roboto_light);
        cpu2Text.setTypeface(roboto_light);
        cpu3Text.setTypeface(roboto_light);
        cpu4Text.setTypeface(roboto_light);
        cpu5Text.setTypeface(roboto_light);
        cpu6Text.setTypeface(roboto_light);
        cpu7Text.setTypeface(roboto_light);
    	
        currentClockButton = (ImageView) findViewById(R.id.img_current_clock_btn);
        chargeCountContainer = (FrameLayout) findViewById(R.id.fl_charge_count);
        currentClockContainer = (FrameLayout) findViewById(R.id.ll_current_clock_btn);

        clockRow2 = (LinearLayout) findViewById(R.id.ll_current_clock_2);
        clockRow4 = (LinearLayout) findViewById(R.id.ll_current_clock_4);
        clockRow6 = (LinearLayout) findViewById(R.id.ll_current_clock_6);
        clockRow8 = (LinearLayout) findViewById(R.id.ll_current_clock_8);

        currentClockContainer.setOnClickListener(clickListener);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        
        batteryTitleIcon = (ImageView) findViewById(R.id.image_battery_title);
        cpuTitleIcon = (ImageView) findViewById(R.id.image_cpu_title);
        settingIconImage = (ImageView) findViewById(R.id.img_icon_setting);
		// Tints the settings glyph white regardless of the theme colours set in applyTheme.
		settingIconImage.setColorFilter(getResources().getColor(R.color.color_white));
        settingIcon = (FrameLayout) findViewById(R.id.icon_setting);
        settingIcon.setOnClickListener(clickListener);
        // Every view applyTheme touches has been looked up by this point; moving the call earlier
        // would dereference null fields.
        applyTheme();

        // Needs cpuModelText, cpuCoresText, clockRangeText and the CPU wheels, all bound above. It
        // also relies on useCelsius, which onCreate set before calling this method.
        loadBatteryInfo();
        
        // One local variable is reused to restyle each static label; none of these labels is kept
        // as a field.
        TextView txtTitle=(TextView) findViewById(R.id.title_name);
        txtTitle.setTypeface(roboto_regular);
        txtTitle=(TextView) findViewById(R.id.tv_battery);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_temperature);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_temperature_cpu);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_health_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_voltage_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_battery_type_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_battery_status_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_charging_status_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_current_power_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_max_power_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_model_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cores_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_clock_range_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_current_clock_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu0_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu1_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu2_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu3_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu4_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu5_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu6_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_cpu7_name);
        txtTitle.setTypeface(roboto_light);
        txtTitle=(TextView) findViewById(R.id.tv_charge_count_name);
        txtTitle.setTypeface(roboto_light);
    }
    
    /**
     * Removes ring padding only from the battery and battery-temperature wheels; the two CPU
     * wheels keep their default padding.
     */
    private void initProgressWheels()
    {
		batteryProgress.setRingPadding(0, 0, 0, 0);
		tempProgress.setRingPadding(0, 0, 0, 0);
    }
    

    /**
     * Public and idempotent, so onActivityResult can call it again after settings change. It reads
     * the current static colours from ActivityQC each time.
     */
    public void applyTheme() {
  
        // Lollipop and later can colour the status bar directly. Older versions fall back to
        // setStatusBarPadding, which tints a placeholder view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        	Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        }else{
            setStatusBarPadding(findViewById(R.id.statusBarBackground), ActivityQC.primaryDarkColor);
        }
        frameView.setBackgroundColor(ActivityQC.primaryColor);
        saveBatteryButton.setTextColor(ActivityQC.colorMid);
        coolDownButton.setTextColor(ActivityQC.colorMid);

        batteryTitle.setTextColor(ActivityQC.colorMid);

        voltageText.setTextColor(ActivityQC.colorMid);
        healthText.setTextColor(ActivityQC.colorMid);
        batteryTypeText.setTextColor(ActivityQC.colorMid);
        currentPowerText.setTextColor(ActivityQC.colorMid);
        maxPowerText.setTextColor(ActivityQC.colorMid);
        chargeCountText.setTextColor(ActivityQC.colorMid);
        batteryStatusText.setTextColor(ActivityQC.colorMid);
        chargingStatusText.setTextColor(ActivityQC.colorMid);

        cpuTitle.setTextColor(ActivityQC.colorMid);
        cpuModelText.setTextColor(ActivityQC.colorMid);
        cpuCoresText.setTextColor(ActivityQC.colorMid);
        clockRangeText.setTextColor(ActivityQC.colorMid);
        cpu0Text.setTextColor(ActivityQC.colorMid);
        cpu1Text.setTextColor(ActivityQC.colorMid);
        cpu2Text.setTextColor(ActivityQC.colorMid);
        cpu3Text.setTextColor(ActivityQC.colorMid);
        cpu4Text.setTextColor(ActivityQC.colorMid);
        cpu5Text.setTextColor(ActivityQC.colorMid);
        cpu6Text.setTextColor(ActivityQC.colorMid);
        cpu7Text.setTextColor(ActivityQC.colorMid);
        
        // The same gray background is shared by the battery and CPU title icons, whose glyphs are
        // tinted with the mid colour.
        grayBackgroundRes = R.drawable.icon_gray_bg;
        batteryTitleIcon.setColorFilter(ActivityQC.colorMid);
        batteryTitleIcon.setBackgroundResource(grayBackgroundRes);
       
        cpuTitleIcon.setColorFilter(ActivityQC.colorMid);
        cpuTitleIcon.setBackgroundResource(grayBackgroundRes);
    }

    /**
     * Makes the status bar translucent and sizes the given view to the bar's height, so the
     * coloured view shows through behind it. Below KitKat it does nothing, and the status bar
     * stays as the platform draws it.
     */
    public void setStatusBarPadding(View statusBarBackground, int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();
            // Writes the height into the existing layout params without calling setLayoutParams.
            // This works here because it runs during onCreate, before the first layout pass.
            statusBarBackground.getLayoutParams().height = statusBarHeight;
            statusBarBackground.setBackgroundColor(color);
        }
    }

    /**
     * Refreshes the CPU section. It writes the model, cores and clock range, computes the two CPU
     * arc angles, picks warning or normal colours, and restarts both arc animations unless one is
     * already running.
     */
    public void loadBatteryInfo() {

        refreshTask = new CpuInfoTask(BatteryInfoActivity.this);

    	// getCpuInfo is read only after loadCpuInfo has run, so the model string reflects the
    	// fresh load.
    	BatteryUtils.loadCpuInfo();
        String cpuInfo = BatteryUtils.getCpuInfo().toString();
        String[] cpuInfoSplit = cpuInfo.split(" ");
        
        // A model of "N/A" is shown alone; otherwise only the first two space-separated words are
        // shown.
        if (cpuInfoSplit[0].equals("N/A")) {
        	cpuModelText.setText(cpuInfoSplit[0]);
		} else {
			cpuModelText.setText(cpuInfoSplit[0] + " " + cpuInfoSplit[1]);
		}
        
        coreCount = BatteryUtils.getCoreCount();
        cpuCoresText.setText("" + coreCount);

        clockRangeText.setText("" + BatteryUtils.getClockRange());

        cpuTemperature = (float) BatteryUtils.getCpuTemperature();

        cpuUsage =  BatteryUtils.getCpuUsage();

        final int mul360 = 360;
    	int denom = 0;
    	// Temperatures are in tenths, so a full circle is 100° in Celsius, scaled as 1000 tenths.
    	// For example, 452 gives 452*360/1000 = 162.7°.
    	if (useCelsius) {
    		denom = 1000;
    		cpuTempAngle = cpuTemperature*mul360/denom;
    	} else {
    		// Fahrenheit maps onto 0–212°F, with 32°F written as 320 tenths. For example, 452
    		// gives (320 + 813.6)*360/2120 ≈ 192.5°.
    		denom = 2120;
    		cpuTempAngle = (320+(1.8*cpuTemperature))*mul360/denom;
    	}
    	
    	// Percent to degrees: 50 gives 180°. Float division, since cpuUsage is a float.
    	cpuUsageAngle = cpuUsage*mul360/100;

        // A reading in tenths is divided by 10 to get degrees, so values from 600 (60.0°) upward
        // use the orange warning colours.
        if (cpuTemperature/10 >= 60) {
            cpuTempProgress.setBarColor(getResources().getColor(R.color.color_deep_orange));
            cpuTempProgress.setRimColor(getResources().getColor(R.color.color_deep_orange_dim));
            cpuTempText.setTextColor(getResources().getColor(R.color.color_deep_orange));
        } else {
            cpuTempProgress.setBarColor(getResources().getColor(R.color.color_blue_1));
            cpuTempProgress.setRimColor(getResources().getColor(R.color.color_blue_1_dim));
            cpuTempText.setTextColor(getResources().getColor(R.color.color_blue_1));
        }

        // Usage is already a percentage, so the warning colours start at 80.
        if (cpuUsage >= 80) {
        	cpuProgress.setBarColor(getResources().getColor(R.color.color_deep_orange));
        	cpuProgress.setRimColor(getResources().getColor(R.color.color_deep_orange_dim));
            cpuInfoText.setTextColor(getResources().getColor(R.color.color_deep_orange));
        } else {
        	cpuProgress.setBarColor(getResources().getColor(R.color.color_idigo_1));
        	cpuProgress.setRimColor(getResources().getColor(R.color.color_idigo_1_dim));
            cpuInfoText.setTextColor(getResources().getColor(R.color.color_tv_battery_normal));
        }
        // start the arc animations only when none is running
        if (!cpuTempArcAnimating && !cpuUsageArcAnimating) {
        	// Each counter and wheel is reset before its task starts, so the animation always
        	// sweeps from zero.
        	cpuTempArcProgress = 0;
        	cpuTempProgress.resetProgress();
        	CpuTempArcTask animTask = new CpuTempArcTask(BatteryInfoActivity.this);
        	// THREAD_POOL_EXECUTOR lets the two animation tasks run at the same time instead of
        	// queueing behind each other on AsyncTask's default serial executor.
        	animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	
        	cpuUsageArcProgress = 0;
        	cpuProgress.resetProgress();
        	CpuUsageArcTask secondaryTask = new CpuUsageArcTask(BatteryInfoActivity.this);
        	secondaryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Builds the interstitial and starts loading it at once. The listener receives this activity
     * twice, presumably as both Context and owner, so load events can reach the screen.
     */
    public void initAds() {
        interstitialAd = new InterstitialAd(BatteryInfoActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new BatterySaverAdListener(BatteryInfoActivity.this, BatteryInfoActivity.this));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Asks the platform for its status_bar_height dimension and returns 0 when the identifier is
     * not found; setStatusBarPadding would then collapse its view to zero height.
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
     * Cancels refreshTask with interruption after the activity begins finishing. It relies on
     * loadBatteryInfo having assigned the field during onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        refreshTask.cancel(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == 2){
            if(ActivityQC.recreateOnResume){
                recreate();
            }else{
                applyTheme();

                // TEMP_UNIT "1" means Celsius and any other integer means Fahrenheit. A value that
                // is not an integer makes parseInt throw.
                if (Integer.parseInt(settings.getValue("TEMP_UNIT")) == 1) {
                    useCelsius = true;
                } else {
                    useCelsius = false;
                }
                
                if (useCelsius) {
        			// Battery temperature is shown with one decimal: 315 tenths gives 31.5°C, or
        			// 32 + 1.8*31.5 = 88.7°F.
        			tempText.setText(String.format("%.1f\u00B0C", temperatureTenths / 10.0));
        		} else {
        			tempText.setText(String.format("%.1f\u00B0F", 32 + 1.8 * temperatureTenths / 10.0));
        		}
                
                if (useCelsius) {
        			// cpuTemperature is in tenths, so 452 shows as 45.2°C or 113.4°F.
        			cpuTempText.setText(String.format("%.1f\u00B0C",cpuTemperature / 10.0));
        		} else {
        			cpuTempText.setText(String.format("%.1f\u00B0F",32 + 1.8 * cpuTemperature / 10.0));
        		}
            }
        }

    }

    @Override
    public void onBackPressed() {
        boolean consume = false;
        if (!consume) {
                setResult(RESULT_OK, new Intent());
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_battery_info);
        initAds();
        // SettingsStore is created, and the unit read, before initViews, because loadBatteryInfo
        // chooses the CPU arc formula from useCelsius.
        settings = new SettingsStore(getApplicationContext());
        if (Integer.parseInt(settings.getValue("TEMP_UNIT")) == 1) {
			useCelsius = true;
		} else {
			useCelsius = false;
		}
        initViews();
    }
	
	
    @Override
    public void onStart(){
        super.onStart();
       // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest battery
       // state as soon as it is registered.
       registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStop(){
        super.onStop();
        // Balances the registration in onStart. Unregistering a receiver that was not registered
        // throws, so these two calls have to stay paired.
        unregisterReceiver(batteryReceiver);
    }
}
