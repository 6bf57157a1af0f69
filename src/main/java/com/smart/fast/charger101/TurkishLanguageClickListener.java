/*
 * Sets the app language to Turkish from a choice dialog: when the language passed in is not "tr",
 * it applies "tr" to the settings activity and saves it under LANGUAGE, then closes the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SettingActivity;

class TurkishLanguageClickListener implements View.OnClickListener {
      private final String language;
      private final SettingActivity activity;
      final ChoiceDialog owner;

       TurkishLanguageClickListener(ChoiceDialog owner, String currentLanguage, SettingActivity activity) {
          this.owner = owner;
           this.language = currentLanguage;
           this.activity = activity;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // Passing "tr" in skips both steps, so only the dismiss runs.
          if (!this.language.equals("tr")) {
              this.activity.changeLanguage("tr");
              this.owner.preferences.setValue("LANGUAGE", "tr");
          }
          this.owner.dialog.dismiss();
      }
  }
