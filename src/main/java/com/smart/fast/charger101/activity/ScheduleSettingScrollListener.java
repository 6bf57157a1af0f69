package com.smart.fast.charger101.activity;

import android.widget.AbsListView;

class ScheduleSettingScrollListener  implements AbsListView.OnScrollListener
{
     final ScheduleSettingActivity activity;

     ScheduleSettingScrollListener(ScheduleSettingActivity paramScheduleSetting)
     {
          activity = paramScheduleSetting;
     }

     /**
      * paramInt1 is the first visible item. Moving it down the list hides the add button, moving
      * it up shows it, and no change does nothing.
      */
     public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
     {
        if (paramInt1 > activity.listScrollState){
        activity.fabAdd.hide(true);
        } else {
            if (paramInt1 < activity.listScrollState){
                activity.fabAdd.show(true);
            }
        }
        // Kept so the next scroll event can compare against it.
        activity.listScrollState = paramInt1;
     }

     public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt){
        // nothing!
     }
 }
