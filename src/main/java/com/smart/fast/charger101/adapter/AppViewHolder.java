/*
 * Holds the icon, name, size, type and check views of one app-list row, looked up by id in the
 * constructor so AppListAdapter can bind an AppItem to them.
 */
package com.smart.fast.charger101.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.fast.charger101.R;

//ViewHolder模式
//保存应用列表项中各视图的引用
class AppViewHolder {
    ImageView icon;
    TextView name, size, type;
    ImageView check;
    final AppListAdapter adapter;

    AppViewHolder(AppListAdapter adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.img_icon);
        name = (TextView) view.findViewById(R.id.tv_app_name);
        size = (TextView) view.findViewById(R.id.tv_app_size);
        check = (ImageView) view.findViewById(R.id.img_check);
        type = (TextView) view.findViewById(R.id.tv_app_type);
    }

}
