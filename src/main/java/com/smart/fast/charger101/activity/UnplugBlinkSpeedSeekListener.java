/*
 * Keeps the blink speed slider's value in UnplugActivity.settingValues as text and saves it when
 * the user lets go.
 */
package com.smart.fast.charger101.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class UnplugBlinkSpeedSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final UnplugActivity activity;

    UnplugBlinkSpeedSeekListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        activity.saveSettings();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                  boolean fromUser) {
        // fromUser is ignored, so every change is recorded; it reaches storage only through
        // saveSettings when the drag stops.
        activity.settingValues[activity.blinkSpeedIndex] = "" + value;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
