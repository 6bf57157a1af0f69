/*
 * Handles the schedule list screen's back icon and add button; other view ids do nothing.
 */
package com.smart.fast.charger101.activity;

import android.content.Intent;
import android.view.View;

import com.smart.fast.charger101.R;

class ScheduleSettingClickListener implements View.OnClickListener {
    final ScheduleSettingActivity activity;

    ScheduleSettingClickListener(ScheduleSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.icon_back:
                activity.onBackPressed();
                break;

            case R.id.fab_add:
                Intent localIntent = new Intent(activity.getApplicationContext(), ScheduleItemActivity.class);
                // isEdit set to false opens ScheduleItemActivity without an existing schedule,
                // sliding it in from the left while this screen fades out.
                localIntent.putExtra("isEdit", false);
                activity.startActivity(localIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
        }
    }
}
