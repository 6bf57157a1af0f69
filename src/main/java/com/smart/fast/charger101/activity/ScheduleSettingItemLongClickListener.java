/*
 * Consumes every long press on a schedule row by returning true, without changing any item, so
 * Android treats the long click as handled.
 */
package com.smart.fast.charger101.activity;

import android.view.View;
import android.widget.AdapterView;

class ScheduleSettingItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ScheduleSettingActivity activity;

    ScheduleSettingItemLongClickListener(ScheduleSettingActivity activity)
    {
    	this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
          return true;
    }
}
