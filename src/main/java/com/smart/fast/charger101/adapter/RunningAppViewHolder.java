/*
 * Holds the views of one running-app row (icon, name, status, stop button, percent text and
 * progress bar), found by id for RunningAppAdapter to fill.
 */
package com.smart.fast.charger101.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.fast.charger101.R;

//RunningAppViewHolder保存运行中应用列表项的各视图引用，
//包括内存占用百分比和进度条
class RunningAppViewHolder {
    ImageView icon;
    ProgressBar progressBar;
    TextView name, status, stopButton, percent;
    final RunningAppAdapter adapter;

    // 在构造函数中查找各视图
    RunningAppViewHolder(RunningAppAdapter adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.img_icon);
        name = (TextView) view.findViewById(R.id.tv_app_name);
        status = (TextView) view.findViewById(R.id.tv_status);
        // The stop button is a TextView, and the adapter gives it the row position tag and the
        // click listener.
        stopButton = (TextView) view.findViewById(R.id.btn_stop);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        percent = (TextView) view.findViewById(R.id.tv_percent);
    }
}
