/*
 * Routes taps on the battery saver screen's back, schedule and settings icons and on its add
 * button. Back goes back; the others open the schedule, save-mode settings or add-mode screen with
 * a slide-in transition. Views with any other id are ignored.
 */
package com.smart.fast.charger101.activity;

import android.content.Intent;
import android.view.View;

import com.smart.fast.charger101.R;

class BatterySaverClickListener implements View.OnClickListener {

    final BatterySaverActivity activity;

    BatterySaverClickListener(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {

            case R.id.icon_back:
                activity.onBackPressed();
                break;

            case R.id.icon_schedule:
                intent = new Intent(activity.getApplicationContext(), ScheduleSettingActivity.class);
                activity.startActivity(intent);
                // overridePendingTransition is called right after startActivity so the slide-in
                // applies to this launch.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;

            case R.id.icon_setting:
                intent = new Intent(activity.getApplicationContext(), SaveModeSettingActivity.class);
                // Request code 2 lets the activity's result handler tell a return from the
                // settings screen apart from the add-mode screen, which uses 6.
                activity.startActivityForResult(intent, 2);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;

            case R.id.fab_add:

                intent = new Intent(activity.getApplicationContext(), AddModeActivity.class);
                activity.startActivityForResult(intent, 6);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
        }
    }
}
