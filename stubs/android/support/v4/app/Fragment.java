// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), built on
// android.app.Fragment, whose lifecycle and accessors it keeps.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
