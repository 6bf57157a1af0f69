package com.smart.fast.charger101;

import com.smart.fast.charger101.adapter.AppItem;

import java.util.Comparator;

/**
 * Orders apps by memory (AppItem.getSizeKb), largest first.
 */
public class AppSortComparator implements Comparator<AppItem> {

    @Override
    public int compare(AppItem first, AppItem second) {
        return second.getSizeKb() - first.getSizeKb();
    }
}
