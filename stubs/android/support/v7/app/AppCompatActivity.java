// Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity),
// a FragmentActivity with nothing added.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
