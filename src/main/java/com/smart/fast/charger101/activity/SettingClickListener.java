/*
 * Handles taps on the settings screen, dispatching on the view id to open sub-screens, flip
 * string-valued preferences between "true" and "false", toggle device admin, show choice dialogs,
 * or hand off to store, share and mail apps. Each case reads fields of the shared SettingActivity
 * (preferences, the toggle images, devicePolicyManager and adminComponent), so these must be set
 * before the first tap. Screen changes are followed by the same slide-in, fade-out transition.
 */
package com.smart.fast.charger101.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.smart.fast.charger101.ChoiceDialog;
import com.smart.fast.charger101.R;

class SettingClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.fl_get_pro:
                intent = new Intent(activity.getApplicationContext(), UnplugActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added here and for the fast charge and save mode
                // screens, but not for the other screens below.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // MODE picks the password flow that PasswordCheckTimer runs. With the reminder
                // stored as "false", 1 sets a new password; otherwise 2 asks for the stored one
                // before showing the unplug settings.
                if (activity.preferences.getString("UNPLUG_REMIN")
                        .equals("false")) {
                    intent.putExtra("MODE", 1);
                } else {
                    intent.putExtra("MODE", 2);
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_fast_charge:
                intent = new Intent(activity.getApplicationContext(), FastChargeSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_save_mode:
                intent = new Intent(activity.getApplicationContext(), SaveModeSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_skill_app:
                // Only the exact string "false" counts as off; any other stored value is treated
                // as on and turned off.
                if (activity.preferences.getString("SKILL_WHEN_TURN_OFF").equals("false")) {
                    activity.preferences.putString("SKILL_WHEN_TURN_OFF", "true");
                    activity.openSkillAppImage.setImageResource(R.drawable.setting_on);
                } else {
                    activity.preferences.putString("SKILL_WHEN_TURN_OFF", "false");
                    activity.openSkillAppImage.setImageResource(R.drawable.setting_off);
                }
                break;
            case R.id.fl_app_ignore:
                intent = new Intent(activity.getApplicationContext(), IgnoreAppActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_open_notification:
                intent = new Intent(activity.getApplicationContext(), NotifiSettingActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_open_notification_btn_on_off:
                // Besides saving the flag, a NOTIFICATION_UPDATE broadcast carries 1 when the
                // toolbar is turned on and 2 when it is turned off, for whichever receiver handles
                // it.
                if (activity.preferences.getString("SHOW_NOTIFI_TOOLBAR")
                        .equals("false")) {
                    activity.preferences.putString("SHOW_NOTIFI_TOOLBAR", "true");
                    activity.openNotificationImage.setImageResource(R.drawable.setting_on);
                    intent = new Intent();
                    intent.setAction("NOTIFICATION_UPDATE");
                    intent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                    activity.sendBroadcast(intent);
                } else {
                    activity.preferences.putString("SHOW_NOTIFI_TOOLBAR", "false");
                    activity.openNotificationImage.setImageResource(R.drawable.setting_off);
                    intent = new Intent();
                    intent.setAction("NOTIFICATION_UPDATE");
                    intent.putExtra("NOTIFICATION_UPDATE_MODE", 2);
                    activity.sendBroadcast(intent);
                }
                break;
            case R.id.fl_screen_lock:
                // This row opens the admin screen whether or not admin is already active; its
                // switch below behaves differently.
                intent = new Intent(activity.getApplicationContext(), DeviceAdminActivity.class);
                intent.putExtra("KILL", false);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_screen_lock_btn:
                // Turning on goes through DeviceAdminActivity and leaves the icon unchanged here;
                // turning off removes admin directly and shows the off image at once.
                if (!activity.devicePolicyManager.isAdminActive(activity.adminComponent)) {
                    intent = new Intent(activity.getApplicationContext(), DeviceAdminActivity.class);
                    intent.putExtra("KILL", false);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                } else {
                    activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
                    activity.screenLockButtonImage.setImageResource(R.drawable.setting_off);
                }
                break;
            case R.id.fl_button_widget:
                // Each tap creates a fresh ChoiceDialog and stores it in guideDialog, replacing
                // any earlier one; the three cases below do the same.
                activity.guideDialog = new ChoiceDialog(activity);
                activity.guideDialog.showWidgetDialog();
                break;
            case R.id.fl_temp:
                activity.guideDialog = new ChoiceDialog(activity);
                activity.guideDialog.showTemperatureDialog(activity);
                break;
            case R.id.fl_themes:
                activity.guideDialog = new ChoiceDialog(activity);
                activity.guideDialog.showThemeDialog(activity);
                break;
            case R.id.fl_language:
                activity.guideDialog = new ChoiceDialog(activity);
                activity.guideDialog.showLanguageDialog(activity);
                break;
            case R.id.fl_rate_us:
                // The store page id comes from the app_package string resource, so it follows that
                // resource rather than the Java package.
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + activity.getString(R.string.app_package)));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares plain text only: a fixed subject plus the same store link built from
                // app_package.
                intent.putExtra(Intent.EXTRA_SUBJECT, "I love this app");
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id="
                                + activity.getString(R.string.app_package));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_more_app:
                // Unlike the rate link, this one uses a fixed id instead of the app_package
                // resource.
                intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.smart.fast.charger101"));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_help:
                // ACTION_SENDTO with a mailto URI limits the choice to email apps; the subject
                // comes from the feed_back_string resource.
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feed_back_string));
                try {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                } catch (ActivityNotFoundException e) {
                    // No mail app is installed: the tap does nothing.
                }
                break;
        }
    }
}
