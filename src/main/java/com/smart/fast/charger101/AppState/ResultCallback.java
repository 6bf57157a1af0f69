package com.smart.fast.charger101.AppState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives what JunkScanTask found: package name to app label, package name to its junk file
 * paths, and the package names in the order they were found.
 */
public interface ResultCallback {

    void onScanCompleted(HashMap packageLabels, HashMap packagePaths, ArrayList junkPackages);
}
