package com.smart.fast.charger101.activity;

import android.widget.AbsListView;

class ScheduleSettingScrollListener  implements AbsListView.OnScrollListener
{
     final ScheduleSettingActivity activity;

     ScheduleSettingScrollListener(ScheduleSettingActivity activity)
     {
          this.activity = activity;
     }

     /**
      * firstVisibleItem is the first visible item. Moving it down the list hides the add button,
      * moving it up shows it, and no change does nothing.
      */
     public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
     {
        if (firstVisibleItem > activity.lastFirstVisibleItem){
        activity.fabAdd.hide(true);
        } else {
            if (firstVisibleItem < activity.lastFirstVisibleItem){
                activity.fabAdd.show(true);
            }
        }
        // Kept so the next scroll event can compare against it.
        activity.lastFirstVisibleItem = firstVisibleItem;
     }

     public void onScrollStateChanged(AbsListView view, int scrollState){
        // nothing!
     }
 }
