// Stand-in for the support library's FragmentTransaction (scrambled name android.support.v4.b.ae),
// handing on to android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class ae {

    private final FragmentTransaction transaction;

    ae(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace(containerViewId, fragment): puts the fragment into the container, in place of any there. */
    public ae a(int containerViewId, m fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** commit(). */
    public int a() {
        return transaction.commit();
    }
}
