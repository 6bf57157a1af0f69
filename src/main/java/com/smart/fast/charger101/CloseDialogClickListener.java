/*
 * Closes the owner's dialog on a click and does nothing else.
 */
package com.smart.fast.charger101;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
      /**
       * The dialog wrapper whose dialog field gets dismissed.
       */
      final ChoiceDialog owner;

       CloseDialogClickListener(ChoiceDialog owner) {
          this.owner = owner;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          this.owner.dialog.dismiss();
      }
  }
