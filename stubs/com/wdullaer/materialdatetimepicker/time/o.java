// Stand-in for materialdatetimepicker's TimePickerDialog under its scrambled name
// (com.wdullaer.materialdatetimepicker.time.o): a DialogFragment that shows the platform's
// android.app.TimePickerDialog and hands the chosen time to x.a(null, hour, minute, 0).
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

public class o extends DialogFragment {

    x listener;
    int hourOfDay;
    int minute;
    boolean is24HourMode;
    private String title;
    private DialogInterface.OnCancelListener cancelListener;

    /** Look options (dark theme, vibrate, dismiss on pause, seconds, ...): the platform picker has none. */
    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }

    public void e(boolean value) {
    }

    /** setAccentColor(color): the platform picker keeps its theme's colour. */
    public void b(int color) {
    }

    /** setTitle(title). */
    public void a(String title) {
        this.title = title;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(getActivity(),
                new android.app.TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        listener.a(null, hour, min, 0);
                    }
                }, hourOfDay, minute, is24HourMode);
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
