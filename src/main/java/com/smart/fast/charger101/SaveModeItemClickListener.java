/*
 * On a tap in the save-mode list, builds a second ChoiceDialog on the owner's activity and shows
 * the confirm dialog for the tapped mode, handing it the list dialog.
 */
package com.smart.fast.charger101;

import android.view.View;
import android.widget.AdapterView;

import com.smart.fast.charger101.activity.SaveModeSettingActivity;
import com.smart.fast.charger101.util.SaveMode;

class SaveModeItemClickListener implements AdapterView.OnItemClickListener {
      private final SaveModeSettingActivity activity;
      final ChoiceDialog owner;

       SaveModeItemClickListener(ChoiceDialog owner, SaveModeSettingActivity activity) {
          this.owner = owner;
           this.activity = activity;
       }

       @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Using a new ChoiceDialog leaves the owner's own dialog field untouched.
          ChoiceDialog choiceDialog = new ChoiceDialog(this.owner.activity);
          // position indexes saveModes, so the list order must match the adapter order.
          SaveMode saveMode = (SaveMode) this.owner.saveModes.get(position);
          // Nothing is dismissed here, so the list dialog stays open while the confirm dialog
          // shows.
          choiceDialog.showSaveModeConfirmDialog(this.activity, saveMode, this.owner.dialog);
      }
  }
