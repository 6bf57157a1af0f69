// Stand-in for the support library's FragmentManager, whose scrambled name the app never spells
// (it only calls ac.f().a()). Hands on to android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class FragmentHost {

    private final FragmentManager manager;

    public FragmentHost(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction(). */
    public ae a() {
        return new ae(manager.beginTransaction());
    }
}
