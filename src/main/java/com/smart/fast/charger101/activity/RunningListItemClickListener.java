package com.smart.fast.charger101.activity;

import android.view.View;
import android.widget.AdapterView;

import com.smart.fast.charger101.adapter.AppItem;

/**
 * In edit mode, a tap on an installed app adds it to the ignore list, or removes it when it is
 * already there.
 */
class RunningListItemClickListener implements AdapterView.OnItemClickListener {

    final IgnoreAppActivity activity;

    RunningListItemClickListener(IgnoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        AppItem app = (AppItem) activity.appList.get(pos);
        if (app.isChecked()) {
            app.setChecked(false);
            activity.selectedApps.remove(app);
            activity.dbHelper.removePackage(app.getPackageName());
        } else {
            app.setChecked(true);
            activity.selectedApps.add(app);
            activity.dbHelper.addPackage(app.getPackageName());
        }
        activity.processAdapter.notifyDataSetChanged();
    }
}
