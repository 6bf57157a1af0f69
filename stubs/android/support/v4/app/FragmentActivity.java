// Stand-in for the support library's FragmentActivity (android.support.v4.app.FragmentActivity),
// which Glide's with(...) overloads name: a plain android.app.Activity whose support fragment
// manager hands on to the platform one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
