/*
 * Opens UnplugActivity from the owner's dialog with MODE set to 1 and a slide-in transition, then
 * closes the dialog.
 */
package com.smart.fast.charger101;

import android.content.Intent;
import android.view.View;

import com.smart.fast.charger101.activity.UnplugActivity;

class UnplugClickListener implements View.OnClickListener {
      final ChoiceDialog owner;

       UnplugClickListener(ChoiceDialog owner) {
          this.owner = owner;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          Intent intentUnplug = new Intent(this.owner.activity, UnplugActivity.class);
          intentUnplug.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // The int extra MODE is set to 1 for every launch from this listener.
          intentUnplug.putExtra("MODE", 1);
          this.owner.activity.startActivity(intentUnplug);
          // The transition call follows startActivity so it applies to this launch.
          this.owner.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
          // The dialog closes only after the launch and transition are set up.
          this.owner.dialog.dismiss();
      }
  }
