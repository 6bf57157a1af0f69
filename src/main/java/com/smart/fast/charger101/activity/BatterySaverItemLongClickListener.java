package com.smart.fast.charger101.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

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

        // getRemovable is a string, and only the exact value "false" marks a fixed mode. A fixed
        // mode gets a short notice instead of the options dialog.
        if(((SaveMode) (BatterySaverActivity.saveModes.get(pos))).getRemovable().equals("false")) { // fixed mode
            com.a.a.aa.a(com.a.a.n.a((Context) activity).a(R.string.it_is_fixed_mode).b(R.string.close).c(Color.parseColor("#FF8A80")).a(com.a.a.x.LENGTH_SHORT));
        } else {
            ChoiceDialog choiceDialog = new ChoiceDialog(activity);
            choiceDialog.showModeOptionsDialog(activity, pos);
        }

        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
