// Stand-in for materialdatetimepicker's TimePickerDialog (com.wdullaer.materialdatetimepicker.time
// .TimePickerDialog): a DialogFragment that shows the platform's android.app.TimePickerDialog and
// hands the chosen time to OnTimeSetListener.onTimeSet(null, hour, minute, 0).
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    private String title;
    private DialogInterface.OnCancelListener cancelListener;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    /* Look options: the platform picker has none of these, nor an accent colour. */
    public void setThemeDark(boolean dark) {
    }

    public void vibrate(boolean vibrate) {
    }

    public void dismissOnPause(boolean dismiss) {
    }

    public void enableSeconds(boolean enable) {
    }

    public void enableMinutes(boolean enable) {
    }

    public void setAccentColor(int color) {
    }

    public void setTitle(String title) {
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
                        // Unlike the library, which passes its own clock face to onTimeSet, this
                        // stub always passes null as the view and 0 as the seconds.
                        listener.onTimeSet(null, hour, min, 0);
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
