/*
 * Handles a temperature-unit choice: unless the value passed in equals "en", it saves "2" under
 * TEMP_UNIT and applies unit 2 to the settings activity, then closes the dialog.
 */
package com.smart.fast.charger101;

import android.view.View;

import com.smart.fast.charger101.activity.SettingActivity;

class FahrenheitClickListener implements View.OnClickListener {
      private final String language;
      private final SettingActivity activity;
      final ChoiceDialog owner;

       FahrenheitClickListener(ChoiceDialog owner, String currentUnit, SettingActivity activity) {
          this.owner = owner;
           this.language = currentUnit;
           this.activity = activity;
       }

       @Override//android.view.View.OnClickListener
       public void onClick(View view) {
          if (!this.language.equals("en")) {
              // The preference is written before the activity applies the unit, the reverse of the
              // order the language listeners use.
              this.owner.preferences.setValue("TEMP_UNIT", "2");
              this.activity.applyTemperatureUnit(2);
           }
          this.owner.dialog.dismiss();
      }
  }
