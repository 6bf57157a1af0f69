/*
 * List adapter for running apps. Each row shows the icon, the name, a running or stopped status, a
 * stop button, and the app's memory as a percent of total RAM with a progress bar. getView reads
 * the total from /proc/meminfo on every row, and the stop button gets the row position and an
 * OpenAppDetailsListener.
 */
package com.smart.fast.charger101.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.smart.fast.charger101.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

//RunningAppAdapter管理每个运行中应用列表项的视图，显示运行状态和内存占用百分比
public class RunningAppAdapter extends ArrayAdapter {
    /**
     * Package-visible so OpenAppDetailsListener can call startActivityForResult on it.
     */
    Activity activity;
    private int layoutRes; // XML项视图布局
    private Typeface typeface;
    public static String selectedPackage;
    public static int selectedPosition;
    ArrayList items; // 应用集合包装在AppItem内
    /**
     * This field is overwritten for each bound row, so it holds only the last row's value.
     */
    float percent;

    public RunningAppAdapter(Activity activity, int layoutRes, ArrayList items) {
        super(activity, layoutRes, items); // 类构造函数
        // 与source array关联的初始化属性
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.items = items;
        // 更改项目中使用的字体属性
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
    }

    private int memoryMb;

    /**
     * Reads the first line of /proc/meminfo and divides its second token by 1024. For example,
     * "MemTotal: 3906000 kB" gives 3814 MB. Returns -1 if an IOException occurs.
     */
    public long getTotalMemory() {
        long totalMemory = -1;
        try {
            // 从/proc/meminfo读取全局内存信息
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String firstLine = reader.readLine(); // 阅读第一行
            String[] tokens = firstLine.split("\\s+"); // 拆分为字符串数组
            // 获取数据
            memoryMb = Integer.valueOf(tokens[1]) / 1024;
            reader.close(); // 关闭文件流
            totalMemory = memoryMb;
        } catch (IOException e) {
        }
        return totalMemory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutRes, null);
        }
        RunningAppViewHolder holder = new RunningAppViewHolder(this, convertView);
        // The stop button also carries this position as its tag, which lets OpenAppDetailsListener
        // find the same item.
        AppItem item = (AppItem) items.get(position);
        // 保存ViewHolder引用
        convertView.setTag(holder);
        // 在停止按钮标签内保存该项在列表中的位置
        holder.stopButton.setTag(position);

        // 为每个应用程序显示图标
        if (item.getIcon() != null) {
            // 使用Glide加载图标
            Glide.with(activity)
                    .load("")
                    .placeholder(item.getIcon())
                    .override(60, 60)
                    .into(holder.icon);
        }
        // 如果存在，请获取可打印名称(标签)
        if (item.getLabel() != null) {
            holder.name.setText(item.getLabel());
        } else {
            // 如果不是，则显示软件包名称
            holder.name.setText(item.getPackageName());
        }

        // 显示运行/停止状态和应用程序按钮
        if (!item.running) {
            // 停用停止按钮以防止用户单击
            holder.stopButton.setEnabled(false);
            // Stopped apps get a disabled button, so the details screen can be opened only for
            // running ones.
            holder.status.setText(R.string.stoped); // 应用已停止
        } else {
            // 启用停止按钮
            holder.stopButton.setEnabled(true);
            holder.status.setText(R.string.running); // 应用运行中
        }
        // 点击停止按钮打开应用详情
        holder.stopButton.setOnClickListener(new OpenAppDetailsListener(this));
        // 这表明任务使用了多少MB，并显示系统总 RAM的百分比值
        // 获取进程内存大小(KB)
        int memorySizeKb = ((AppItem) items.get(position)).getSizeKb();
        // 获取总内存
        long totalMemory = getTotalMemory();
        // The KB-to-MB division is integer division. For example, 50000 KB becomes 48 MB, then
        // 4800 / 3814 gives 1.258.
        percent = memorySizeKb / 1024 * 100.0F / totalMemory;
        // This shows "1.3". The progress bar uses (int) percent * 5; the cast runs before the
        // multiply, so 1.258 becomes 1 and the progress becomes 5.
        String percentStr = String.format("%.1f", percent);
        // 显示该应用占的百分比
        holder.percent.setText(percentStr + "%");
        // 按百分比的5倍设置进度条
        holder.progressBar.setProgress((int) percent * 5);

        // 自定义字体属性
        holder.name.setTypeface(typeface);
        // Status, percent and stop button share the name's font.
        holder.status.setTypeface(typeface);
        holder.percent.setTypeface(typeface);
        holder.stopButton.setTypeface(typeface);
        return convertView;
    }
}
