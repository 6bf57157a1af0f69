/*
 * Chains the splash animations: when the animation it listens to ends, it makes the splash name
 * view visible and starts the content fade-in on the content view.
 */
package com.smart.fast.charger101;

import android.view.View;
import android.view.animation.Animation;

class SplashFadeInListener implements Animation.AnimationListener {
      final ActivitySplish splash;

       SplashFadeInListener(ActivitySplish splash) {
          this.splash = splash;
       }

       @Override
      public void onAnimationEnd(Animation animation) {
          this.splash.nameView.setVisibility(View.VISIBLE);
          this.splash.contentView.startAnimation(this.splash.contentFadeIn);
      }

       /**
        * Start and repeat events are ignored; only the end drives the chain.
        */
       @Override
      public void onAnimationRepeat(Animation animation) {
       }

       @Override
      public void onAnimationStart(Animation animation) {
       }
  }
