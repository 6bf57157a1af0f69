/*
 * List adapter that turns each AppItem into a row showing icon, name, type, formatted size and a
 * checked or unchecked icon. getView reuses the recycled row when one is given, binds the fields
 * through a holder of looked-up views, and sets one shared light font on the text views.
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

import java.util.ArrayList;

/**
 * 应用列表适配器
 * 显示应用图标、名称、类型、大小和勾选状态
 */
public class AppListAdapter extends ArrayAdapter {
    private Activity activity;
    private ArrayList items;  // 此适配器绑定到的数据源集合
    private int layoutRes; // 根据此结果解析XML布局
    private Typeface typeface;

    public AppListAdapter(Activity activity, int resourceId, ArrayList items) {
        super(activity, resourceId, items);
        this.activity = activity;
        this.layoutRes = resourceId;
        this.items = items;
        // The font is loaded from assets once per adapter, not once per row.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and a new one is inflated only when none is supplied.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutRes, null); // 膨胀布局
        }
        // 为当前视图创建viewholder
        AppViewHolder holder = new AppViewHolder(this, convertView);
        // A fresh holder is built on every call, so the view lookups run each time; the tag set
        // below is not read back in this method.
        AppItem item = (AppItem) items.get(position);
        // 保持对viewholder内视图的引用
        convertView.setTag(holder);
        // 绑定应用图标
        if (item.getIcon() != null) {
            // The item's drawable reaches the view through placeholder(), not through the load
            // model, and it is sized to 60x60.
            Glide.with(activity) // Glide图片加载
                    .load("")
                    .placeholder(item.getIcon())
                    .override(60, 60)
                    .into(holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        // 显示应用的名称
        if (item.getLabel() != null) {
            holder.name.setText(item.getLabel());
        } else {
            // When there is no label, the package name is shown instead, so the name field is
            // never left stale.
            holder.name.setText(item.getPackageName());
        }
        holder.type.setText(item.getTypeLabel());
        // 显示应用大小
        double dbSizeKb = ((AppItem) items.get(position)).getSizeKb();
        // Worked example: 512 KB gives "512" plus the KB string, 2048 KB gives "2.00" plus MB, and
        // 1048576 KB gives "1.00" plus GB.
        if (dbSizeKb < 1024) {
            holder.size.setText((int)dbSizeKb + activity.getString(R.string.kb));
        } else if (dbSizeKb / 1024 >= 1024) {
            // The GB branch starts at 1024*1024 KB and divides by that same factor.
            holder.size.setText(String.format("%.2f" + activity.getString(R.string.gb), dbSizeKb / (1024*1024)));
        } else {
            holder.size.setText(String.format("%.2f" + activity.getString(R.string.mb), dbSizeKb / 1024));
        }
        // 显示勾选状态
        if (item.isChecked()) {
            holder.check.setImageResource(R.drawable.checked);
        } else {
            holder.check.setImageResource(R.drawable.unchecked);
        }
        // 将好看的字体应用于所有应用程序列表项
        holder.name.setTypeface(typeface);
        holder.size.setTypeface(typeface);
        holder.type.setTypeface(typeface);
        return convertView;
    }
}
