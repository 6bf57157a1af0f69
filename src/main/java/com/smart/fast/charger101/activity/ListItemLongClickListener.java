/*
 * Long-press handler for the app list that only reports the press as handled.
 */
package com.smart.fast.charger101.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

class ListItemLongClickListener implements OnItemLongClickListener {
    final CleanRAMActivity activity;

    ListItemLongClickListener(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // Returning true consumes the long press, so it has no further effect.
        return true;
    }
}
