/*
 * Closes the owner's dialog and then finishes the given activity when the bound view is clicked.
 */
package com.smart.fast.charger101;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
      private final ActivityQC activity;
      final ChoiceDialog owner;

       CloseActivityClickListener(ChoiceDialog owner, ActivityQC activity) {
          this.owner = owner;
           this.activity = activity;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // Dismissing first lets the dialog's window go before its activity is torn down.
          this.owner.dialog.dismiss();
          this.activity.finish();
      }
  }
