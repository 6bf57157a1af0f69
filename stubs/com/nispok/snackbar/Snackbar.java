// Stand-in for the snackbar library's builder (com.nispok.snackbar.Snackbar): holds the message
// text; the action label and colour are not shown by the Toast that SnackbarManager uses.
package com.nispok.snackbar;

import android.content.Context;
import android.widget.Toast;

public class Snackbar {

    public enum SnackbarDuration {
        LENGTH_SHORT(Toast.LENGTH_SHORT);

        final int toastLength;

        SnackbarDuration(int toastLength) {
            this.toastLength = toastLength;
        }
    }

    final Context context;
    int textRes;
    SnackbarDuration duration;

    private Snackbar(Context context) {
        this.context = context;
    }

    public static Snackbar with(Context context) {
        return new Snackbar(context);
    }

    public Snackbar text(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public Snackbar actionLabel(int labelRes) {
        return this;
    }

    public Snackbar actionColor(int color) {
        return this;
    }

    public Snackbar duration(SnackbarDuration duration) {
        this.duration = duration;
        return this;
    }
}
