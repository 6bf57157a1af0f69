// Stand-in for materialdatetimepicker's TimePickerDialog.OnTimeSetListener under its scrambled name
// (com.wdullaer.materialdatetimepicker.time.x).
package com.wdullaer.materialdatetimepicker.time;

public interface x {
    /** onTimeSet(view, hourOfDay, minute, second). */
    void a(RadialPickerLayout view, int hourOfDay, int minute, int second);
}
