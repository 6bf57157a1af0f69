/*
 * Cancel listener for the end-time picker; it keeps the ScheduleItemClickListener that created it
 * and does nothing when the dialog is cancelled.
 */
package com.smart.fast.charger101.activity;

import android.content.DialogInterface;

class EndTimeCancelListener implements DialogInterface.OnCancelListener
{
     final ScheduleItemClickListener activity;

     EndTimeCancelListener(ScheduleItemClickListener clickListener)
     {
          activity = clickListener;
     }


       public void onCancel(DialogInterface dialog)
       {
        }
 }
