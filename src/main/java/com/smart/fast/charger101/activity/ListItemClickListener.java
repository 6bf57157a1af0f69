/*
 * Toggles an app row's checked state when it is tapped. It keeps the activity's selected-size
 * total and its stored ignore list in step with the checkbox, then refreshes the size display and
 * the list.
 */
package com.smart.fast.charger101.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.smart.fast.charger101.adapter.AppItem;

class ListItemClickListener implements OnItemClickListener {
    final CleanRAMActivity activity;

    ListItemClickListener(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (((AppItem) this.activity.sortedApps.get(pos)).isChecked()) {
            ((AppItem) this.activity.sortedApps.get(pos)).setChecked(false);
            // Unchecking subtracts the row's size and records the package as ignored, so a later
            // scan starts it unchecked; e.g. a total of 5000 with a 1200 row drops to 3800.
            this.activity.selectedSizeKb -= ((AppItem) this.activity.sortedApps.get(pos)).getSizeKb();
            this.activity.ignoreListStore.addPackage(((AppItem) this.activity.sortedApps.get(pos)).getPackageName());
        } else {
            ((AppItem) this.activity.sortedApps.get(pos)).setChecked(true);
            this.activity.selectedSizeKb += ((AppItem) this.activity.sortedApps.get(pos)).getSizeKb();
            // Checking reverses both steps: it adds the size back and drops the package from the
            // ignore list.
            this.activity.ignoreListStore.removePackage(((AppItem) this.activity.sortedApps.get(pos)).getPackageName());
        }
        this.activity.updateSelectedSize();
        this.activity.appListAdapter.notifyDataSetChanged();
    }
}
