/*
 * List adapter for schedules. Each row shows a zero-padded start and end time, the mode name
 * looked up by id in SettingsStore (localized for the three built-in names), a more button that
 * opens the editor, and a radio image for the enabled state. The divider is hidden on the last
 * row.
 */
package com.smart.fast.charger101.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.activity.ScheduleSettingActivity;
import com.smart.fast.charger101.data.SettingsStore;

import java.util.ArrayList;

/**
 * 定时计划列表适配器
 * 显示每个计划的时间段、模式和启用状态
 */
public class ScheduleAdapter extends ArrayAdapter {
    private int layoutRes;
    ScheduleSettingActivity activity;
    private ArrayList items; // 涉及用户日程的集合
    private int currentPosition;
    private Typeface typeface;
    /**
     * The mode name is looked up here on every row bind.
     */
    private SettingsStore modeDatabase;

    public ScheduleAdapter(ScheduleSettingActivity activity, int resourceId, ArrayList items, int pos) {
        super(activity, resourceId, items);
        this.activity = activity;
        this.layoutRes = resourceId;
        this.items = items;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        modeDatabase = new SettingsStore(this.activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Records the position of the most recent getView call.
        this.currentPosition = position;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutRes, null);
        }
        ScheduleViewHolder holder = new ScheduleViewHolder(ScheduleAdapter.this, convertView);
        convertView.setTag(holder);
        // The times below are padded to two digits: 7:05 to 18:30 becomes "07:05 - 18:30".
        ScheduleItem item = (ScheduleItem) items.get(position); // 计划项目

        // 将屏幕字体更改为自定义字体
        holder.time.setTypeface(typeface);
        holder.mode.setTypeface(typeface);

        // 检查是否为最后一项
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // 显示计划的开始和结束时间
        holder.time.setText((item.getHour() < 10 ? "0" + item.getHour() : item.getHour())
                + ":" + (item.getMinute() < 10 ? "0" + item.getMinute() : item.getMinute())
                + " - " + (item.getEndHour() < 10 ? "0" + item.getEndHour() : item.getEndHour())
                + ":" + (item.getEndMinute() < 10 ? "0" + item.getEndMinute() : item.getEndMinute()));

        // 按模式ID查询模式名称
        String tmpModeName = modeDatabase.findModesById(String.valueOf(item.getModeId())).get(0).getName().toString();
        // 显示本地化的模式名称
        if (tmpModeName.equals("Normal Mode")) {
            // The lookup above takes the first mode returned for this id, so at least one must
            // exist. Names that match the three built-in English names are replaced by localized
            // strings.
            holder.mode.setText(R.string.mode_normal);
        } else if (tmpModeName.equals("Sleep Mode")) {
            holder.mode.setText(R.string.mode_sleep);
        }
        else if (tmpModeName.equals("Extra Mode")) {
            holder.mode.setText(R.string.mode_extra);
        }
        else {
            holder.mode.setText(tmpModeName);
        }
        holder.moreIcon.setColorFilter(ActivityQC.colorMid);
        // EditScheduleClickListener sends this position as the modeEdit extra.
        holder.moreButton.setTag(position);
        holder.moreButton.setOnClickListener(new EditScheduleClickListener(this));

        // 确定是否应打开或关闭计划
        if (item.isEnabled()) {
            // This uses the same runtime-resolved radio images and tints as SaveModeAdapter.
            holder.check.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("radio_button_checked", "drawable", activity.getPackageName())));
            holder.check.setColorFilter(ActivityQC.colorMid);
        } else {
            holder.check.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("radio_button_uncheck", "drawable", activity.getPackageName())));
            holder.check.setColorFilter(activity.getResources().getColor(R.color.color_text_gray));
        }
        return convertView;
    }
}
