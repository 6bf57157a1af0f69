/*
 * Handles taps on the schedule editing screen by setting ScheduleItemActivity's fields and calling
 * its save and back methods. The two time buttons set pickingStart and then open a
 * TimePickerDialog with the activity as its callback. The two mode rows set pickingNormalMode and
 * then open a ChoiceDialog. Any other view id returns without action.
 */
package com.smart.fast.charger101.activity;

import android.view.View;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.R;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

class ScheduleItemClickListener implements View.OnClickListener {
    final ScheduleItemActivity activity;

    ScheduleItemClickListener(ScheduleItemActivity scheduleItemActivity) {
        activity = scheduleItemActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;

            case R.id.icon_back:
                activity.onBackPressed();
                break;

            case R.id.icon_add:
                activity.saveSchedule();
                activity.onBackPressed();
                break;

            case R.id.icon_delete:
                // Only an item opened for editing is deleted: deleting is set before saveSchedule
                // runs, while a new item just closes without saving.
                if (activity.editing) {
                    activity.deleting = true;
                    activity.saveSchedule();
                }
                activity.onBackPressed();
                break;

            case R.id.btn_start_time:
                // The flag is set before the dialog opens because both time pickers report to the
                // same activity callback.
                activity.pickingStart = true;
                // Opens at the stored start time in 24-hour mode, with minutes and no seconds, and
                // closes itself when the activity pauses.
                activity.timePickerDialog = TimePickerDialog.newInstance(activity, activity.startHour, activity.startMinute, true);
                activity.timePickerDialog.setThemeDark(false);
                activity.timePickerDialog.vibrate(true);
                activity.timePickerDialog.dismissOnPause(true);
                activity.timePickerDialog.enableSeconds(false);
                activity.timePickerDialog.enableMinutes(true);

                activity.timePickerDialog.setAccentColor(ActivityQC.colorMid);
                activity.timePickerDialog.setTitle(activity.getString(R.string.begin_time));

                // Cancelling reaches only a listener with an empty onCancel, so nothing here
                // changes the stored times.
                activity.timePickerDialog.setOnCancelListener(new StartTimeCancelListener(this));

                activity.timePickerDialog.show(activity.getFragmentManager(), "Timepickerdialog");
                break;

            case R.id.btn_end_time:
                activity.pickingStart = false;
                activity.timePickerDialog = TimePickerDialog.newInstance(activity, activity.endHour, activity.endMinute, true);
                activity.timePickerDialog.setThemeDark(false);
                activity.timePickerDialog.vibrate(true);
                activity.timePickerDialog.dismissOnPause(true);
                activity.timePickerDialog.enableSeconds(false);
                activity.timePickerDialog.enableMinutes(true);

                activity.timePickerDialog.setAccentColor(ActivityQC.colorMid);
                activity.timePickerDialog.setTitle(activity.getString(R.string.end_time));

                activity.timePickerDialog.setOnCancelListener(new EndTimeCancelListener(this));

                activity.timePickerDialog.show(activity.getFragmentManager(), "Timepickerdialog");
                break;

            case R.id.ll_on_time_switch:
                // Marks the switch mode as the one being chosen; the dialog opens on its current
                // value, switchMode.
                activity.pickingNormalMode = true;
                activity.pickerHelper = new ChoiceDialog(activity);
                activity.pickerHelper.showScheduleModeDialog(activity, activity.switchMode);
                break;


            case R.id.ll_on_time_recovery:
                // Opens the same dialog for the recovery mode, which is told apart only by
                // pickingNormalMode being false.
                activity.pickingNormalMode = false;
                activity.pickerHelper = new ChoiceDialog(activity);
                activity.pickerHelper.showScheduleModeDialog(activity, activity.recoveryMode);
                break;
        }
    }
}
