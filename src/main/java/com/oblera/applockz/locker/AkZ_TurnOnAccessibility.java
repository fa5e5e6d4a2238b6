/*
 * Target of the Enable action on the lock-disabled notification that the accessibility service
 * posts.
 */
package com.oblera.applockz.locker;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Opens the accessibility settings and clears all notifications of the app
public class AkZ_TurnOnAccessibility extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // A receiver's context has no activity task, so the settings screen must start in a new
        // one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes the lock-disabled notification and every other one the app posted.
        mNotificationManager.cancelAll();
    }
}
