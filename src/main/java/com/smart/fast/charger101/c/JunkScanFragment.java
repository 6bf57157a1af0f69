package com.smart.fast.charger101.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.fast.charger101.R;

/**
 * Shown in layout_detail while JunkScanTask runs; shows the file being scanned.
 */
public class JunkScanFragment extends android.support.v4.app.Fragment {

    TextView scanPathText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        scanPathText = (TextView) rootView.findViewById(R.id.tv_scan_path);
        return rootView;
    }

    /**
     * Runs on the main thread. Progress that comes before the view exists is not shown.
     */
    public void showProgress(String path) {
        if (scanPathText != null) {
            scanPathText.setText(path);
        }
    }
}
