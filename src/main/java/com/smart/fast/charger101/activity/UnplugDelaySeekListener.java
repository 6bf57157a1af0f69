/*
 * Shows the unplug delay slider's value as a two-digit seconds label and stores it as text in
 * settingValues, saving when the drag ends.
 */
package com.smart.fast.charger101.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class UnplugDelaySeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final UnplugActivity activity;

    UnplugDelaySeekListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        activity.saveSettings();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                  boolean fromUser) {
        activity.settingValues[activity.timeOutIndex] = "" + value;
        // The value is stored as text and parsed back to decide the padding: 5 shows "05s" and 30
        // shows "30s".
        if (Integer.parseInt(activity.settingValues[activity.timeOutIndex]) < 10) {
            activity.timeOutContentText.setText("0"
                    + activity.settingValues[activity.timeOutIndex] + "s");
        } else {
            activity.timeOutContentText.setText(activity.settingValues[activity.timeOutIndex] + "s");
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
