/*
 * Keeps a screen-on listener alive so the accessibility check runs each time the display turns on.
 * On each start command it registers a runtime receiver for ACTION_SCREEN_ON, which then
 * broadcasts the checker's action. When the task is removed, the service unregisters the receiver
 * and starts itself again. On destroy it also unregisters and starts itself again. The receiver
 * field is shared by all these callbacks, so every registration goes through the same object.
 */
package com.oblera.applockz.locker.monitoring;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.oblera.applockz.utils.AkZ_Logs;

public class AkZService_MonitorAccessibility extends Service {
    /**
     * Created once per service instance in the constructor, so each unregister call refers to the
     * exact object that was registered.
     */
    BroadcastReceiver mScreenOnReceiver;

    public AkZService_MonitorAccessibility() {
        // Screen-on is delivered only to receivers registered at runtime, which is why this
        // listener lives inside a running service.
        mScreenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Turns each screen-on into the action handled by
                // AkZReceiver_AccessibilityChecker.
                context.sendBroadcast(new Intent(AkZReceiver_AccessibilityChecker.ACTION_CHECK_ACCESSIBILITY_ON));
            }
        };
    }
    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter i = new IntentFilter();
        i.addAction(Intent.ACTION_SCREEN_ON);
        // A receiver left registered by an earlier start command is let go first, so it is
        // registered once.
        try {
            unregisterReceiver(mScreenOnReceiver);
        } catch (IllegalArgumentException e) {
        }
        registerReceiver(mScreenOnReceiver, i);
        AkZ_Logs.d(getClass().getCanonicalName(), "Screen receiver registered", this);
        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // argument may then be null, but this method does not read it.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AkZ_Logs.d(getClass().getCanonicalName(), "on task removed", this);
        try
        {
            // Unregistering throws IllegalArgumentException if the receiver is not registered, so
            // that case is swallowed.
            unregisterReceiver(mScreenOnReceiver);

        }
        catch(IllegalArgumentException e) {
        }
        // Starting the service again runs onStartCommand, which registers the receiver anew.
        startService(new Intent(getApplicationContext(), AkZService_MonitorAccessibility.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AkZ_Logs.d(getClass().getCanonicalName(), "ondestroy removed", this);
        try {
            unregisterReceiver(mScreenOnReceiver);
        }
        catch (IllegalArgumentException e) {
        }
        // Asks for a fresh instance after this one is destroyed, so monitoring resumes with a new
        // receiver.
        startService(new Intent(getApplicationContext(), AkZService_MonitorAccessibility.class));

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
