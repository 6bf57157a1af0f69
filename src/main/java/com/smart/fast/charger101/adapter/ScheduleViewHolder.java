/*
 * Holds the time, mode, check, more icon, more button and divider views of one schedule row for
 * ScheduleAdapter.
 */
package com.smart.fast.charger101.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.fast.charger101.R;

//时间表视图持有人-视图持有者模式
class ScheduleViewHolder {
    TextView time, mode;
    LinearLayout moreButton;
    ImageView moreIcon, check;
    View divider;
    final ScheduleAdapter adapter;

    ScheduleViewHolder(ScheduleAdapter adapter, View view) {
        this.adapter = adapter;
        time = (TextView) view.findViewById(R.id.schedule_time);
        mode = (TextView) view.findViewById(R.id.schedule_mode);
        check = (ImageView) view.findViewById(R.id.icon_image_check);
        moreIcon = (ImageView) view.findViewById(R.id.icon_image_more);
        // This LinearLayout is the click target; it receives the row position tag and the edit
        // listener.
        moreButton = (LinearLayout) view.findViewById(R.id.icon_more);
        divider = view.findViewById(R.id.view_divide);
    }
}
