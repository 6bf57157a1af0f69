package com.smart.fast.charger101.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.smart.fast.charger101.widget.MyAdminReceiver;

/**
 * Asks the system to make MyAdminReceiver a device admin, so the screen can be locked, then
 * closes. Opened from the settings screen and by the lock widget.
 */
public class DeviceAdminActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                new ComponentName(this, MyAdminReceiver.class));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the user chose, the settings screen reads the admin state again on resume.
        finish();
    }
}
