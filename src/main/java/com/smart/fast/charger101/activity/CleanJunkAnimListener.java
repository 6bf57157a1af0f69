/*
 * Starts the junk-cleaning run once the boost view's slide-in animation ends. It zeroes the
 * activity's counter and wheel, launches a CleanJunkTask on the thread pool and starts the frame
 * animation on the boost image.
 */
package com.smart.fast.charger101.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;

import com.smart.fast.charger101.R;

class CleanJunkAnimListener implements Animation.AnimationListener {

    final CleanJunkClickListener owner;

    CleanJunkAnimListener(CleanJunkClickListener owner) {
        this.owner = owner;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The task's loop counts junkCount up to 360, so it must be zero before the task starts.
        owner.activity.junkCount = 0;

        owner.activity.boostProgressWheel.resetProgress();

        CleanJunkTask task = new CleanJunkTask(owner.activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        owner.activity.boostAnimImage.setBackgroundResource(R.drawable.animation_boost_ram);
        AnimationDrawable boostAnim = (AnimationDrawable) owner.activity.boostAnimImage.getBackground();
        boostAnim.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
