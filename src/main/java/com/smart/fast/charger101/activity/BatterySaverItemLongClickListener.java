/*
 * Handles long presses on save-mode rows. A mode whose removable flag is the string "false" only
 * gets a short snackbar saying it is a fixed mode; any other mode opens the options dialog for
 * that position.
 */
package com.smart.fast.charger101.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.util.SaveMode;

class BatterySaverItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final BatterySaverActivity activity;

    BatterySaverItemLongClickListener(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {

        // The flag is compared as text, so any value other than exactly "false" counts as
        // removable.
        if(((SaveMode) (BatterySaverActivity.saveModes.get(pos))).getRemovable().equals("false")) { // fixed mode
            SnackbarManager.show(Snackbar.with(activity).text(R.string.it_is_fixed_mode).actionLabel(R.string.close).actionColor(Color.parseColor("#FF8A80")).duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
        } else {
            new ChoiceDialog(activity).showModeOptionsDialog(activity, pos);
        }

        // Returning true marks the long press as consumed, so the row's ordinary click does not
        // also fire.
        return true;
    }
}
