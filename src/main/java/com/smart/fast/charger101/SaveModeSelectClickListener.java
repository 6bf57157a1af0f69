/*
 * Confirms a save mode: stores its id under SAVE_MODE_WILL_RUN, sets the settings activity's mode
 * label, then closes both the owner's dialog and the extra dialog passed in.
 */
package com.smart.fast.charger101;

import android.app.Dialog;
import android.view.View;

import com.smart.fast.charger101.activity.SaveModeSettingActivity;
import com.smart.fast.charger101.util.SaveMode;

class SaveModeSelectClickListener implements View.OnClickListener {
      private final SaveModeSettingActivity activity;
      /**
       * The extra dialog given at construction, closed after the owner's own.
       */
      private final Dialog dialog;
      private final SaveMode modeInfo;
      final ChoiceDialog owner;

       SaveModeSelectClickListener(ChoiceDialog owner, SaveMode modeInfo, SaveModeSettingActivity activity, Dialog dialog) {
          this.owner = owner;
           this.modeInfo = modeInfo;
           this.activity = activity;
           this.dialog = dialog;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // The id is stored as a decimal string, e.g. id 3 becomes "3".
          this.owner.preferences.setValue("SAVE_MODE_WILL_RUN", modeInfo.getId() + "");
          // Ids 1 to 3 take localized label resources and any other id shows the mode's own name;
          // e.g. id 2 shows mode_sleep, id 5 shows getName().
          if (this.modeInfo.getId() == 1) {
              this.activity.setModeText(this.owner.activity.getString(R.string.mode_normal));
          } else if (this.modeInfo.getId() == 2) {
              this.activity.setModeText(this.owner.activity.getString(R.string.mode_sleep));
          } else if (this.modeInfo.getId() == 3) {
              this.activity.setModeText(this.owner.activity.getString(R.string.mode_extra));
          } else {
              this.activity.setModeText(this.modeInfo.getName());
          }
          // Both dismiss calls run after the label is set, so the activity text is updated before
          // either dialog closes.
          this.owner.dialog.dismiss();
          this.dialog.dismiss();
      }
  }
