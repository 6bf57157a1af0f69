package com.smart.fast.charger101;

import android.content.Context;

/**
 * The main screen banner's listener: a plain AdLoadListener that also knows its fragment.
 */
public class QuickChargerAdListener extends AdLoadListener {
    final QuickChargerFragment fragment;

    public QuickChargerAdListener(QuickChargerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
