/*
 * Reacts to any broadcast it is given by starting the monitoring service and requesting an
 * immediate accessibility check.
 */
package com.oblera.applockz.locker.monitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblera.applockz.utils.AkZ_Logs;

public class StartMonitoring extends BroadcastReceiver {
    private static  final String CLASSNAME = "StartMonitoring";
    public StartMonitoring() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_USER_UNLOCKED)) {

        }
        if (AkZ_Logs.DEBUG) AkZ_Logs.d(CLASSNAME, "Intent = " + intent.getAction(), context);
        // Starting an already-running service only runs onStartCommand again, and that method
        // keeps a single registration.
        context.startService(new Intent(context, AkZService_MonitorAccessibility.class));
        // Checks at once instead of waiting for the next screen-on.
        context.sendBroadcast(new Intent(AkZReceiver_AccessibilityChecker.ACTION_CHECK_ACCESSIBILITY_ON));
    }
}
