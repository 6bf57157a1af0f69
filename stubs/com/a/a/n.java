// Stand-in for a snackbar library's builder (scrambled com.a.a.n): holds the message text; the
// action label and colour are not shown by the Toast that com.a.a.aa uses.
package com.a.a;

import android.content.Context;

public class n {

    final Context context;
    int textRes;
    x duration;

    private n(Context context) {
        this.context = context;
    }

    /** with(context). */
    public static n a(Context context) {
        return new n(context);
    }

    /** text(resId). */
    public n a(int textRes) {
        this.textRes = textRes;
        return this;
    }

    /** actionLabel(resId). */
    public n b(int labelRes) {
        return this;
    }

    /** actionColor(color). */
    public n c(int color) {
        return this;
    }

    /** duration(x). */
    public n a(x duration) {
        this.duration = duration;
        return this;
    }
}
