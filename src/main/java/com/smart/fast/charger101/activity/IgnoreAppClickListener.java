/*
 * Works by writing IgnoreAppActivity's fields directly, so the view fields it touches must be set
 * before any click arrives.
 */
package com.smart.fast.charger101.activity;

import android.view.View;

import com.smart.fast.charger101.R;

/**
 * Back leaves edit mode first (IgnoreAppActivity.onBackPressed); add enters edit mode, which lists
 * the installed apps.
 */
class IgnoreAppClickListener implements View.OnClickListener {

    final IgnoreAppActivity activity;

    IgnoreAppClickListener(IgnoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.fab_add:
                // Both the ignored list and the empty notice are hidden, whichever was showing, so
                // only the installed-app list remains.
                activity.editMode = true;
                activity.titleView.setText(R.string.clean_add_ignore_app);
                activity.appListView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.GONE);
                activity.runningListView.setVisibility(View.VISIBLE);
                activity.addButton.hide(true);
                break;
        }
    }
}
