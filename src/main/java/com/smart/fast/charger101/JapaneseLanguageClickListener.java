/*
 * Sets the app language to Japanese from a choice dialog: when the language passed in is not "ja",
 * it applies "ja" to the settings activity and saves it under LANGUAGE, then closes the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SettingActivity;

class JapaneseLanguageClickListener implements View.OnClickListener {
      private final String language;
      private final SettingActivity activity;
      final ChoiceDialog owner;

       JapaneseLanguageClickListener(ChoiceDialog owner, String currentLanguage, SettingActivity activity) {
          this.owner = owner;
           this.language = currentLanguage;
           this.activity = activity;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // Passing "ja" in skips both steps, so only the dismiss runs.
          if (!this.language.equals("ja")) {
              this.activity.changeLanguage("ja");
              this.owner.preferences.setValue("LANGUAGE", "ja");
          }
          this.owner.dialog.dismiss();
      }
  }
