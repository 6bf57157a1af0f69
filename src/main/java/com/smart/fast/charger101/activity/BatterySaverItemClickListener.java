/*
 * Opens the mode dialog for a tapped save-mode row. The row's position is stored in the activity's
 * selectedIndex first, and the same position picks the mode from the shared static saveModes list.
 */
package com.smart.fast.charger101.activity;

import android.view.View;
import android.widget.AdapterView;

import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.util.SaveMode;

class BatterySaverItemClickListener implements AdapterView.OnItemClickListener {

    final BatterySaverActivity activity;

    BatterySaverItemClickListener(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

        activity.selectedIndex = pos;
        new ChoiceDialog(activity).showModeDialog(activity, (SaveMode) BatterySaverActivity.saveModes.get(pos));
    }
}
