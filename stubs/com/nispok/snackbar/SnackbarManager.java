// Stand-in for the snackbar library's manager (com.nispok.snackbar.SnackbarManager): show(snackbar)
// shows the message briefly as a Toast.
package com.nispok.snackbar;

import android.widget.Toast;

public class SnackbarManager {

    public static void show(Snackbar snackbar) {
        Toast.makeText(snackbar.context, snackbar.textRes, snackbar.duration.toastLength).show();
    }
}
