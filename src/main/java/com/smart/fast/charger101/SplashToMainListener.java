/*
 * Ends the splash screen: when the watched animation finishes, it shows the content view, starts
 * ActivityQC, swaps in the fade transitions and finishes the splash activity.
 */
package com.smart.fast.charger101;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

class SplashToMainListener implements Animation.AnimationListener {
      final ActivitySplish splash;

       SplashToMainListener(ActivitySplish splash) {
          this.splash = splash;
       }

       @Override
      public void onAnimationEnd(Animation animation) {
          this.splash.contentView.setVisibility(View.VISIBLE);
          Intent intent = new Intent(this.splash, ActivityQC.class);
          this.splash.startActivity(intent);
          // overridePendingTransition must follow startActivity to apply to this launch.
          this.splash.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
          // Finishing the splash removes it from the back stack, so back from ActivityQC does not
          // return here.
          this.splash.finish();
      }

       @Override
      public void onAnimationRepeat(Animation animation) {
       }

       @Override
      public void onAnimationStart(Animation animation) {
       }
  }
