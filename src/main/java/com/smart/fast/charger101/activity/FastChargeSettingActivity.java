/*
 * Shows four fast-charge switches whose values live in SettingsStore as the strings "true" and
 * "false", and flips them on tap. onCreate creates preferences before the first showToggle call,
 * since showToggle and toggle both read through it. Each row's click is routed by view id to
 * toggle with its image and key, and each tap is written to the database at once, so nothing needs
 * saving on exit.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;

/**
 * Fast-charge settings: four "true"/"false" toggles that the settings screen shows.
 */
public class FastChargeSettingActivity extends Activity implements View.OnClickListener {

    /**
     * Created in onCreate; null before that.
     */
    SettingsStore preferences;
    ImageView wifiOnImage, brightnessOnImage, autoStartOnImage, autoOpenOnImage;

    /**
     * Only "false" shows off, as on the settings screen.
     */
    void showToggle(ImageView image, String key) {
        // A missing key reads as "NULL" from SettingsStore, so it also shows on.
        if (preferences.getValue(key).equals("false")) {
            image.setImageResource(R.drawable.setting_off);
        } else {
            image.setImageResource(R.drawable.setting_on);
        }
    }

    void toggle(ImageView image, String key) {
        // Same test as showToggle, so any value but "false" becomes "false": "true" and "NULL"
        // both turn to "false", and only "false" turns to "true".
        if (preferences.getValue(key).equals("false")) {
            preferences.setValue(key, "true");
        } else {
            preferences.setValue(key, "false");
        }
        // Redrawn from the stored value, so the image matches what was just written.
        showToggle(image, key);
    }

    @Override
    public void onClick(View view) {
        // Views other than these five ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.icon_back:
                onBackPressed();
                break;
            case R.id.ll_wifi_on:
                // These key strings must match the ones FastChargeActivity reads, spelling
                // included: Wi-Fi is turned off there only while SKIP_WIFI_ON is "false".
                toggle(wifiOnImage, "SKIP_WIFI_ON");
                break;
            case R.id.ll_brightness_on:
                toggle(brightnessOnImage, "AUTO_BRIGHTESS_ON");
                break;
            case R.id.ll_auto_start_on:
                toggle(autoStartOnImage, "AUTO_RUN_FAST_CHARGE");
                break;
            case R.id.ll_auto_open_on:
                toggle(autoOpenOnImage, "AUTO_OPEN_BATTERY_DOCTTOR");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_charge_setting_activity);
        preferences = new SettingsStore(getApplicationContext());

        // Window.setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        }
        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.primaryColor);

        wifiOnImage = (ImageView) findViewById(R.id.img_wifi_on);
        brightnessOnImage = (ImageView) findViewById(R.id.img_brightness_on);
        autoStartOnImage = (ImageView) findViewById(R.id.img_auto_start_on);
        autoOpenOnImage = (ImageView) findViewById(R.id.img_auto_open_on);
        // Images are drawn from the stored values before any listener is attached.
        showToggle(wifiOnImage, "SKIP_WIFI_ON");
        showToggle(brightnessOnImage, "AUTO_BRIGHTESS_ON");
        showToggle(autoStartOnImage, "AUTO_RUN_FAST_CHARGE");
        showToggle(autoOpenOnImage, "AUTO_OPEN_BATTERY_DOCTTOR");

        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.ll_wifi_on).setOnClickListener(this);
        findViewById(R.id.ll_brightness_on).setOnClickListener(this);
        findViewById(R.id.ll_auto_start_on).setOnClickListener(this);
        findViewById(R.id.ll_auto_open_on).setOnClickListener(this);
    }
}
