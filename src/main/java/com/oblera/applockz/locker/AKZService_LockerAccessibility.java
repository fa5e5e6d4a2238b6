/*
 * Accessibility service that watches which package owns each accessibility event and starts the
 * current lock-screen activity when a locked app comes to the front. For each event it records the
 * package, runs lockLogic, and then shifts a previous and pre-previous history. lockLogic reads
 * the unlocked app from preferences, clears it once the user moves away, and asks isTimeExtended
 * whether the grace period since leaving that app has passed. The history fields and the leave
 * time live in the service instance and carry over from one event to the next. When the service is
 * unbound, interrupted or has its task removed, it posts a notification whose Enable action
 * broadcasts to AkZ_TurnOnAccessibility.
 */
package com.oblera.applockz.locker;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.oblera.applockz.R;
import com.oblera.applockz.locker.lockers.AkZ_BaseLockScreen;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;

public class AKZService_LockerAccessibility extends AccessibilityService {

    /**
     * Time the user left the unlocked app. It stays 0 until first recorded, so an early gap check
     * measures from the epoch and exceeds any lapse.
     */
    private long l_lastAccessedTime = 0;
    /**
     * str_presentLockedApp holds the value saved under PRESENT_UNLOCKED_APP and is reloaded on
     * every lockLogic call; the two history fields stay null until events have filled them.
     */
    private String str_openedAppName = "", str_presentLockedApp, str_previousApp, str_prePreviousApp;
    public static final String strClassName = "AKZService_LockerAccessibility";

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AkZ_Logs.DEBUG)
            AkZ_Logs.d(strClassName, "Accessibility service on destroy called", getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AkZ_Logs.d(strClassName, "Service started");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AkZ_Logs.d(strClassName, "Accessibility Service Connected");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AkZ_Logs.d(strClassName, "Accessibility event called");

        // If the event has no package name, the NullPointerException is caught, and
        // str_openedAppName keeps the previous event's value (initially "").
        try {
            str_openedAppName = event.getPackageName().toString();
        } catch (Exception e) {
            if (e instanceof NullPointerException) {
                Log.d("AKZ", "onAccessibilityEvent: null point exception,Didn't get package name.");
            } else {
                Log.d("AKZ", "onAccessibilityEvent: exception.");
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, including the lock-disabled one, on each
        // event.
        mNotificationManager.cancelAll();

        // lockLogic runs before the history shift below, so it sees the previous app as it stood
        // before this event.
        lockLogic();

        // Acts only when the foreground package changes to something other than this app. For
        // example, with A unlocked and events A then B, at B the previous app is A, which matches
        // the unlocked app, so the leave time is stamped.
        if (!str_openedAppName.equals(str_previousApp) && !str_openedAppName.equals(getPackageName())) {
            if (str_presentLockedApp.equalsIgnoreCase(str_previousApp)) {
                l_lastAccessedTime = System.currentTimeMillis();
                AkZ_Logs.d(strClassName, "Time Recorded = " + l_lastAccessedTime);
            }
            str_prePreviousApp = str_previousApp;
        }
        // Events from this app (for example its own lock screen) are kept out of the history, so
        // returning from the lock screen does not count as a switch.
        if (!str_openedAppName.equals(getPackageName())) {
            str_previousApp = str_openedAppName;
        }

        AkZ_Logs.d(strClassName, "str_previousApp = " + str_previousApp);
        AkZ_Logs.d(strClassName, "str_prePreviousApp = " + str_prePreviousApp);
    }

    private void lockLogic() {
        AkZ_Preferences prefs = new AkZ_Preferences(getApplicationContext());
        str_presentLockedApp = prefs.getString("PRESENT_UNLOCKED_APP");

        boolean isTimeExtended = isTimeExtended();

        AkZ_Logs.d(strClassName, "isTimeExtended() = " + isTimeExtended, getApplicationContext());

        // Before any history exists, any foreground app other than the unlocked one clears the
        // unlock without checking time.
        if (str_previousApp != null) {
            // Leaving the unlocked app for another package clears the unlock only once the grace
            // period has expired; com.android.systemui (shade, recents) does not count as leaving.
            if (!str_openedAppName.equals(str_presentLockedApp) && !str_openedAppName.equals("com.android.systemui")) {
                if (isTimeExtended) {
                    AkZ_Preferences akz_prefs = new AkZ_Preferences(getBaseContext());
                    akz_prefs.add("PRESENT_UNLOCKED_APP", "");
                }
            }
        } else {

            if (!str_openedAppName.equals(str_presentLockedApp)) {
                AkZ_Preferences akz_prefs = new AkZ_Preferences(getBaseContext());
                akz_prefs.add("PRESENT_UNLOCKED_APP", "");
            }
        }

        // The lock screen opens for a registered app that is neither this app nor the unlocked
        // one, as read before the clearing above, provided the grace check passed. Example: with A
        // unlocked and the user switching to registered B, B differs from A, so B is locked.
        if (!str_openedAppName.equals(getPackageName()) && !str_openedAppName.equals(str_presentLockedApp)) {
            if (AkZ_Locker.isRegisteredApp(str_openedAppName, getApplicationContext()))
                if (isTimeExtended)
                    launchLockScreen(str_openedAppName);
        }
    }

    /**
     * Returns false only when both history slots are filled, the unlocked app equals
     * PREVIOUS_UNLOCKED_APP ignoring case, and the lapse has not yet passed since
     * l_lastAccessedTime; in every other case it returns true. Example: with a lapse of 5000,
     * leaving A at 10000 and an event at 13000 give a gap of 3000, which is at most 5000, so the
     * result is false and no relock happens.
     */
    private boolean isTimeExtended() {

        boolean isTimeExtended = true;

        if (str_previousApp != null && str_prePreviousApp != null) {

            AkZ_Preferences akz_prefs = new AkZ_Preferences(getApplicationContext());

            String previousUnLockedApp = akz_prefs.getString("PREVIOUS_UNLOCKED_APP");

            if (str_presentLockedApp.equalsIgnoreCase(previousUnLockedApp)) {

                AkZ_Logs.d(strClassName, "Time Diff = " + (System.currentTimeMillis() - l_lastAccessedTime), getApplicationContext());

                AkZ_Logs.d(strClassName, "getTimeLapseTime = " + getTimeLapseTime(), getApplicationContext());

                // The comparison is strict, so a gap exactly equal to the lapse still counts as
                // within the grace period.
                if ((System.currentTimeMillis() - l_lastAccessedTime) > getTimeLapseTime()) {
                    AkZ_Logs.d(strClassName, "reached lock time limit");
                } else {
                    isTimeExtended = false;
                    AkZ_Logs.d(strClassName, "not reached time limit");
                }
            }
        }
        return isTimeExtended;
    }

    private long getTimeLapseTime() {

        // Default of 5000 applies when LOCKER_TIME_LAPSE was never saved; the value is compared
        // against a difference of currentTimeMillis readings.
        long timeLapse = 5000;

        AkZ_Preferences prefs = new AkZ_Preferences(getApplicationContext());
        if (prefs.hasKey("LOCKER_TIME_LAPSE")) {
            timeLapse = prefs.getInt("LOCKER_TIME_LAPSE");
        }
        return timeLapse;
    }

    private void launchLockScreen(String str_openedAppName) {

        // AkZ_BaseLockScreen picks the activity class, PIN or fingerprint, from the current
        // setting.
        Intent intent_lockScreen = new Intent(this, AkZ_BaseLockScreen.getPresentLockScreen(getBaseContext()));
        // NEW_TASK is needed to start an activity from a service context; together with CLEAR_TASK
        // it replaces any existing task of that activity, so the lock screen starts fresh.
        intent_lockScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tells the lock screen which package it is guarding.
        intent_lockScreen.putExtra("LOCKER_CALLED_FOR_APP", str_openedAppName);

        AkZ_Logs.d(strClassName, "Open registered App " + str_openedAppName);
        startActivity(intent_lockScreen);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AkZ_Logs.d(strClassName, "Service Interrupted");

        Intent intent_turnOnAccessibilty = new Intent(this, AkZ_TurnOnAccessibility.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent in all three
        // callbacks, with its extras updated.
        PendingIntent pendingIntent_turnOnAccessibilty = PendingIntent.getBroadcast(this, 0, intent_turnOnAccessibilty, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this).setContentTitle("Lock Disabled")
                .setContentText("App LockZ Accessibility service is turned off, please turn it on to enable locker")
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
                .addAction(R.drawable.akz_image_accessibility, "Enable", pendingIntent_turnOnAccessibilty).build();
        // Replaces the flags the builder set, keeping auto-cancel and adding lights.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // onUnbind and onTaskRemoved share id 5, so one replaces the other; onInterrupt posts
        // under id 0 and appears separately.
        mNotificationManager.notify(5, notification);

        // Returning true asks the system to call onRebind when a client binds again.
        return true;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AkZ_Logs.d(strClassName, "onTaskRemoved called", getApplicationContext());

        Intent intent_turnOnAccessibilty = new Intent(this, AkZ_TurnOnAccessibility.class);
        PendingIntent pendingIntent_turnOnAccessibilty = PendingIntent.getBroadcast(this, 0, intent_turnOnAccessibilty, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this).setContentTitle("Lock Disabled")
                .setContentText("App LockZ Accessibility service is turned off, please turn it on to enable locker")
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
                .addAction(R.drawable.akz_image_accessibility, "Enable", pendingIntent_turnOnAccessibilty).build();
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(5, notification);
    }

    @Override
    public void onInterrupt() {
        AkZ_Logs.d(strClassName, "Service Interrupted");

        Intent intent_turnOnAccessibilty = new Intent(this, AkZ_TurnOnAccessibility.class);
        PendingIntent pendingIntent_turnOnAccessibilty = PendingIntent.getBroadcast(this, 0, intent_turnOnAccessibilty, PendingIntent.FLAG_UPDATE_CURRENT);

        // This variant keeps the builder's flags unchanged and uses the launcher icon for the
        // action.
        Notification notification = new NotificationCompat.Builder(this).setContentTitle("Lock Disabled")
                .setContentText("App LockZ Accessibility service is turned off, please turn it on to enable locker")
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
                .addAction(R.drawable.ic_launcher, "Enable", pendingIntent_turnOnAccessibilty).build();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, notification);
    }
}
