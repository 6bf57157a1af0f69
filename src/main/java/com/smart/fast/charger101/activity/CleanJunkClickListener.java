/*
 * Handles the clean junk screen's buttons. Done and back set RESULT_OK with RESULT_MODE 11 before
 * leaving. Boost disables itself and slides the boost view in from the bottom; the cleaning itself
 * starts in CleanJunkAnimListener when that animation ends.
 */
package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.smart.fast.charger101.R;

class CleanJunkClickListener implements View.OnClickListener {

    final CleanJunkActivity activity;

    CleanJunkClickListener(CleanJunkActivity activity) {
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

                // Made unclickable so repeated taps do not start another animation and cleaning
                // task.
                activity.boostButton.setClickable(false);

                activity.boostView.setVisibility(View.VISIBLE);

                Animation anim = AnimationUtils.makeInChildBottomAnimation(activity.getApplicationContext());

                activity.boostView.startAnimation(anim);

                anim.setAnimationListener(new CleanJunkAnimListener(this));

                break;
        }
    }

}
