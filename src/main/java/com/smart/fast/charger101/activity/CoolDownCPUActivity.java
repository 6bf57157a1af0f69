package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.data.SettingsStore;
import com.smart.fast.charger101.util.BatteryUtils;

/**
 * Cools the CPU down by closing the background apps that are not on the ignore list, then shows
 * how many were closed and the CPU temperature.
 */
public class CoolDownCPUActivity extends Activity implements View.OnClickListener {

    // Read as CleanJunkActivity reads it: only an intent without extras keeps the default true.
    private boolean killOnExit = true;
    SettingsStore settings;
    TextView countText, temperatureText;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                onBackPressed();
                break;
            case R.id.btn_done:
                finish();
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
        setContentView(R.layout.cool_down_cpu_activity);
        ActivityQC.setThemeColors(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            killOnExit = extras.getBoolean("KILL");
        }
        settings = new SettingsStore(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.primaryDarkColor);
        }
        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.primaryColor);

        countText = (TextView) findViewById(R.id.tv_cool_down_count);
        temperatureText = (TextView) findViewById(R.id.tv_cool_down_temperature);
        countText.setText(getString(R.string.info_cool_down_closed,
                FastChargeActivity.killBackgroundApps(this, settings.getWhitelist())));

        // Tenths of a degree Celsius; TEMP_UNIT 1 means Celsius, as on the battery screen.
        double tenths = BatteryUtils.getCpuTemperature();
        if (Integer.parseInt(settings.getValue("TEMP_UNIT")) == 1) {
            temperatureText.setText(String.format("%.1f\u00B0C", tenths / 10.0));
        } else {
            temperatureText.setText(String.format("%.1f\u00B0F", 32 + 1.8 * tenths / 10.0));
        }

        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // As in CleanJunkActivity, a screen opened without extras ends the process on exit.
        if (killOnExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
