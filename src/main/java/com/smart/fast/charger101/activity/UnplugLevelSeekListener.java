package com.smart.fast.charger101.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.h;

/**
 * Records the seek value as a string at blinkSpeedIndex.
 */
class UnplugLevelSeekListener implements h {

    final UnplugActivity activity;

    UnplugLevelSeekListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(DiscreteSeekBar seekBar) {
        // The value reaches storage only when saveSettings runs here.
        activity.saveSettings();
    }

    @Override
    public void a(DiscreteSeekBar seekBar, int value,
                  boolean fromUser) {
        activity.settingValues[activity.blinkSpeedIndex] = "" + value;
    }

    @Override
    public void b(DiscreteSeekBar seekBar) {
    }
}
