/*
 * Runs the owner's action callback and then closes the owner's dialog when the bound view is
 * clicked.
 */
package com.smart.fast.charger101;

import android.view.View;

class ActionDismissClickListener implements View.OnClickListener {
      final ChoiceDialog owner;

       ActionDismissClickListener(ChoiceDialog owner) {
          this.owner = owner;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // The callback fires before dismiss, while the dialog is still open.
          this.owner.optionListener.onAction();
          this.owner.dialog.dismiss();
      }
  }
