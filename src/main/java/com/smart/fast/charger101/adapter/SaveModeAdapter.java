/*
 * List adapter for save modes. It maps the three built-in English mode names to localized titles
 * and descriptions, and shows custom names raw with no description. The divider is hidden on the
 * last row, and a row is marked with a tinted checked radio image when the mode is running or its
 * id equals activeModeId.
 */
package com.smart.fast.charger101.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.smart.fast.charger101.ActivityQC;
import com.smart.fast.charger101.R;
import com.smart.fast.charger101.util.SaveMode;

import java.util.ArrayList;

/**
 * 节能模式设置适配器
 * 显示节能模式列表并标记当前选中的模式
 */
public class SaveModeAdapter extends ArrayAdapter {
    private int layoutRes;
    private Context context;
    private ArrayList items; // 包含多个保存的模式数据项
    /**
     * This id is fixed at construction, so a new adapter is needed for the mark to follow a
     * change.
     */
    private int activeModeId;
    private Typeface typeface;

    public SaveModeAdapter(Context context, int resourceId, ArrayList items, int activeModeId) {
        super(context, resourceId, items);
        this.context = context;
        this.layoutRes = resourceId;
        this.items = items;
        this.activeModeId = activeModeId;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) { //视图未绑定
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutRes, null);
        }
        SaveMode mode = (SaveMode) items.get(position);
        // 创建ViewHolder查找列表项中的视图
        SaveModeViewHolder holder = new SaveModeViewHolder(this, convertView);

        //应用自定义字体
        holder.name.setTypeface(typeface);
        holder.content.setTypeface(typeface);

        // 检查是否是最后一项
        if (position == items.size() - 1) {
            // Only the final row drops its divider, so the list ends without a trailing line.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // 根据持久模式绑定不同的本地化文本视图
        if (mode.getName().equals("Normal Mode")) {
            // Built-in modes are matched by exact, case-sensitive English names.
            holder.name.setText(R.string.mode_normal);
            holder.content.setText(R.string.content_mode_normal);
            holder.content.setVisibility(View.VISIBLE);
        } else if (mode.getName().equals("Sleep Mode")) {
            holder.name.setText(R.string.mode_sleep);
            holder.content.setText(R.string.content_mode_sleep);
            holder.content.setVisibility(View.VISIBLE);
        } else if(mode.getName().equals("Extra Mode")) {
            holder.name.setText(R.string.mode_extra);
            holder.content.setText(R.string.content_mode_extra);
            holder.content.setVisibility(View.VISIBLE);
        }else {
            // Any other name is shown as stored, and the description line is hidden.
            holder.name.setText(mode.getName());
            holder.content.setVisibility(View.GONE);
        }

        // 检查并高亮显示所选模式
        ImageView check = (ImageView) convertView.findViewById(R.id.icon_image_check);
        // A row is checked if its running flag is 1 or its id equals activeModeId, so more than
        // one row can appear checked.
        if (mode.getRunning() == 1 || this.activeModeId == mode.getId()) {
            // The drawable is found by name at run time and decoded into a bitmap on every bind.
            check.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("radio_button_checked", "drawable", context.getPackageName())));
            // The checked tint comes from ActivityQC's static colorMid, so a change there shows at
            // the next bind.
            check.setColorFilter(ActivityQC.colorMid);
        } else {
            check.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("radio_button_uncheck", "drawable", context.getPackageName())));
            check.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        }
        return convertView;
    }
}
