/*
 * Click handler for a schedule row's more button. It opens ScheduleItemActivity in edit mode,
 * passing the row position read from the button tag, and then plays a slide-in and fade-out
 * transition.
 */
package com.smart.fast.charger101.adapter;

import android.content.Intent;
import android.view.View;

import com.smart.fast.charger101.R;
import com.smart.fast.charger101.activity.ScheduleItemActivity;

class EditScheduleClickListener implements View.OnClickListener {
    final ScheduleAdapter adapter; //持有者

    EditScheduleClickListener(ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, ScheduleItemActivity.class);
        intent.putExtra("isEdit", true);
        // The tag must be an Integer, which ScheduleAdapter sets to the row position; it is sent
        // as the modeEdit extra.
        intent.putExtra("modeEdit", (int) v.getTag());
        this.adapter.activity.startActivity(intent);
        // 打开编辑页面的过渡动画
        this.adapter.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }
}
