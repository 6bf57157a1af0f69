/*
 * List adapter for choosing apps. Each row shows the icon, the name (or the package name when
 * there is no label) and the type. Checked rows get a red remove icon and unchecked rows get a
 * blue add icon. Like the other adapters, it reuses recycled rows and applies one light font.
 */
package com.smart.fast.charger101.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.smart.fast.charger101.R;

import java.util.ArrayList;

//应用选择适配器，在列表视图上显示应用的基础信息
//突出显示所选的应用程序
public class AppSelectAdapter extends ArrayAdapter {
    private Activity activity;
    private ArrayList items; // 要渲染的应用集合
    private int layoutRes; // 解析的XML布局
    private Typeface typeface;

    public AppSelectAdapter(Activity activity, int resourceId, ArrayList items) {
        super(activity, resourceId, items);
        this.activity = activity;
        this.layoutRes = resourceId;
        this.items = items;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutRes, null);
        }
        AppSelectViewHolder holder = new AppSelectViewHolder(this, convertView);
        AppItem item = (AppItem) items.get(position); // 当前应用项目

        // 定义字体
        holder.name.setTypeface(typeface);
        holder.type.setTypeface(typeface);
        convertView.setTag(holder);
        if (item.getIcon() != null) {
            // Same icon path as AppListAdapter: the drawable is passed as the placeholder at
            // 60x60.
            Glide.with(activity)
                    .load("")
                    .placeholder(item.getIcon())
                    .override(60, 60)
                    .into(holder.icon);
        }
        // 检查是否存在标签(失败则使用包名称)
        if (item.getLabel() != null) {
            holder.name.setText(item.getLabel());
        } else {
            holder.name.setText(item.getPackageName());
        }
        holder.type.setText(item.getTypeLabel());
        // 突出显示所选项
        if (item.isChecked()) {
            // The icon and its tint are set together in both branches, so a recycled row never
            // keeps the other state's color.
            holder.check.setImageResource(R.drawable.icon_remove_app);
            holder.check.setColorFilter(Color.parseColor("#F44336")); // 红色
        } else {
            holder.check.setImageResource(R.drawable.icon_add_app);
            holder.check.setColorFilter(Color.parseColor("#2196F3")); // 蓝色
        }
        return convertView;
    }
}
