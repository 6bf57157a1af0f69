// Stand-in for a snackbar library's manager (scrambled com.a.a.aa): show(builder) shows the
// message briefly as a Toast.
package com.a.a;

import android.widget.Toast;

public class aa {

    public static void a(n snackbar) {
        Toast.makeText(snackbar.context, snackbar.textRes, snackbar.duration.toastLength).show();
    }
}
