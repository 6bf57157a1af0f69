/*
 * Closes the owner's dialog on a click; the clicked view is not read.
 */
package com.smart.fast.charger101;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
      /**
       * The dialog wrapper whose dialog field this listener closes.
       */
      final ChoiceDialog owner;

       CancelDialogClickListener(ChoiceDialog owner) {
          this.owner = owner;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          this.owner.dialog.dismiss();
      }
  }
