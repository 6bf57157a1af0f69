package com.smart.fast.charger101.activity;

import android.content.Context;

import com.smart.fast.charger101.AdLoadListener;

/**
 * Forwards start and setProgress unchanged to AdLoadListener.
 */
class CleanRAMProgressBar extends AdLoadListener {

    final CleanRAMActivity activity;

    CleanRAMProgressBar(CleanRAMActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    @Override
    public void start() {

        super.start();
    }

    @Override
    public void setProgress(int progress) {

        super.setProgress(progress);
    }
}
