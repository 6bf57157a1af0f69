/*
 * Starts the RAM boost run once the boost view's slide-in animation ends. It zeroes progressCount
 * and the progress bar, launches a CleanRAMTask on the thread pool and starts the frame animation
 * on the boost image.
 */
package com.smart.fast.charger101.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;

import com.smart.fast.charger101.R;

class CleanRAMAnimListener implements Animation.AnimationListener {

    final CleanRAMClickListener owner;

    CleanRAMAnimListener(CleanRAMClickListener owner) {
        this.owner = owner;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        owner.activity.progressCount = 0;

        owner.activity.progressBar.resetProgress();

        CleanRAMTask cleanTask = new CleanRAMTask(owner.activity);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        owner.activity.boostAnimImage.setBackgroundResource(R.drawable.animation_boost_ram);
        AnimationDrawable boostAnim = (AnimationDrawable) owner.activity.boostAnimImage.getBackground();
        boostAnim.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
