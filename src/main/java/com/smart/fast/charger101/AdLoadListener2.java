package com.smart.fast.charger101;

import android.content.Context;

/**
 * The main screen banner's listener: a plain AdLoadListener that also knows its fragment.
 */
public class AdLoadListener2 extends AdLoadListener {
    final QuickChargerFragment fragment;

    public AdLoadListener2(QuickChargerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
