package com.smart.fast.charger101.activity;

import android.view.View;
import android.widget.AdapterView;

class ScheduleSettingItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ScheduleSettingActivity activity;

    ScheduleSettingItemLongClickListener(ScheduleSettingActivity paramActivityAppManager)
    {
    	activity = paramActivityAppManager;
    }

    /**
     * Returns true to consume the long press, so it does nothing and does not trigger the item
     * click.
     */
    public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
          return true;
    }
}
