package com.smart.fast.charger101.widget;

import android.app.admin.DeviceAdminReceiver;

// This class does nothing but is used in the device policy manager as a target
// to lock the device
public class MyAdminReceiver extends DeviceAdminReceiver {
}
