// Stand-in for materialdatetimepicker's TimePickerDialog (com.wdullaer.materialdatetimepicker.time
// .TimePickerDialog): newInstance makes the dialog, which the app holds as its scrambled type o.
package com.wdullaer.materialdatetimepicker.time;

public class TimePickerDialog extends o {

    public static TimePickerDialog newInstance(x listener, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }
}
