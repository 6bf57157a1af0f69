/*
 * Closes the dialog, stores "2" under TEMP_REMINDER_LEVEL and flips NEW_VALUE_2 from "show" to
 * "hide", then opens the same store listing view as the rate action before finishing the activity.
 */
package com.smart.fast.charger101;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateLaterClickListener implements View.OnClickListener {
      private final ActivityQC activity;
      final ChoiceDialog owner;

       RateLaterClickListener(ChoiceDialog owner, ActivityQC activity) {
          this.owner = owner;
           this.activity = activity;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          this.owner.dialog.dismiss();
          this.owner.preferences.setValue("TEMP_REMINDER_LEVEL", "2");
          // Any other stored value, such as "true", is left unchanged.
          if (this.owner.preferences.getValue("NEW_VALUE_2").toString().equals("show")) {
              this.owner.preferences.setValue("NEW_VALUE_2", "hide");
          }
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getString(R.string.app_package)));
          // startActivity is called before finish, so the launch is issued while the activity is
          // still alive.
          this.activity.startActivity(intent);
          this.activity.finish();
      }
  }
