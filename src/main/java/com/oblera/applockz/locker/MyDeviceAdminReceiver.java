package com.oblera.applockz.locker;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that keeps the locker from being uninstalled while it is active.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}
