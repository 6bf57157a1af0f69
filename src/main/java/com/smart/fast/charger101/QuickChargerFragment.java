/*
 * Drives a fast-charge screen that shows battery and RAM usage on two progress wheels, a
 * three-stage charging indicator (quick, full, trickle) and a row of device-setting shortcuts
 * tinted by their current state. onCreateView binds every view, applies the theme stored in
 * SettingsStore, restores the running flag from the FAST_CHARGE_IS_RUNNING preference, and fills
 * both cards once, from the sticky battery intent and from a RamInfoTask. One ClickHandler serves
 * every clickable view, and a BatteryReceiver takes ACTION_BATTERY_CHANGED broadcasts between
 * onResume and onPause. toggleFastCharge starts or stops the mode and launches FastChargeActivity
 * with request code 11, and onActivityResult reloads both wheels for request codes 10 and 11.
 */
package com.smart.fast.charger101;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.smart.fast.charger101.activity.FastChargeActivity;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.ProgressWheel;
import com.smart.fast.charger101.util.WaveDrawable;
import com.smart.fast.charger101.util.WaveLoadingView;
import com.smart.fast.charger101.util.BatteryHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class QuickChargerFragment extends android.support.v4.app.Fragment {
	boolean quickChargeEnabled = false;

	boolean fullChargeEnabled = false;

	/**
	 * True while fast charge is on; it mirrors the FAST_CHARGE_IS_RUNNING preference, which
	 * toggleFastCharge writes and onCreateView reads back when the view is recreated.
	 */
	boolean fastChargeRunning = false;

	/**
	 * One-shot switch for toggleFastCharge: when set, the next call launches FastChargeActivity
	 * with OPTIMIZE and clears this flag, without changing fastChargeRunning or the preference.
	 */
	boolean optimizeOnStart = false;

	boolean startupCheck = true;

	BatteryHelper deviceSettings;

	private FrameLayout startButtonContainer;

	TextView startButtonText;

	TextView appRunningText;

	TextView chargerTypeText;

	TextView batteryInfoText;

	TextView timeLeftText;

	TextView timeLeftLabel;

	TextView ramInfoText;

	ImageView chargerTypeIcon;

	private LinearLayout buttonWifi;

	private LinearLayout buttonData;

	private LinearLayout buttonSync;

	private LinearLayout buttonBluetooth;

	private LinearLayout buttonBrightness;

	private LinearLayout buttonRotate;

	private LinearLayout buttonAir;

	private LinearLayout buttonGps;

	private LinearLayout buttonLockScreen;

	private LinearLayout buttonSound;

	ImageView imageWifi;

	private ImageView imageData;

	ImageView imageSync;

	ImageView imageBluetooth;

	ImageView imageBrightness;

	ImageView imageRotate;

	private ImageView imageAir;

	private ImageView imageGps;

	ImageView imageLockScreen;

	ImageView imageSound;

	/**
	 * Current position of the battery wheel's sweep; refreshBatteryWheel sets it back to 0 before
	 * each new BatteryInfoTask.
	 */
	int batteryProgress = 0;

	/**
	 * Battery percentage that updateChargingState compares with 80 and 95 to pick the charging
	 * stage.
	 */
	int batteryLevel = 0;

	/**
	 * The battery wheel's sweep; a new one ends it.
	 */
	private BatteryInfoTask batteryTask;

	/**
	 * Charger kind; 0 makes updateChargingState dim all stages even while fast charge is running,
	 * and 1 keeps the optimize path in toggleFastCharge from switching the button text to stop.
	 */
	int chargeType = 0;

	int cachedValue = 0;

	/**
	 * Used-RAM share as degrees of a full circle, 0 to 360, set by updateMemoryInfo.
	 */
	int ramAngle = 0;

	/**
	 * Current position of the RAM wheel's sweep; onActivityResult sets it to 0 together with
	 * ramWheel.resetProgress() before starting a new RamInfoTask.
	 */
	int ramProgress;

	PackageManager packageManager;

	/**
	 * Free RAM in MB from ActivityManager, combined with totalRamMb in updateMemoryInfo to get the
	 * used amount.
	 */
	private long availableRamMb = 0;

	/**
	 * Total RAM in MB from readTotalMemory, which returns -1 when /proc/meminfo can't be read.
	 */
	private long totalRamMb = 0;

	int idleSeconds = 0;

	long lastUpdateTime = 0;

	ProgressWheel batteryWheel;

	ProgressWheel ramWheel;

	private TextView ramCurrentText;

	private TextView ramTotalText;

	private FrameLayout batteryInfoLayout;

	private FrameLayout ramInfoLayout;

	WaveLoadingView waveView;

	private FrameLayout waveViewHost;

	private LinearLayout chargingTipLayout;

	private FrameLayout fullChargingLayout;

	private FrameLayout trickleChargingLayout;

	private FrameLayout quickChargingLayout;

	private FrameLayout ramBarBackground;

	private FrameLayout iconMenu;

	private ImageView imgQuickCharging;

	private ImageView imgFullCharging;

	private ImageView imgTrickleCharging;

	private TextView tvQuickCharging;

	private TextView tvFullCharging;

	private TextView tvTrickleCharging;

	private View dividerOne;

	private View dividerTwo;

	private View dividerThree;

	private View dividerFour;

	private RelativeLayout startButtonLayout;

	private FrameLayout quickChargeProgressLayout;

	private WaveDrawable waveDrawable;

	private ProgressBar progressQuickCharging;

	private ProgressBar progressFullCharging;

	private ProgressBar progressTrickleCharging;

	private SettingsStore appPrefs;

	protected ActivityManager activityManager;

	/**
	 * Theme drawables chosen by applyTheme; themeIconBg is also read by updateSettingIcons for
	 * every highlighted icon, so applyTheme must run first.
	 */
	private int themeBg;

	private int themeCardBg;

	private int themeProgressBg;

	int themeIconBg;

	ChoiceDialog featureTip;

	/**
	 * Registered in onResume and unregistered in onPause, and also called directly from
	 * onCreateView with the sticky battery intent.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	private com.google.android.gms.ads.AdView adView;

	FrameLayout adContainer;

	/**
	 * One listener instance shared by every clickable view bound in onCreateView.
	 */
	View.OnClickListener clickListener = new ClickHandler(this);

	/**
	 * Static, so the activity passed to the latest newInstance call is shared by every instance of
	 * this fragment.
	 */
	static ActivityQC hostActivity;

	public QuickChargerFragment() {
		// Required empty public constructor
	}

	/**
	 * Creates the fragment with an empty arguments bundle and stores the given activity in the
	 * static hostActivity.
	 */
	public static QuickChargerFragment newInstance(ActivityQC activity) {
		Bundle args = new Bundle();
		QuickChargerFragment fragment = new QuickChargerFragment();
		fragment.setArguments(args);
		hostActivity = activity;
		return fragment;
	}

	/**
	 * Maps the THEMES preference, parsed as an integer, to one of six drawable sets and applies
	 * them to the start button, RAM bar background and charging-tip card. Any other value leaves
	 * the four theme fields as they were, which is 0 on the first call. appPrefs and the views
	 * used here must already be bound, as onCreateView ensures before calling this.
	 */
	public void applyTheme() {
		switch (Integer.parseInt(appPrefs.getValue("THEMES"))) {
		case 1:
			themeIconBg = R.drawable.icon_cyan_bg;
			themeBg = R.drawable.bg_grey;
			themeCardBg = R.drawable.bg_grey_2;
			themeProgressBg = R.drawable.progress_shape_bg_cycle_grey;
			break;
		case 2:
			themeIconBg = R.drawable.icon_cyan_bg;
			themeBg = R.drawable.bg_idigo;
			themeCardBg = R.drawable.bg_idigo_2;
			themeProgressBg = R.drawable.progress_shape_bg_cycle_idigo;
			break;
		case 3:
			themeIconBg = R.drawable.icon_cyan_bg;
			themeBg = R.drawable.bg_pink;
			themeCardBg = R.drawable.bg_pink_2;
			themeProgressBg = R.drawable.progress_shape_bg_cycle_pink;
			break;
		case 4:
			themeIconBg = R.drawable.icon_cyan_bg;
			themeBg = R.drawable.bg_deep_purole;
			themeCardBg = R.drawable.bg_deep_purole_2;
			themeProgressBg = R.drawable.progress_shape_bg_cycle_purple;
			break;
		case 5:
			themeIconBg = R.drawable.icon_cyan_bg;
			themeBg = R.drawable.bg_cyan;
			themeCardBg = R.drawable.bg_cyan_2;
			themeProgressBg = R.drawable.progress_shape_bg_cycle_cyan;
			break;
		case 6:
			themeIconBg = R.drawable.icon_cyan_bg;
			themeBg = R.drawable.bg_blue;
			themeCardBg = R.drawable.bg_blue_2;
			themeProgressBg = R.drawable.progress_shape_bg_cycle_blue;
			break;
		default:
			break;
		}

		startButtonLayout.setBackgroundResource(themeBg);
		ramBarBackground.setBackgroundResource(themeProgressBg);
		chargingTipLayout.setBackgroundResource(themeCardBg);

		// Color.parseColor reads "#AARRGGBB", and an alpha of 00 makes the wave view's border
		// fully transparent.
		waveView.setBorderColor(Color.parseColor("#00000000"));

		// All three stage spinners get the same indeterminate cyan drawable whatever the theme;
		// updateChargingState only changes which one is visible.
		progressQuickCharging.setIndeterminate(true);
		progressQuickCharging.setIndeterminateDrawable(getActivity()
				.getResources()
				.getDrawable(
						R.drawable.style_circular_indeterminate_cyan));
		progressFullCharging.setIndeterminate(true);
		progressFullCharging.setIndeterminateDrawable(getActivity()
				.getResources()
				.getDrawable(
						R.drawable.style_circular_indeterminate_cyan));
		progressTrickleCharging.setIndeterminate(true);
		progressTrickleCharging.setIndeterminateDrawable(getActivity()
				.getResources()
				.getDrawable(
						R.drawable.style_circular_indeterminate_cyan));

	}

	/**
	 * Attaches a QuickChargerAdListener and requests an ad for the banner bound in onCreateView,
	 * which calls this right after finding adView.
	 */
	public void loadAd() {
		// The listener needs the application context from getActivity(), so nothing is loaded when getActivity() is
		// null.
		if (getActivity() != null) {
			adView.setAdListener(new QuickChargerAdListener(this, getActivity()
					.getApplicationContext()));
			adView.loadAd(new AdRequest.Builder().addTestDevice("").build());
		}
	}

	/**
	 * Has three paths. With optimizeOnStart set, it runs one optimize pass. Otherwise, if fast
	 * charge is off, it turns it on and launches FastChargeActivity; if it is on, it turns it off
	 * and dims the stage indicator. Both launches use request code 11, the code onActivityResult
	 * handles by reloading the RAM and battery wheels.
	 */
	public void toggleFastCharge() {
		if (optimizeOnStart) {
			// The optimize path neither writes FAST_CHARGE_IS_RUNNING nor sets fastChargeRunning,
			// so a later call still takes the start path.
			idleSeconds = 0;
			optimizeOnStart = false;
			if (chargeType != 1) {
				startButtonText.setText(R.string.btn_stop);
			}

			Intent intent = new Intent(getActivity(), FastChargeActivity.class);
			intent.putExtra("KILL", false);
			intent.putExtra("OPTIMIZE", true);
			getActivity().startActivityForResult(intent, 11);
			getActivity().overridePendingTransition(R.anim.slide_in_left,
					R.anim.fade_out);
			appRunningText.setVisibility(View.GONE);
		} else {
			if (!fastChargeRunning) {
				idleSeconds = 0;
				// The preference is written before the view state so that onCreateView can restore
				// the stop label and stage indicator after the view is rebuilt.
				appPrefs.putValue("FAST_CHARGE_IS_RUNNING", "true");

				fastChargeRunning = true;
				startButtonText.setText(R.string.btn_stop);
				startButtonText.setTextColor(getResources().getColor(
						R.color.color_orange));
				// Runs after fastChargeRunning is set to true, because updateChargingState dims
				// everything while the flag is false.
				updateChargingState();

				Intent intent = new Intent(getActivity(), FastChargeActivity.class);
				intent.putExtra("KILL", false);
				getActivity().startActivityForResult(intent, 11);
				getActivity().overridePendingTransition(R.anim.slide_in_left,
						R.anim.fade_out);
				appRunningText.setVisibility(View.GONE);
			} else {
				// The stop path keeps the orange text colour and only swaps the label back to
				// start.
				appPrefs.putValue("FAST_CHARGE_IS_RUNNING", "false");
				fastChargeRunning = false;
				startButtonText.setText(R.string.btn_start);
				startButtonText.setTextColor(getResources().getColor(
						R.color.color_orange));

				dimChargingViews();
				appRunningText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds every view first, then creates appPrefs and deviceSettings. applyTheme,
		// updateSettingIcons and updateMemoryInfo need those helpers and views, so they run after
		// the binding.
		View rootView = inflater.inflate(R.layout.fragment_quick_charger,
				container, false);
		adView = (com.google.android.gms.ads.AdView) rootView
				.findViewById(R.id.adView);
		adContainer = (FrameLayout) rootView.findViewById(R.id.view_ad);
		// Runs before the other views are bound; it needs only adView.
		loadAd();

		activityManager = (ActivityManager) getActivity().getSystemService(
				Activity.ACTIVITY_SERVICE);

		// Both faces are loaded from the app's assets once here and applied to the text views
		// further down.
		Typeface roboto_l = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Light.ttf");
		Typeface roboto_r = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Regular.ttf");

		waveView = (WaveLoadingView) rootView.findViewById(R.id.wave_view);

		chargerTypeText = (TextView) rootView
				.findViewById(R.id.tv_type_charger);

		chargerTypeIcon = (ImageView) rootView
				.findViewById(R.id.img_type_charger);

		iconMenu = (FrameLayout) rootView.findViewById(R.id.icon_menu);

		startButtonLayout = (RelativeLayout) rootView
				.findViewById(R.id.view_button_start);

		batteryWheel = (ProgressWheel) rootView
				.findViewById(R.id.progress_battery_info);

		ramWheel = (ProgressWheel) rootView
				.findViewById(R.id.progress_bar_ram_info);

		progressQuickCharging = (ProgressBar) rootView
				.findViewById(R.id.progress_quick_charging);

		progressFullCharging = (ProgressBar) rootView
				.findViewById(R.id.progress_full_charging);

		progressTrickleCharging = (ProgressBar) rootView
				.findViewById(R.id.progress_trickle_charging);

		ramInfoLayout = (FrameLayout) rootView
				.findViewById(R.id.fl_ram_info);

		batteryInfoLayout = (FrameLayout) rootView
				.findViewById(R.id.fl_progress_battery_info);

		ramBarBackground = (FrameLayout) rootView
				.findViewById(R.id.progress_bar_ram_bg_1);

		ramInfoLayout.setOnClickListener(clickListener);

		batteryInfoLayout.setOnClickListener(clickListener);

		// Zeroes the ring padding on both wheels before any sweep starts.
		resetProgressWheels();

		batteryInfoText = (TextView) rootView
				.findViewById(R.id.tv_battery_info);

		timeLeftText = (TextView) rootView.findViewById(R.id.tv_time_left);

		timeLeftLabel = (TextView) rootView
				.findViewById(R.id.tv_time_left_text);

		ramInfoText = (TextView) rootView.findViewById(R.id.tv_ram_info);

		ramCurrentText = (TextView) rootView
				.findViewById(R.id.tv_ram_current);

		ramTotalText = (TextView) rootView.findViewById(R.id.tv_ram_total);

		startButtonContainer = (FrameLayout) rootView
				.findViewById(R.id.button_start);

		startButtonText = (TextView) rootView.findViewById(R.id.tv_start);

		appRunningText = (TextView) rootView
				.findViewById(R.id.tv_app_running);

		// A TextView needs its selected state set for marquee scrolling to run.
		startButtonText.setSelected(true);

		buttonWifi = (LinearLayout) rootView.findViewById(R.id.button_wifi);

		buttonData = (LinearLayout) rootView.findViewById(R.id.button_data);

		buttonSync = (LinearLayout) rootView.findViewById(R.id.button_sync);

		buttonBluetooth = (LinearLayout) rootView.findViewById(R.id.button_bluetooth);

		buttonBrightness = (LinearLayout) rootView.findViewById(R.id.button_brightness);

		buttonRotate = (LinearLayout) rootView.findViewById(R.id.button_rotate);

		buttonAir = (LinearLayout) rootView.findViewById(R.id.button_air);

		buttonGps = (LinearLayout) rootView.findViewById(R.id.button_gps);

		buttonLockScreen = (LinearLayout) rootView.findViewById(R.id.button_lock_screen);

		buttonSound = (LinearLayout) rootView.findViewById(R.id.button_sound);

		iconMenu.setOnClickListener(clickListener);
		startButtonContainer.setOnClickListener(clickListener);
		buttonWifi.setOnClickListener(clickListener);
		buttonData.setOnClickListener(clickListener);
		buttonSync.setOnClickListener(clickListener);
		buttonBluetooth.setOnClickListener(clickListener);
		buttonBrightness.setOnClickListener(clickListener);
		buttonRotate.setOnClickListener(clickListener);
		buttonAir.setOnClickListener(clickListener);
		buttonGps.setOnClickListener(clickListener);
		buttonLockScreen.setOnClickListener(clickListener);
		buttonSound.setOnClickListener(clickListener);

		imageWifi = (ImageView) rootView.findViewById(R.id.image_wifi);
		imageData = (ImageView) rootView.findViewById(R.id.image_data);
		imageSync = (ImageView) rootView.findViewById(R.id.image_sync);
		imageBluetooth = (ImageView) rootView.findViewById(R.id.image_bluetooth);
		imageBrightness = (ImageView) rootView.findViewById(R.id.image_brightness);
		imageRotate = (ImageView) rootView.findViewById(R.id.image_rotate);
		imageAir = (ImageView) rootView.findViewById(R.id.image_air);
		imageGps = (ImageView) rootView.findViewById(R.id.image_gps);
		imageLockScreen = (ImageView) rootView.findViewById(R.id.image_lock_screen);
		imageSound = (ImageView) rootView.findViewById(R.id.image_sound);

		quickChargingLayout = (FrameLayout) rootView
				.findViewById(R.id.quick_chaging);

		fullChargingLayout = (FrameLayout) rootView
				.findViewById(R.id.full_charging);

		trickleChargingLayout = (FrameLayout) rootView
				.findViewById(R.id.trickle_charging);

		tvQuickCharging = (TextView) rootView
				.findViewById(R.id.tv_quick_charging);

		tvFullCharging = (TextView) rootView
				.findViewById(R.id.tv_full_charging);

		tvTrickleCharging = (TextView) rootView
				.findViewById(R.id.tv_trickle_charging);
		tvQuickCharging.setTypeface(roboto_l);
		tvFullCharging.setTypeface(roboto_l);
		tvTrickleCharging.setTypeface(roboto_l);
		imgQuickCharging = (ImageView) rootView
				.findViewById(R.id.img_quick_charging);

		imgFullCharging = (ImageView) rootView
				.findViewById(R.id.img_full_charging);

		imgTrickleCharging = (ImageView) rootView
				.findViewById(R.id.img_trickle_charging);

		// The stage icons start at alpha 80 out of 255, the same dimmed level dimChargingViews
		// uses; updateChargingState raises a stage to 255 once it is reached.
		imgQuickCharging.setAlpha(80);
		imgFullCharging.setAlpha(80);
		imgTrickleCharging.setAlpha(80);

		dividerOne = rootView.findViewById(R.id.view1);

		dividerTwo = rootView.findViewById(R.id.view2);

		dividerThree = rootView.findViewById(R.id.view3);

		dividerFour = rootView.findViewById(R.id.view4);

		chargingTipLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_btn_charging_tip);

		chargingTipLayout.setOnClickListener(clickListener);

		imgQuickCharging.setOnClickListener(clickListener);

		imgFullCharging.setOnClickListener(clickListener);

		imgTrickleCharging.setOnClickListener(clickListener);

		quickChargeProgressLayout = (FrameLayout) rootView
				.findViewById(R.id.fl_progress_bar_quickcharger);

		// The wave is drawn in white, and the drawable gets half of
		// progress_bar_quickcharger_width in pixels as its second argument.
		waveDrawable = new WaveDrawable(Color.parseColor("#ffffff"),
				getActivity()
						.getResources()
						.getDimensionPixelSize(
								R.dimen.progress_bar_quickcharger_width) / 2);
		// The wave animation is started here and again in onResume(), and stopped in onPause().
		quickChargeProgressLayout.setBackgroundDrawable(waveDrawable);
		waveDrawable.setWaveInterpolator(new LinearInterpolator());
		waveDrawable.startAnimation();

		// appPrefs and deviceSettings must be created before the three calls below, which read the
		// THEMES preference and the device settings.
		appPrefs = new SettingsStore(getActivity().getApplicationContext());

		deviceSettings = new BatteryHelper(getActivity());

		applyTheme();
		updateSettingIcons();
		updateMemoryInfo();

		// Restores the running state saved by toggleFastCharge, so a recreated view keeps showing
		// stop and the current charging stage.
		if (appPrefs.getValue("FAST_CHARGE_IS_RUNNING").equals(
				"true")) {
			fastChargeRunning = true;
			updateChargingState();
			startButtonText.setText(R.string.btn_stop);
			startButtonText.setTextColor(getResources().getColor(
					R.color.color_orange));
		}

		// The sticky battery intent fills the battery card and starts its wheel's sweep, so both
		// wheels fill when the view is first created, not only after a return with code 10 or 11.
		Intent batteryStatus = getActivity().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (batteryStatus != null) {
			batteryReceiver.onReceive(getActivity(), batteryStatus);
		}
		// Runs on the thread pool so it doesn't wait behind other AsyncTasks on the default serial
		// executor.
		new RamInfoTask(this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);

		chargerTypeText.setTypeface(roboto_r);
		batteryInfoText.setTypeface(roboto_l);
		timeLeftText.setTypeface(roboto_l);
		timeLeftLabel.setTypeface(roboto_l);
		ramInfoText.setTypeface(roboto_l);
		ramCurrentText.setTypeface(roboto_l);
		ramTotalText.setTypeface(roboto_l);
		startButtonText.setTypeface(roboto_l);
		appRunningText.setTypeface(roboto_l);
		TextView tv = (TextView) rootView.findViewById(R.id.tv_battery);
		tv.setTypeface(roboto_r);
		tv = (TextView) rootView.findViewById(R.id.tv_ram);
		tv.setTypeface(roboto_r);

		SharedPreferences sp = getActivity()
				.getSharedPreferences(ActivityQC.preferencesName, Context.MODE_PRIVATE);
		// The key is read exactly as spelled, "new_featrue_clicked", so any code that sets the
		// flag must use the same spelling.
		boolean isClicked = sp.getBoolean("new_featrue_clicked", false);
		if (!isClicked) {
			// The dialog shows on every view creation until "new_featrue_clicked" is true in the
			// ActivityQC.preferencesName preferences; ChoiceDialog.showNewFeatureDialog() sets that flag.
			new ChoiceDialog(getActivity()).showNewFeatureDialog();
		}

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11) {
			// Runs first so the RAM texts and ramAngle show memory as it is after returning from
			// the launched screen.
			updateMemoryInfo();
			// The field and the drawn wheel are reset together, so the new RamInfoTask sweeps from
			// an empty wheel.
			ramProgress = 0;
			ramWheel.resetProgress();
			new RamInfoTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			refreshBatteryWheel();
		}
		if (requestCode == 10) {
			updateMemoryInfo();
			updateSettingIcons();
			updateChargingState();
			ramProgress = 0;
			ramWheel.resetProgress();
			new RamInfoTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			refreshBatteryWheel();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the device settings on every resume, because they can change in other apps
		// while this fragment is paused.
		updateSettingIcons();
		waveDrawable.startAnimation();
		waveView.resumeAnimation();
		// The receiver is registered here and unregistered in onPause(). The two must stay paired,
		// because unregistering a receiver that isn't registered throws IllegalArgumentException.
		getActivity().registerReceiver(batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		adView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner and both wave animations while the fragment isn't visible; onResume
		// restarts them.
		adView.pause();
		waveDrawable.stopAnimation();
		waveView.pauseAnimation();
		getActivity().unregisterReceiver(batteryReceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adView.destroy();
	}

	/**
	 * Reads free memory from ActivityManager and total memory from readTotalMemory, shows both in
	 * MB below 1024 and in GB with two decimals above it, and stores the used share in ramAngle.
	 * Example: total 3000 MB and free 1200 MB give used 1800, shown as "1.76" GB over "/2.93" GB,
	 * and ramAngle (int)(1800.0 / 3000 * 360) = 216.
	 */
	final void updateMemoryInfo() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(Activity.ACTIVITY_SERVICE);

		activityManager.getMemoryInfo(memoryInfo);
		long availableBytes = memoryInfo.availMem;
		// 1048576 is 1024 * 1024, so the byte count becomes whole megabytes, rounded down.
		availableRamMb = availableBytes / 1048576L;
		totalRamMb = readTotalMemory();

		// update total RAM
		if (totalRamMb < 1024) {
			ramTotalText.setText("/" + (int) totalRamMb + getString(R.string.mb));
		} else {
			// String.format uses the default locale, so the decimal separator can be a comma.
			ramTotalText.setText(String.format(
					"/%.2f" + getString(R.string.gb), 1d * totalRamMb / 1024));
		}

		// update current used RAM
		double usedRamMB = totalRamMb - availableRamMb;
		if (usedRamMB < 1024) {
			ramCurrentText.setText((int) usedRamMB + getString(R.string.mb));
		} else {
			ramCurrentText.setText(String.format(
					"%.2f" + getString(R.string.gb), 1d * usedRamMB / 1024));
		}

		ramAngle = (int) (usedRamMB / totalRamMb * 360);
	}

	/**
	 * Each setting gets one of two looks: ActivityQC.colorMid with the theme's icon background
	 * when it is on, or the dim colour with a gray background when it is off. This reads
	 * themeIconBg, so applyTheme must run before the first call.
	 */
	public void updateSettingIcons() {
		if (deviceSettings.isWifiEnabled()) {
			imageWifi.setColorFilter(ActivityQC.colorMid);
			imageWifi.setBackgroundResource(themeIconBg);
		} else {
			imageWifi.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			imageWifi.setBackgroundResource(R.drawable.icon_gray_bg);
		}

		if (deviceSettings.isMobileDataEnabled()) {
			imageData.setColorFilter(ActivityQC.colorMid);
			imageData.setBackgroundResource(themeIconBg);
		} else {
			imageData.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			imageData.setBackgroundResource(R.drawable.icon_gray_bg);
		}

		if (deviceSettings.isSyncEnabled()) {
			imageSync.setColorFilter(ActivityQC.colorMid);
			imageSync.setBackgroundResource(themeIconBg);
		} else {
			imageSync.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			imageSync.setBackgroundResource(R.drawable.icon_gray_bg);
		}

		if (deviceSettings.isBluetoothEnabled()) {
			imageBluetooth.setColorFilter(ActivityQC.colorMid);
			imageBluetooth.setBackgroundResource(themeIconBg);
		} else {
			imageBluetooth.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			imageBluetooth.setBackgroundResource(R.drawable.icon_gray_bg);
		}

		// Automatic brightness selects the auto icon. The icon stays highlighted in both modes.
		if (deviceSettings.getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			imageBrightness
					.setImageResource(R.drawable.ic_brightness_auto);
		} else {
			imageBrightness.setImageResource(R.drawable.ic_brightness);
		}
		imageBrightness.setColorFilter(ActivityQC.colorMid);
		imageBrightness.setBackgroundResource(themeIconBg);

		// Auto rotation counts as on only when the value is exactly 1.
		if (deviceSettings.getAutoRotation() == 1) {
			imageRotate.setColorFilter(ActivityQC.colorMid);
			imageRotate.setBackgroundResource(themeIconBg);
		} else {
			imageRotate.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			imageRotate.setBackgroundResource(R.drawable.icon_gray_bg);
		}

		if (deviceSettings.isAirplaneModeOn()) {
			imageAir.setColorFilter(ActivityQC.colorMid);
			imageAir.setBackgroundResource(themeIconBg);
		} else {
			imageAir.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			imageAir.setBackgroundResource(R.drawable.icon_gray_bg);
		}

		if (deviceSettings.isGpsEnabled()) {
			imageGps.setColorFilter(ActivityQC.colorMid);
			imageGps.setBackgroundResource(themeIconBg);
		} else {
			imageGps.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			imageGps.setBackgroundResource(R.drawable.icon_gray_bg);
		}

		// The timeout is in milliseconds and picks the matching icon, from 15000 (15 s) to 1800000
		// (30 min). Any other value, such as a custom length, shows the disabled icon and dims it,
		// while the background stays highlighted.
		int timeout = deviceSettings.getScreenTimeout();
		imageLockScreen.setColorFilter(ActivityQC.colorMid);
		imageLockScreen.setBackgroundResource(themeIconBg);
		switch (timeout) {
		case 15000:
			imageLockScreen.setImageResource(R.drawable.timeout_15s);
			break;
		case 30000:
			imageLockScreen.setImageResource(R.drawable.timeout_30s);
			break;
		case 60000:
			imageLockScreen.setImageResource(R.drawable.timeout_1m);
			break;
		case 120000:
			imageLockScreen.setImageResource(R.drawable.timeout_2m);
			break;
		case 300000:
			imageLockScreen.setImageResource(R.drawable.timeout_5m);
			break;
		case 600000:
			imageLockScreen.setImageResource(R.drawable.timeout_10m);
			break;
		case 1800000:
			imageLockScreen.setImageResource(R.drawable.timeout_30m);
			break;
		default:
			imageLockScreen
					.setImageResource(R.drawable.timeout_disable);
			imageLockScreen.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			break;
		}

		// Silent, vibrate and normal map to the silent, vibration and volume icons; only silent is
		// dimmed. Any other value leaves the icon and its colours as they were.
		switch (deviceSettings.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			imageSound.setImageResource(R.drawable.ic_silent);
			imageSound.setColorFilter(getResources().getColor(
					R.color.color_button_setting_icon_dim));
			imageSound.setBackgroundResource(R.drawable.icon_gray_bg);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			imageSound.setImageResource(R.drawable.ic_vibration);
			imageSound.setColorFilter(ActivityQC.colorMid);
			imageSound.setBackgroundResource(themeIconBg);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			imageSound.setImageResource(R.drawable.ic_volume_on);
			imageSound.setColorFilter(ActivityQC.colorMid);
			imageSound.setBackgroundResource(themeIconBg);
			break;
		default:
			break;
		}
	}

	/**
	 * Lights the stages in order while fast charge runs and chargeType isn't 0: below 80 only the
	 * quick stage spins; from 80 to 94 quick is marked finished and the full stage spins; from 95
	 * up all three are lit and the trickle stage spins. Example: batteryLevel 87 fails < 80 and
	 * passes < 95, so it takes the middle branch. In every other case all stages are dimmed.
	 */
	public void updateChargingState() {
		if (chargeType != 0 && fastChargeRunning) {
			if (batteryLevel < 80) {
				tvQuickCharging.setTextColor(getResources().getColor(
						R.color.color_text_progress_charge));

				imgQuickCharging.setAlpha(255);
				imgFullCharging.setAlpha(80);
				imgTrickleCharging.setAlpha(80);
				progressQuickCharging.setVisibility(View.VISIBLE);
			} else if (batteryLevel < 95) {
				quickChargingLayout
						.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
				tvQuickCharging.setTextColor(getResources().getColor(
						R.color.color_text_progress_charge));
				dividerOne.setBackgroundColor(getResources().getColor(
						R.color.color_text_progress_charge));
				dividerTwo.setBackgroundColor(getResources().getColor(
						R.color.color_text_progress_charge));
				tvFullCharging.setTextColor(getResources().getColor(
						R.color.color_text_progress_charge));

				imgQuickCharging.setAlpha(255);
				imgFullCharging.setAlpha(255);
				imgTrickleCharging.setAlpha(80);
				progressQuickCharging.setVisibility(View.GONE);
				progressFullCharging.setVisibility(View.VISIBLE);
			} else {
				quickChargingLayout
						.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
				tvQuickCharging.setTextColor(getResources().getColor(
						R.color.color_text_progress_charge));
				fullChargingLayout
						.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
				dividerOne.setBackgroundColor(getResources().getColor(
						R.color.color_text_progress_charge));
				dividerTwo.setBackgroundColor(getResources().getColor(
						R.color.color_text_progress_charge));
				tvFullCharging.setTextColor(getResources().getColor(
						R.color.color_text_progress_charge));
				dividerThree.setBackgroundColor(getResources().getColor(
						R.color.color_text_progress_charge));
				dividerFour.setBackgroundColor(getResources().getColor(
						R.color.color_text_progress_charge));
				tvTrickleCharging.setTextColor(getResources().getColor(
						R.color.color_text_progress_charge));

				imgQuickCharging.setAlpha(255);
				imgFullCharging.setAlpha(255);
				imgTrickleCharging.setAlpha(255);
				progressQuickCharging.setVisibility(View.GONE);
				progressFullCharging.setVisibility(View.GONE);
				progressTrickleCharging.setVisibility(View.VISIBLE);
			}
		} else {
			dimChargingViews();
		}
	}

	/**
	 * Marks all three stages finished with no spinner shown; unlike the top branch of
	 * updateChargingState, it also sets the trickle stage's finished background and hides the
	 * trickle spinner.
	 */
	public void setChargingFinished() {
		quickChargingLayout
				.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
		fullChargingLayout
				.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
		trickleChargingLayout
				.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
		tvQuickCharging.setTextColor(getResources().getColor(
				R.color.color_text_progress_charge));
		dividerOne.setBackgroundColor(getResources().getColor(
				R.color.color_text_progress_charge));
		dividerTwo.setBackgroundColor(getResources().getColor(
				R.color.color_text_progress_charge));
		tvFullCharging.setTextColor(getResources().getColor(
				R.color.color_text_progress_charge));
		dividerThree.setBackgroundColor(getResources().getColor(
				R.color.color_text_progress_charge));
		dividerFour.setBackgroundColor(getResources().getColor(
				R.color.color_text_progress_charge));
		tvTrickleCharging.setTextColor(getResources().getColor(
				R.color.color_text_progress_charge));

		imgQuickCharging.setAlpha(255);
		imgFullCharging.setAlpha(255);
		imgTrickleCharging.setAlpha(255);
		progressQuickCharging.setVisibility(View.GONE);
		progressFullCharging.setVisibility(View.GONE);
		progressTrickleCharging.setVisibility(View.GONE);
	}

	/**
	 * Puts the stage indicator back in its starting state: transparent stage backgrounds, dim text
	 * and dividers, icons at alpha 80 and all spinners hidden. This undoes both
	 * updateChargingState and setChargingFinished.
	 */
	private void dimChargingViews() {
		quickChargingLayout.setBackgroundColor(Color.parseColor("#00000000"));
		tvQuickCharging.setTextColor(getResources().getColor(
				R.color.color_text_progress_charge_dim));
		fullChargingLayout.setBackgroundColor(Color.parseColor("#00000000"));
		dividerOne.setBackgroundColor(getActivity().getResources().getColor(
				R.color.color_progress_charge_dim));
		dividerTwo.setBackgroundColor(getResources().getColor(
				R.color.color_progress_charge_dim));
		tvFullCharging.setTextColor(getResources().getColor(
				R.color.color_text_progress_charge_dim));
		trickleChargingLayout.setBackgroundColor(Color.parseColor("#00000000"));
		dividerThree.setBackgroundColor(getActivity().getResources().getColor(
				R.color.color_progress_charge_dim));
		dividerFour.setBackgroundColor(getActivity().getResources().getColor(
				R.color.color_progress_charge_dim));
		tvTrickleCharging.setTextColor(getResources().getColor(
				R.color.color_text_progress_charge_dim));

		imgQuickCharging.setAlpha(80);
		imgFullCharging.setAlpha(80);
		imgTrickleCharging.setAlpha(80);
		progressQuickCharging.setVisibility(View.GONE);
		progressFullCharging.setVisibility(View.GONE);
		progressTrickleCharging.setVisibility(View.GONE);
	}

	/**
	 * Sweeps the battery wheel from zero to batteryLevel, ending a sweep that is still running.
	 */
	void refreshBatteryWheel() {
		if (batteryTask != null) {
			// cancel(false) doesn't interrupt a running doInBackground, but AsyncTask then skips
			// onPostExecute and calls onCancelled.
			batteryTask.cancel(false);
		}
		// Both the field and the drawn wheel restart at zero, so the new task sweeps up from empty
		// to batteryLevel.
		batteryProgress = 0;
		batteryWheel.resetProgress();
		// The reference is kept so that the next call can cancel this task.
		batteryTask = new BatteryInfoTask(this);
		batteryTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Zeroes the ring padding on all four sides of both wheels; onCreateView calls this once,
	 * right after binding them.
	 */
	private void resetProgressWheels() {
		batteryWheel.setRingPadding(0, 0, 0, 0);
		ramWheel.setRingPadding(0, 0, 0, 0);
	}

	// total RAM in MB from the first line of /proc/meminfo, or -1 on read failure
	public long readTotalMemory() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(
					"/proc/meminfo"), 8192);
			String firstLine = reader.readLine();
			// A line such as "MemTotal:  3886080 kB" splits on runs of whitespace into three
			// tokens, and the number is the second one.
			String[] tokens = firstLine.split("\\s+");
			String totalKb = tokens[1];
			// Integer division by 1024 truncates, so 3886080 kB gives 3795 MB; the int result is
			// widened to the long return type.
			int totalMb = Integer.valueOf(totalKb) / 1024;
			reader.close();
			return totalMb;
		} catch (IOException e) {
			return -1;
		}
	}

}
