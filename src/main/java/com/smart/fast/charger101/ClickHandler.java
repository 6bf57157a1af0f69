/*
 * Handles every tap and menu choice on the main screen for one QuickChargerFragment, reading and
 * writing its deviceSettings and starting other screens through the fragment's activity. onClick
 * dispatches on the view id. The cards and the system settings screens open for a result, the
 * quick-setting tiles flip the current device state, and the tip views open the tips dialog. After
 * any tap it asks the fragment to redraw the setting icons. The popup menu built on the menu icon
 * uses item ids 0 to 4, which onMenuItemClick maps to screens started without a result.
 */
package com.smart.fast.charger101;

import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.smart.fast.charger101.activity.BatteryInfoActivity;
import com.smart.fast.charger101.activity.BatterySaverActivity;
import com.smart.fast.charger101.activity.CleanJunkActivity;
import com.smart.fast.charger101.activity.CleanRAMActivity;
import com.smart.fast.charger101.activity.CoolDownCPUActivity;
import com.smart.fast.charger101.activity.MonitorActivity;
import com.smart.fast.charger101.activity.SettingActivity;
import com.smart.fast.charger101.widget.MyBroadcastRAMBoostReceiver;

/**
 * Taps on the main screen: the two cards, the menu, the start button, the ten quick-setting tiles
 * and the charging tips.
 */
class ClickHandler implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Every action goes through this fragment, its activity or its deviceSettings.
     */
    final QuickChargerFragment fragment;

    ClickHandler(QuickChargerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Started from the activity rather than the fragment, so the result reaches ActivityQC with
     * its request code unchanged; the new screen slides in while this one fades out.
     */
    private void openForResult(Intent intent, int requestCode) {
        fragment.getActivity().startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_progress_battery_info:
                // Request 10 is shared with the three system settings screens; 11 is used only for
                // the RAM screen.
                openForResult(new Intent(fragment.getActivity(), BatteryInfoActivity.class), 10);
                break;
            case R.id.fl_ram_info:
                openForResult(new Intent(fragment.getActivity(), CleanRAMActivity.class), 11);
                break;
            case R.id.icon_menu:
                PopupMenu menu = new PopupMenu(fragment.getActivity(), view);
                // Item ids 0 to 4 are the keys onMenuItemClick switches on; a new item needs a
                // matching case there, or it opens Settings.
                menu.getMenu().add(0, 0, 0, R.string.main_menu_battery_saver);
                menu.getMenu().add(0, 1, 1, R.string.main_menu_clean_junk);
                menu.getMenu().add(0, 2, 2, R.string.main_menu_running_apps);
                menu.getMenu().add(0, 3, 3, R.string.main_menu_cool_down);
                menu.getMenu().add(0, 4, 4, R.string.main_menu_settings);
                menu.setOnMenuItemClickListener(this);
                menu.show();
                break;
            case R.id.button_start:
                fragment.toggleFastCharge();
                break;
            case R.id.button_wifi:
                // Each tile reads the current state and writes its opposite, so one tap always
                // flips it.
                fragment.deviceSettings.setWifiEnabled(!fragment.deviceSettings.isWifiEnabled());
                break;
            case R.id.button_sync:
                fragment.deviceSettings.setSyncEnabled(!fragment.deviceSettings.isSyncEnabled());
                break;
            case R.id.button_bluetooth:
                fragment.deviceSettings.setBluetoothEnabled(!fragment.deviceSettings.isBluetoothEnabled());
                break;
            case R.id.button_rotate:
                // Any rotation value other than 1 counts as off and becomes 1.
                fragment.deviceSettings.setAutoRotate(fragment.deviceSettings.getAutoRotation() == 1 ? 0 : 1);
                break;
            case R.id.button_brightness:
                // Any mode other than automatic, manual included, becomes automatic.
                fragment.deviceSettings.setBrightnessMode(fragment.deviceSettings.getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                break;
            case R.id.button_lock_screen:
                // The TIME_OUT action itself steps 15s, 30s, 1m, 2m, 5m, 10m, 30m and round; it runs
                // here at once so the icon below shows the new value.
                new MyBroadcastRAMBoostReceiver().onReceive(fragment.getActivity(), new Intent("TIME_OUT"));
                break;
            case R.id.button_sound:
                // Ringer modes step silent, vibrate, normal and round.
                switch (fragment.deviceSettings.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        fragment.deviceSettings.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        fragment.deviceSettings.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        break;
                    // Normal, and any other value, goes to silent.
                    default:
                        fragment.deviceSettings.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        break;
                }
                break;
            // An app cannot switch mobile data, airplane mode or GPS, so these open the system
            // screen; request 10 refreshes the icons on return.
            case R.id.button_data:
                openForResult(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), 10);
                break;
            case R.id.button_air:
                openForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 10);
                break;
            case R.id.button_gps:
                openForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10);
                break;
            case R.id.ll_btn_charging_tip:
            case R.id.img_quick_charging:
            case R.id.img_full_charging:
            case R.id.img_trickle_charging:
                new ChoiceDialog(fragment.getActivity()).showTipsDialog();
                break;
            default:
                break;
        }
        // Runs after every id, including ones that only opened a screen or dialog, so the icons
        // show what the tiles above just changed.
        fragment.updateSettingIcons();
    }

    /**
     * The menu reaches the screens no other control on the main screen opens.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        // Ids 0 to 3 choose a screen; 4 and any other id open Settings.
        switch (item.getItemId()) {
            case 0:
                intent = new Intent(fragment.getActivity(), BatterySaverActivity.class);
                break;
            case 1:
                intent = new Intent(fragment.getActivity(), CleanJunkActivity.class);
                // Without KILL=false the clean junk screen ends the whole process when it closes.
                intent.putExtra("KILL", false);
                break;
            case 2:
                intent = new Intent(fragment.getActivity(), MonitorActivity.class);
                break;
            case 3:
                intent = new Intent(fragment.getActivity(), CoolDownCPUActivity.class);
                intent.putExtra("KILL", false);
                break;
            default:
                intent = new Intent(fragment.getActivity(), SettingActivity.class);
                break;
        }
        // Started without a request code, so returning from these screens does not go through
        // onActivityResult.
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        // Returning true marks the menu item as handled.
        return true;
    }
}
