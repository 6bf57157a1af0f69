/*
 * Toggles a schedule when its row is tapped, then saves the schedules, reschedules the alarms and
 * refreshes the list if there is an adapter. Tapping a disabled item enables it and disables every
 * other item, leaving it the only enabled one. Tapping an enabled item only disables that item.
 */
package com.smart.fast.charger101.activity;

import android.view.View;
import android.widget.AdapterView;

import com.smart.fast.charger101.adapter.ScheduleItem;

class ScheduleSettingItemClickListener implements AdapterView.OnItemClickListener {
     final ScheduleSettingActivity activity;

     ScheduleSettingItemClickListener(ScheduleSettingActivity activity)
     {
          this.activity = activity;
     }
    public void onItemClick(AdapterView parent, View view, int position, long id){
       if (!((ScheduleItem)activity.scheduleItems.get(position)).isEnabled()){
        for (int i = 0; i < activity.scheduleItems.size(); i++){
            ((ScheduleItem)activity.scheduleItems.get(i)).setEnabled(false);
        }
            ((ScheduleItem)activity.scheduleItems.get(position)).setEnabled(true);
        }else{
            ((ScheduleItem)activity.scheduleItems.get(position)).setEnabled(false);
        }
        activity.saveSchedules();
        activity.rescheduleAlarms();
        if (activity.adapter != null){
            activity.adapter.notifyDataSetChanged();
        }
     }
 }
