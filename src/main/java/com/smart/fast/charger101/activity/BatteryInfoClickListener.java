/*
 * Handles taps on the battery info screen: back, settings, the battery saver and cool-down
 * buttons, and a toggle that expands or collapses the clock rows. Each case reads or writes fields
 * on the shared BatteryInfoActivity, so those views and flags must be set before the first tap.
 * The saver button shares the interstitialLoaded flag with BatterySaverAdListener, and expanding
 * posts a ScrollToBottomRunnable that reaches back through this listener's activity field.
 */
package com.smart.fast.charger101.activity;

import android.content.Intent;
import android.view.View;

import com.smart.fast.charger101.R;

class BatteryInfoClickListener implements View.OnClickListener {

    /**
     * Read by ScrollToBottomRunnable as well as by onClick, so it has to stay visible within the
     * package.
     */
    final BatteryInfoActivity activity;

    BatteryInfoClickListener(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.icon_setting:
                intent = new Intent(activity.getApplicationContext(), SettingActivity.class);
                // Started for a result with request code 2, so the settings screen's result comes
                // back to the activity under that code.
                activity.startActivityForResult(intent, 2);
                activity.overridePendingTransition(R.anim.slide_in_left,
                        R.anim.fade_out);
                break;
            case R.id.btn_save_battery:
                // When interstitialLoaded is set, this tap clears it and shows the interstitial instead of
                // opening the saver screen. BatterySaverAdListener.onAdLoaded sets it back to true.
                if (activity.interstitialLoaded) {
                    activity.interstitialLoaded = false;
                    activity.interstitialAd.show();
                }else {
                    intent = new Intent(activity.getApplicationContext(), BatterySaverActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left,
                            R.anim.fade_out);
                }
                break;
            case R.id.btn_cool_down:
                intent = new Intent(activity.getApplicationContext(), CoolDownCPUActivity.class);
                // The cool-down screen is opened with the KILL extra set to false.
                intent.putExtra("KILL", false);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left,
                        R.anim.fade_out);
                break;
            case R.id.ll_current_clock_btn:
                // clockExpanded flips on each tap, so taps alternate between showing the extra
                // rows with the up arrow and hiding them with the down arrow.
                if (!activity.clockExpanded) {
                    activity.currentClockButton.setImageResource(R.drawable.viewe_up_icon);
                    // Rows are revealed cumulatively by coreCount: 4 shows clockRow2 and
                    // clockRow4, and 8 shows all four; a count other than 2, 4, 6 or 8 shows no
                    // row, though the flag and icon still change.
                    switch (activity.coreCount) {
                        case 2:
                            activity.clockRow2.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            activity.clockRow2.setVisibility(View.VISIBLE);
                            activity.clockRow4.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            activity.clockRow2.setVisibility(View.VISIBLE);
                            activity.clockRow4.setVisibility(View.VISIBLE);
                            activity.clockRow6.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            activity.clockRow2.setVisibility(View.VISIBLE);
                            activity.clockRow4.setVisibility(View.VISIBLE);
                            activity.clockRow6.setVisibility(View.VISIBLE);
                            activity.clockRow8.setVisibility(View.VISIBLE);
                            break;
                    }
                    activity.clockExpanded = true;
                    // Posted rather than run now, so the scroll to the bottom happens after this
                    // click handler returns and the visibility changes above have been queued.
                    activity.scrollView.post(new ScrollToBottomRunnable(this));
                } else {
                    // Collapsing hides all four rows whatever coreCount is, so no row is left
                    // visible from an earlier expand.
                    activity.currentClockButton.setImageResource(R.drawable.view_down_icon);
                    activity.clockRow2.setVisibility(View.GONE);
                    activity.clockRow4.setVisibility(View.GONE);
                    activity.clockRow6.setVisibility(View.GONE);
                    activity.clockRow8.setVisibility(View.GONE);
                    activity.clockExpanded = false;
                }
                break;
        }
    }
}
