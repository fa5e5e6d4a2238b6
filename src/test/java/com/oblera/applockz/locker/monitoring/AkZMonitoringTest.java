/*
 * Tests the accessibility check that posts a Lock Disabled notification whenever the service is
 * off. The check runs when boot-completed or user-unlocked broadcasts start
 * AkZService_MonitorAccessibility, when the check action is sent directly, and when the running
 * monitor sees the screen turn on. Every broadcast is followed by idling the main looper so that
 * receivers run before the notification is inspected.
 */
package com.oblera.applockz.locker.monitoring;

import static com.oblera.applockz.AkZTestSupport.accessibility;
import static com.oblera.applockz.AkZTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The accessibility check on boot, on user unlock and on every screen-on.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZMonitoringTest {
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Starting with the service off means any check that runs will post a notification.
        accessibility(false);
        notifications = shadowOf(app().getSystemService(NotificationManager.class));
    }

    /**
     * Idling the looper makes sure the receivers have handled the broadcast before the caller
     * asserts anything.
     */
    private static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The Lock Disabled notification is posted with id 5; null means it has not been posted.
     */
    private Notification lockDisabled() {
        return notifications.getNotification(5);
    }

    @Test
    public void bootAndUserUnlockStartTheMonitorAndCheckAtOnce() {
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_UNLOCKED}) {
            // Cancelling first means each pass's notification comes from that broadcast and not
            // from the one before.
            app().getSystemService(NotificationManager.class).cancelAll();

            broadcast(action);

            assertEquals(AkZService_MonitorAccessibility.class.getName(),
                    shadowOf(app()).getNextStartedService().getComponent().getClassName());
            assertEquals("Lock Disabled", lockDisabled().extras.getString(Notification.EXTRA_TITLE));
        }
    }

    @Test
    public void theCheckPostsOnlyWhileTheServiceIsOff() {
        accessibility(true);
        broadcast(AkZReceiver_AccessibilityChecker.ACTION_CHECK_ACCESSIBILITY_ON);
        // With the service on, the check posts nothing at all.
        assertNull(lockDisabled());

        accessibility(false);
        broadcast(AkZReceiver_AccessibilityChecker.ACTION_CHECK_ACCESSIBILITY_ON);
        // When it is posted, the notification's first action is the Enable button.
        assertEquals("Enable", lockDisabled().actions[0].title.toString());
    }

    @Test
    public void theMonitorChecksOnEveryScreenOnUntilItIsDestroyedAndThenRestarts() {
        // create and startCommand give the monitor the chance to register for screen-on before the
        // first broadcast is sent.
        ServiceController<AkZService_MonitorAccessibility> monitor =
                Robolectric.buildService(AkZService_MonitorAccessibility.class).create().startCommand(0, 1);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals("Lock Disabled", lockDisabled().extras.getString(Notification.EXTRA_TITLE));

        // Removing the task asks for a fresh start of the monitor and stops the screen-on check,
        // so the next screen-on posts nothing even though the service is off.
        monitor.get().onTaskRemoved(new Intent());
        assertEquals(AkZService_MonitorAccessibility.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        app().getSystemService(NotificationManager.class).cancelAll();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(lockDisabled());

        // Destroying the service asks for a restart again, but the controller's instance no longer
        // responds to screen-on.
        monitor.startCommand(0, 2).destroy();
        assertEquals(AkZService_MonitorAccessibility.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(lockDisabled());
    }
}
