package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SettingActivity;

/**
 * Picks Russian in the language dialog; language holds the code currently in use.
 */
class RussianLanguageClickListener implements View.OnClickListener {
      private final String language;
      private final SettingActivity activity;
      final ChoiceDialog owner;

       RussianLanguageClickListener(ChoiceDialog owner, String currentLanguage, SettingActivity activity) {
          this.owner = owner;
           this.language = currentLanguage;
           this.activity = activity;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          // Picking the language already in use only closes the dialog; nothing is reapplied or
          // rewritten.
          if (!this.language.equals("ru")) {
              this.activity.changeLanguage("ru");
              this.owner.preferences.setValue("LANGUAGE", "ru");
          }
          this.owner.dialog.dismiss();
      }
  }
