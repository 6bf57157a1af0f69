/*
 * Sets the app language to Spanish from a choice dialog: when the language passed in is not "es",
 * it applies "es" to the settings activity and saves it under LANGUAGE, then closes the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SettingActivity;

class SpanishLanguageClickListener implements View.OnClickListener {
      private final String language;
      private final SettingActivity activity;
      final ChoiceDialog owner;

       SpanishLanguageClickListener(ChoiceDialog owner, String currentLanguage, SettingActivity activity) {
          this.owner = owner;
           this.language = currentLanguage;
           this.activity = activity;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // Passing "es" in skips both steps, so only the dismiss runs.
          if (!this.language.equals("es")) {
              this.activity.changeLanguage("es");
              this.owner.preferences.setValue("LANGUAGE", "es");
          }
          this.owner.dialog.dismiss();
      }
  }
