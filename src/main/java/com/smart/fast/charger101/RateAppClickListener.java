/*
 * Records the rating choice and sends the user to the app's store listing: it saves "true" under
 * NEW_VALUE_2, closes the dialog, opens a view intent for the listing, and finishes the activity.
 */
package com.smart.fast.charger101;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
      private final ActivityQC activity;
      final ChoiceDialog owner;

       RateAppClickListener(ChoiceDialog owner, ActivityQC activity) {
          this.owner = owner;
           this.activity = activity;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          this.owner.preferences.setValue("NEW_VALUE_2", "true");
          this.owner.dialog.dismiss();
          // The package id comes from a string resource, so the link follows whatever
          // R.string.app_package holds.
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getString(R.string.app_package)));
          this.activity.startActivity(intent);
          this.activity.finish();
      }
  }
