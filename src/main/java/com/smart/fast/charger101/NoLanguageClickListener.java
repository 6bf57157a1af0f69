/*
 * Stores "N/A" under LANGUAGE and closes the dialog; no changeLanguage call is made, so no new
 * language is applied here.
 */
package com.smart.fast.charger101;

import android.view.View;

class NoLanguageClickListener implements View.OnClickListener {
      final ChoiceDialog owner;

       NoLanguageClickListener(ChoiceDialog owner) {
          this.owner = owner;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          this.owner.preferences.setValue("LANGUAGE", "N/A");
          this.owner.dialog.dismiss();
      }
  }
