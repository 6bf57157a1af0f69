/*
 * Handles the RAM boost screen's buttons. Done and back set RESULT_OK with RESULT_MODE 11 and
 * leave. Boost disables itself, asks the system to kill the background processes of every checked
 * app in sortedApps, then slides in the boost view. The end of that animation starts
 * CleanRAMAnimListener's work.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.adapter.AppItem;

class CleanRAMClickListener implements View.OnClickListener {

    final CleanRAMActivity activity;

    CleanRAMClickListener(CleanRAMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_btn_done:
            case R.id.icon_back:

                Intent intent = new Intent();
                intent.putExtra("RESULT_MODE", 11);
                activity.setResult(Activity.RESULT_OK, intent);

                activity.onBackPressed();
                break;

            case R.id.btn_boost:

                activity.boostButton.setClickable(false);

                ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

                for (int i = 0; i < activity.sortedApps.size(); i++) {

                    // Only checked rows are killed; killBackgroundProcesses acts on the package's
                    // background processes and leaves foreground ones running.
                    if (((AppItem) activity.sortedApps.get(i)).isChecked())
                        am.killBackgroundProcesses(((AppItem) activity.sortedApps.get(i)).getPackageName());
                }

                activity.boostView.setVisibility(View.VISIBLE);

                Animation anim = AnimationUtils.makeInChildBottomAnimation(activity.getApplicationContext());

                activity.boostView.startAnimation(anim);

                // Attaching the listener after startAnimation still works, because the animation
                // first runs on a later frame and reports its end then.
                anim.setAnimationListener(new CleanRAMAnimListener(this));

                break;
        }
    }

}
