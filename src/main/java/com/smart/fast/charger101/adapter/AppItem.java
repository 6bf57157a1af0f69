/*
 * Mutable data holder for one app row, read by the list adapters. It carries the label, icon,
 * package name, type label, size in KB, a running flag, checked and selected flags, and a process
 * id.
 */
package com.smart.fast.charger101.adapter;

import android.graphics.drawable.Drawable;

//应用列表项数据：名称、图标、包名、类型、大小和状态
public class AppItem {
    CharSequence label; // 应用名称
    private Drawable icon; //应用图标
    private String packageName;
    private String typeLabel;
    /**
     * Size in kilobytes. AppListAdapter shows it as KB, MB or GB, and RunningAppAdapter divides it
     * by 1024 to get whole MB.
     */
    private int sizeKb; // 应用程序大小
    /**
     * This field is public and RunningAppAdapter reads it directly to choose the running or
     * stopped status and to enable the stop button.
     */
    public boolean running;

    /**
     * Drives the check icon in AppListAdapter and the add or remove icon in AppSelectAdapter.
     */
    boolean checked;
    boolean selected;
    int pid;

    public Drawable getIcon() {
        return icon;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setIcon(Drawable d) {
        this.icon = d;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setSizeKb(int s) {
        this.sizeKb = s;
    }

    public void setPackageName(String p) {
        this.packageName = p;
    }

    public void setRunning(boolean r) {
        this.running = r;
    }

    public void setFromProcessList(boolean fromProcessList) {
    }

    public int getPid() {
        return pid;
    }

    public void setSelected(boolean s) {
        this.selected = s;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSizeKb() {
        return sizeKb;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getTypeLabel() {
        return typeLabel;
    }
}
