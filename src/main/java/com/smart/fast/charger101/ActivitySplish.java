package com.smart.fast.charger101;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Launcher: the icon fades in, then SplashFadeInListener shows the name and fades the content in,
 * and SplashToMainListener opens ActivityQC when that fade ends.
 */
public class ActivitySplish extends Activity {
    View nameView;
    View contentView;
    Animation contentFadeIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splish);
        nameView = findViewById(R.id.tv_splash_name);
        contentView = findViewById(R.id.tv_splash_content);

        contentFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        contentFadeIn.setAnimationListener(new SplashToMainListener(this));

        Animation iconFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        iconFadeIn.setAnimationListener(new SplashFadeInListener(this));
        findViewById(R.id.img_splash_icon).startAnimation(iconFadeIn);
    }
}
