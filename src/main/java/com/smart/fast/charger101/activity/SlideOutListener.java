/*
 * Reaches the activity through the task's activity field; the start and repeat callbacks do
 * nothing.
 */
package com.smart.fast.charger101.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the load percentage once its slide-out ends.
 */
class SlideOutListener implements Animation.AnimationListener {

    final ProcessLoadTask task;

    SlideOutListener(ProcessLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only at the end keeps the text visible while it slides out.
        task.activity.progressTextView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
