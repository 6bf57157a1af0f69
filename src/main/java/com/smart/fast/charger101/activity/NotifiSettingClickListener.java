/*
 * Handles taps on the notification settings screen by writing string values into
 * activity.settingsStore and announcing each change with a NOTIFICATION_UPDATE broadcast. The
 * on/off button flips SHOW_NOTIFI_TOOLBAR, makes the four type rows clickable or not, and sends
 * mode 1 when switching on or mode 2 when switching off. The icon-type and notification-type
 * buttons store their choice and send mode 1. Every branch except back calls activity.updateViews.
 */
package com.smart.fast.charger101.activity;

import android.content.Intent;
import android.view.View;

import com.smart.fast.charger101.R;

class NotifiSettingClickListener implements View.OnClickListener {
    final NotifiSettingActivity activity;

    NotifiSettingClickListener(NotifiSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;

            case R.id.btn_notifi_on_off:
                // Only the exact stored string "false" turns the toolbar on; any other value,
                // "true" included, turns it off.
                if (activity.settingsStore.getString("SHOW_NOTIFI_TOOLBAR").equals("false")) {
                    activity.settingsStore.putString("SHOW_NOTIFI_TOOLBAR", "true");

                    // Switching on makes the icon-type and notification-type rows clickable again
                    // before mode 1 is broadcast.
                    activity.iconType1Row.setClickable(true);
                    activity.iconType2Row.setClickable(true);

                    activity.notifType1Row.setClickable(true);
                    activity.notifType2Row.setClickable(true);

                    Intent localIntent = new Intent();
                    localIntent.setAction("NOTIFICATION_UPDATE");
                    localIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                    activity.sendBroadcast(localIntent);
                } else {
                    activity.settingsStore.putString("SHOW_NOTIFI_TOOLBAR", "false");

                    // Switching off makes the same four rows unclickable, and the broadcast then
                    // carries mode 2.
                    activity.iconType1Row.setClickable(false);
                    activity.iconType2Row.setClickable(false);

                    activity.notifType1Row.setClickable(false);
                    activity.notifType2Row.setClickable(false);

                    Intent localIntent = new Intent();
                    localIntent.setAction("NOTIFICATION_UPDATE");
                    localIntent.putExtra("NOTIFICATION_UPDATE_MODE", 2);
                    activity.sendBroadcast(localIntent);
                }
                // Reached from both branches, after the stored value and the rows have changed.
                activity.updateViews();
                break;

            // Each type button stores its choice as the string "1" or "2", refreshes the views,
            // and then sends the same mode 1 broadcast as switching the toolbar on.
            case R.id.btn_icon_notifi_type_1: {
                activity.settingsStore.putString("NOTIFI_ICON_TYPE", "1");
                activity.updateViews();
                Intent localIntent = new Intent();
                localIntent.setAction("NOTIFICATION_UPDATE");
                localIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                activity.sendBroadcast(localIntent);
                break;
            }
            case R.id.btn_icon_notifi_type_2: {
                activity.settingsStore.putString("NOTIFI_ICON_TYPE", "2");
                activity.updateViews();
                Intent localIntent = new Intent();
                localIntent.setAction("NOTIFICATION_UPDATE");
                localIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                activity.sendBroadcast(localIntent);
                break;
            }

            case R.id.btn_notifi_type_1: {
                activity.settingsStore.putString("NOTIFI_TYPE", "1");
                activity.updateViews();
                Intent localIntent = new Intent();
                localIntent.setAction("NOTIFICATION_UPDATE");
                localIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                activity.sendBroadcast(localIntent);
                break;
            }

            case R.id.btn_notifi_type_2: {
                activity.settingsStore.putString("NOTIFI_TYPE", "2");
                activity.updateViews();
                Intent localIntent = new Intent();
                localIntent.setAction("NOTIFICATION_UPDATE");
                localIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                activity.sendBroadcast(localIntent);
                break;
            }
        }
    }
}
