/*
 * Holds the name, description and divider views of one save-mode row for SaveModeAdapter.
 */
package com.smart.fast.charger101.adapter;

import android.view.View;
import android.widget.TextView;

import com.smart.fast.charger101.R;

//ViewHolder模式
//保存节能模式列表项中各视图的引用
class SaveModeViewHolder {
    TextView name, content;
    View divider;
    final SaveModeAdapter adapter;

    SaveModeViewHolder(SaveModeAdapter adapter, View view) {
        this.adapter = adapter;
        name = (TextView) view.findViewById(R.id.save_mode_name);
        content = (TextView) view.findViewById(R.id.save_mode_name_content);
        divider = view.findViewById(R.id.view_divide);
    }
}
