// Stand-in for the support library's AppCompatActivity (scrambled name android.support.v7.a.ac):
// a plain android.app.Activity whose f() is getSupportFragmentManager().
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.b.FragmentHost;

public class ac extends Activity {

    /** getSupportFragmentManager(), over the platform fragment manager. */
    public FragmentHost f() {
        return new FragmentHost(getFragmentManager());
    }
}
