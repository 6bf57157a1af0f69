// Stand-in for the support library's Fragment (android.support.v4.app.Fragment, shipped under the
// scrambled name android.support.v4.b.m). Built on android.app.Fragment: the platform callbacks are
// handed on to the scrambled names the app overrides.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class m extends Fragment {

    /** getActivity(). */
    public final Activity b() {
        return getActivity();
    }

    /** getResources(). */
    public final Resources c() {
        return getResources();
    }

    /** getString(int). */
    public final String a(int resId) {
        return getString(resId);
    }

    /** setArguments(Bundle): the app calls it on a new fragment with a new Bundle. */
    public void b(Bundle args) {
        setArguments(args);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityResult. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** onStart. */
    public void i() {
    }

    /** onResume. */
    public void j() {
    }

    /** onPause. */
    public void k() {
    }

    /** onStop. */
    public void l() {
    }

    /** onDestroy. */
    public void n() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        i();
    }

    @Override
    public void onResume() {
        super.onResume();
        j();
    }

    @Override
    public void onPause() {
        super.onPause();
        k();
    }

    @Override
    public void onStop() {
        super.onStop();
        l();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        n();
    }
}
