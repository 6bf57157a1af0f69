/*
 * Shows or hides IgnoreAppActivity's add button by scroll direction, comparing the first visible
 * row with the one remembered in lastFirstVisibleItem.
 */
package com.smart.fast.charger101.activity;

import android.widget.AbsListView;

class AppListScrollListener implements AbsListView.OnScrollListener {

    final IgnoreAppActivity activity;

    AppListScrollListener(IgnoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Hide the add button while scrolling down, show it while scrolling up
        if (firstVisibleItem > activity.lastFirstVisibleItem) {
            activity.addButton.hide(true);
        } else if (firstVisibleItem < activity.lastFirstVisibleItem) {
            activity.addButton.show(true);
        }

        // Remembered for the next callback; an unchanged first row leaves the button as it is.
        activity.lastFirstVisibleItem = firstVisibleItem;
    }
}
