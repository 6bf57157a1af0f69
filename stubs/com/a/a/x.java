// Stand-in for a snackbar library's duration enum (scrambled com.a.a.x).
package com.a.a;

import android.widget.Toast;

public enum x {
    LENGTH_SHORT(Toast.LENGTH_SHORT);

    final int toastLength;

    x(int toastLength) {
        this.toastLength = toastLength;
    }
}
