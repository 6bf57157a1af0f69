/*
 * Tracks the volume slider on the unplug screen, storing its value as text in settingValues and
 * switching the volume icon between silent and on; saving happens when the drag ends.
 */
package com.smart.fast.charger101.activity;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class UnplugVolumeSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final UnplugActivity activity;

    UnplugVolumeSeekListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        activity.saveSettings();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                  boolean fromUser) {
        activity.settingValues[activity.volumeIndex] = "" + value;
        // Only zero shows the silent icon with the dim tint; any other value shows the volume-on
        // icon tinted with ActivityQC.colorMid.
        if (value == 0) {
            activity.volumeIcon.setImageResource(R.drawable.ic_silent);
            activity.volumeIcon.setColorFilter(activity.getResources().getColor(R.color.color_button_setting_icon_dim));
        } else {
            activity.volumeIcon.setImageResource(R.drawable.ic_volume_on);
            activity.volumeIcon.setColorFilter(ActivityQC.colorMid);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
