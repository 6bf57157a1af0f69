/*
 * Holds the icon, name, type and check views of one app-select row, all found once by id in the
 * constructor for AppSelectAdapter to bind.
 */
package com.smart.fast.charger101.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.fast.charger101.R;

//应用选择视图持有者，保存列表项中各视图的引用
class AppSelectViewHolder {
    ImageView icon;
    TextView name, type;
    ImageView check;
    final AppSelectAdapter adapter;

    AppSelectViewHolder(AppSelectAdapter adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.img_icon);
        name = (TextView) view.findViewById(R.id.tv_app_name);
        type = (TextView) view.findViewById(R.id.tv_app_type);
        check = (ImageView) view.findViewById(R.id.img_check);
    }
}
