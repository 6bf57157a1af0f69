/*
 * Click handler for a running-app stop button. It reads the row position from the view tag,
 * records that position and the package in RunningAppAdapter's static fields, and opens the system
 * app-details screen through startActivityForResult with request code 4.
 */
package com.smart.fast.charger101.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 正在运行的应用程序点击监听器
 * 打开所选应用的系统详情设置页
 */
class OpenAppDetailsListener implements View.OnClickListener {
    private String packageName;
    final RunningAppAdapter adapter;

    OpenAppDetailsListener(RunningAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 在给定应用程序列表位置时获取包名称
        packageName = ((AppItem) adapter.items.get((Integer) v.getTag())).getPackageName();
        // 记录所选位置和包名
        RunningAppAdapter.selectedPosition = (Integer) v.getTag();
        // These fields are static, so the values stay readable after the settings screen returns,
        // and any adapter instance sees them.
        RunningAppAdapter.selectedPackage = packageName;
        // 创建特定意图以打开应用程序信息
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details settings action expects a "package:" URI that names the app.
        intent.setData(Uri.parse("package:" + packageName)); // 指定包
        // 打开系统应用详情设置页
        adapter.activity.startActivityForResult(intent, 4); // 跟踪结果
    }
}
