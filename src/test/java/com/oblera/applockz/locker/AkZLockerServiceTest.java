/*
 * Drives the locking accessibility service directly: open() hands it a window-state event for one
 * package and returns any activity it started. Every test begins with Zeta installed and locked
 * and the service created. The service reads Robolectric's clock, so relock timing is tested by
 * advancing ShadowSystemClock instead of waiting. The notification tests check that losing the
 * service posts "Lock Disabled" notices with ids 5 and 0, and that a later event clears them.
 */
package com.oblera.applockz.locker;

import static com.oblera.applockz.AkZTestSupport.accessibility;
import static com.oblera.applockz.AkZTestSupport.app;
import static com.oblera.applockz.AkZTestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.oblera.applockz.AkZTestSupport;
import com.oblera.applockz.R;
import com.oblera.applockz.locker.lockers.AkZActivity_LockScreen_PIN;
import com.oblera.applockz.utils.AkZ_Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The accessibility service that locks apps, and its "Lock Disabled" notices.
 * The service's package is instrumented so that its System.currentTimeMillis() follows
 * Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.oblera.applockz.locker")
public class AkZLockerServiceTest {
    private static final String ZETA = "com.example.zeta";
    private static final String LAUNCHER = "com.example.launcher";
    /**
     * Keys written here, such as PRESENT_UNLOCKED_APP and LOCKER_TIME_LAPSE, are the ones the
     * service reads.
     */
    private final AkZ_Preferences prefs = new AkZ_Preferences(app());
    private AKZService_LockerAccessibility service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        AkZTestSupport.reset();
        accessibility(true);
        installApp(ZETA, "Zeta", false);
        new AkZ_Locker(app()).lockApp(ZETA);
        // Drops the service starts recorded so far, so that only later starts are seen.
        shadowOf(app()).clearStartedServices();
        service = Robolectric.buildService(AKZService_LockerAccessibility.class).create().get();
        notifications = shadowOf(app().getSystemService(NotificationManager.class));
    }

    /** An app comes to the front; returns the lock screen that started, if any. */
    private Intent open(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
        // Null means the event started no activity. Each call uses up one recorded start.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Zeta is locked, unlocked with the PIN on its lock screen, used, then left. */
    private void unlockZetaThenLeave() {
        // Zeta is reached from the launcher. The lock screen then comes to the front under this
        // app's own package, which the service lets through.
        open(LAUNCHER);
        Intent lockScreen = open(ZETA);
        open(app().getPackageName());
        AkZActivity_LockScreen_PIN screen = Robolectric.buildActivity(AkZActivity_LockScreen_PIN.class, lockScreen).setup().get();
        // Taps buttons 1, 2, 3, 4 and OK. The assertion after the loop requires this to have
        // unlocked Zeta.
        for (int button : new int[]{R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_ok}) {
            screen.findViewById(button).performClick();
        }
        // Right after the unlock Zeta opens freely. Leaving to the launcher then starts the relock
        // interval.
        assertNull(open(ZETA));
        open(LAUNCHER);
    }

    @Test
    public void aLockedAppOpensTheLockScreenForIt() {
        Intent lockScreen = open(ZETA);

        assertEquals(AkZActivity_LockScreen_PIN.class.getName(), lockScreen.getComponent().getClassName());
        assertEquals(ZETA, lockScreen.getStringExtra("LOCKER_CALLED_FOR_APP"));
        assertTrue((lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void unlockedAppsThisAppAndTheAppJustUnlockedOpenFreely() {
        assertNull(open(LAUNCHER));
        assertNull(open(app().getPackageName()));
        prefs.add("PRESENT_UNLOCKED_APP", ZETA);
        assertNull(open(ZETA));
    }

    @Test
    public void comingBackWithinTheRelockIntervalDoesNotLock() {
        unlockZetaThenLeave();
        // LOCKER_TIME_LAPSE is not set in this test, so 4000 ms must fall inside the default
        // interval.
        ShadowSystemClock.advanceBy(Duration.ofMillis(4000));

        assertNull(open(ZETA));
    }

    @Test
    public void comingBackAfterTheRelockIntervalLocks() {
        prefs.add("LOCKER_TIME_LAPSE", 10000);
        unlockZetaThenLeave();
        // 10001 ms is one millisecond past the 10000 ms interval set above, so returning to Zeta
        // must bring up the lock screen.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10001));

        assertEquals(ZETA, open(ZETA).getStringExtra("LOCKER_CALLED_FOR_APP"));
    }

    @Test
    public void systemUiEventsKeepTheUnlockedAppUnlocked() {
        open(LAUNCHER);
        prefs.add("PRESENT_UNLOCKED_APP", ZETA);

        // A system UI event must not count as leaving Zeta. PRESENT_UNLOCKED_APP stays set, and
        // Zeta still opens freely.
        open("com.android.systemui");

        assertEquals(ZETA, prefs.getString("PRESENT_UNLOCKED_APP"));
        assertNull(open(ZETA));
    }

    @Test
    public void theServiceGoingOffPostsLockDisabledWhoseEnableOpensAccessibilitySettings() throws Exception {
        // Unbinding posts notice 5, whose Enable action targets AkZ_TurnOnAccessibility. Sending
        // that action opens accessibility settings in a new task and removes the notices.
        service.onUnbind(new Intent());
        Notification unbound = notifications.getNotification(5);
        assertEquals("Lock Disabled", unbound.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Enable", unbound.actions[0].title.toString());
        assertEquals(AkZ_TurnOnAccessibility.class.getName(),
                shadowOf(unbound.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());

        unbound.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();

        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, notifications.size());
    }

    @Test
    public void taskRemovalAndInterruptionPostTheirNoticesAndAnyEventClearsThem() {
        // Task removal posts notice 5, and interruption adds notice 0, so two notices are up at
        // once.
        service.onTaskRemoved(new Intent());
        assertEquals("Lock Disabled", notifications.getNotification(5).extras.getString(Notification.EXTRA_TITLE));
        service.onInterrupt();
        assertEquals("Enable", notifications.getNotification(0).actions[0].title.toString());
        assertEquals(2, notifications.size());

        // One event from any package clears both notices.
        open(LAUNCHER);

        assertEquals(0, notifications.size());
    }
}
