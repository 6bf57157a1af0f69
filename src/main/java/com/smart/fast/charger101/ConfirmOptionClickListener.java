/*
 * Passes the owner's current option to its listener's onConfirm, then dismisses the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

class ConfirmOptionClickListener implements View.OnClickListener {
      final ChoiceDialog owner;

       ConfirmOptionClickListener(ChoiceDialog owner) {
          this.owner = owner;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // The option is read at click time, so the value last set on the owner is the one sent.
          this.owner.optionListener.onConfirm(this.owner.option);
          this.owner.dialog.dismiss();
      }
  }
