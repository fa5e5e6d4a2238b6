/*
 * Shows a notification when the locker's accessibility service is found off. On each broadcast it
 * builds an AkZ_Locker for the given context and asks whether accessibility is enabled. It posts
 * the notification only when that check returns false. The notification's Enable action hands
 * control to AkZ_TurnOnAccessibility.
 */
package com.oblera.applockz.locker.monitoring;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.oblera.applockz.R;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.locker.AkZ_TurnOnAccessibility;
import com.oblera.applockz.utils.AkZ_Logs;

public class AkZReceiver_AccessibilityChecker extends BroadcastReceiver {

    /**
     * Other classes build intents with this action string to ask for a check, for example on each
     * screen-on and from StartMonitoring.
     */
    public static final String ACTION_CHECK_ACCESSIBILITY_ON = "akz.intent.accessibility.checker";
    private static  final String CLASSNAME = "AkZReceiver_AccessibilityChecker";


    @Override
    public void onReceive(Context context, Intent intent) {
        AkZ_Locker locker = new AkZ_Locker(context);
        if (AkZ_Logs.DEBUG) AkZ_Logs.d(CLASSNAME,
                "onReceive | Action : " + intent.getAction());
        // When accessibility is on, nothing happens, so repeated checks cost only the lookup.
        if (!(locker.isAccessibilityEnabled())) {
            showNotification(context);
        }
    }

    private void showNotification(Context context)
    {
        Intent intent_turnOnAccessibilty = new Intent(context, AkZ_TurnOnAccessibility.class);
        // Tapping Enable sends a broadcast to AkZ_TurnOnAccessibility. With request code 0 and
        // FLAG_UPDATE_CURRENT, each call reuses the same pending intent instead of piling up new
        // ones.
        PendingIntent pendingIntent_turnOnAccessibilty = PendingIntent.getBroadcast(context, 0,
                intent_turnOnAccessibilty, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification =
                new NotificationCompat.Builder(context)
                        .setContentTitle("Lock Disabled")
                        .setContentText("Finger Print Locker's Accessibility service is turned off, " +
                                "please turn it on to enable locker")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setAutoCancel(true)
                        .addAction(R.drawable.akz_image_accessibility, "Enable", pendingIntent_turnOnAccessibilty)
                        .build();
        // This assignment replaces every flag the builder set, so auto-cancel is named again here
        // beside the lights flag.
        notification.flags= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 5 makes a repeated warning replace the one already shown rather
                // than add a second one.
                mNotificationManager.notify(5, notification);

    }

}
