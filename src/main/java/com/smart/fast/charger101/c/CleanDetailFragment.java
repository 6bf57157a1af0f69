/*
 * Turns the scan results (paths per package, labels and package order) into one ticked row per
 * package with its summed size, then keeps the static files list and the size the activity shows
 * in step with the ticks. Each tick change runs updateSelection, which rebuilds files and passes
 * it to the activity through setJunkData.
 */
package com.smart.fast.charger101.c;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.activity.CleanJunkActivity;
import com.smart.fast.charger101.adapter.AppItem;
import com.smart.fast.charger101.adapter.AppListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the junk found, one row per app with its size, all ticked at first. The files of the
 * ticked rows are kept in files, which the activity cleans and the delete dialog deletes.
 */
public class CleanDetailFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Static, so every instance shares one list; updateSelection clears it before refilling, and
     * the same object is passed to setJunkData.
     */
    public static ArrayList<String> files = new ArrayList<String>();

    final CleanJunkActivity activity;
    /**
     * Raw maps keyed by package name: packagePaths holds ArrayLists of path strings and
     * packageLabels holds label strings; each package in junkPackages needs an entry in
     * packagePaths, since onCreateView reads it unchecked.
     */
    HashMap packagePaths;
    HashMap packageLabels;
    ArrayList junkPackages;
    ArrayList<AppItem> items = new ArrayList<AppItem>();
    AppListAdapter adapter;

    public CleanDetailFragment(CleanJunkActivity activity, HashMap packagePaths, HashMap packageLabels, ArrayList junkPackages) {
        this.activity = activity;
        this.packagePaths = packagePaths;
        this.packageLabels = packageLabels;
        this.junkPackages = junkPackages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clean_detail, container, false);
        for (Object packageName : junkPackages) {
            ArrayList paths = (ArrayList) packagePaths.get(packageName);
            // Summed in bytes, then rounded up to KB: 1 byte gives (1 + 1023) / 1024 = 1 KB, 1024
            // bytes give 1 KB and 1025 bytes give 2 KB.
            long size = 0;
            for (Object path : paths) {
                // File.length gives 0 for a file that no longer exists, so a vanished file adds
                // nothing.
                size += new File((String) path).length();
            }
            AppItem item = new AppItem();
            item.setPackageName((String) packageName);
            item.setLabel((String) packageLabels.get(packageName));
            item.setTypeLabel(activity.getString(R.string.clean_junk_files, paths.size()));
            // Rounded up, so a cache of a few bytes does not show as 0 KB.
            item.setSizeKb((int) ((size + 1023) / 1024));
            item.setChecked(true);
            // An app that is not installed gets no icon set here.
            try {
                item.setIcon(activity.getPackageManager().getApplicationIcon((String) packageName));
            } catch (PackageManager.NameNotFoundException e) {
            }
            items.add(item);
        }
        adapter = new AppListAdapter(activity, R.layout.clean_ram_item, items);
        ListView listView = (ListView) rootView.findViewById(R.id.list_view_junk);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.btn_delete_junk).setOnClickListener(this);
        // The scanning text is hidden and the boost button made clickable only once the list
        // exists.
        activity.findViewById(R.id.tv_scanning).setVisibility(View.GONE);
        // Must run after adapter is set, because updateSelection calls
        // adapter.notifyDataSetChanged.
        updateSelection();
        activity.findViewById(R.id.btn_boost).setClickable(true);
        return rootView;
    }

    /**
     * Refills files from the ticked rows and hands them to the activity with their size.
     */
    void updateSelection() {
        files.clear();
        int sizeKb = 0;
        for (AppItem item : items) {
            if (item.isChecked()) {
                files.addAll((ArrayList) packagePaths.get(item.getPackageName()));
                // The total adds the rounded row sizes, so it can be a few KB above the exact byte
                // total.
                sizeKb += item.getSizeKb();
            }
        }
        String sizeText;
        // For example 800 KB shows as 800 plus the kb string, and 1500 KB as 1500 / 1024.0 = 1.46
        // plus the mb string.
        if (sizeKb < 1024) {
            sizeText = sizeKb + activity.getString(R.string.kb);
        } else {
            sizeText = String.format("%.2f" + activity.getString(R.string.mb), sizeKb / 1024.0);
        }
        ((TextView) activity.findViewById(R.id.tv_ram_scan_finish)).setText(sizeText);
        activity.setJunkData(files, true, sizeText);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        items.get(position).setChecked(!items.get(position).isChecked());
        updateSelection();
    }

    // The delete button asks first; DeleteFilesClickListener then deletes files.
    @Override
    public void onClick(View v) {
        new ChoiceDialog(activity).showDeleteFilesDialog();
    }
}
