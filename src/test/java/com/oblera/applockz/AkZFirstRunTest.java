/*
 * Checks the two screens that come before the main screen. The fingerprint checker's buttons
 * either move on to the accessibility gate or close the checker. The gate keeps its check mark
 * hidden and sends the user to system accessibility settings until the service is on, then starts
 * AkZActivity_Main and finishes. Each test sets the fake sensor or secure setting before building
 * the activity, because the activities read these during setup.
 */
package com.oblera.applockz;

import static com.oblera.applockz.AkZTestSupport.accessibility;
import static com.oblera.applockz.AkZTestSupport.app;
import static com.oblera.applockz.AkZTestSupport.fingerprint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The fingerprint check on the first launch and the accessibility gate.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZFirstRunTest {

    /**
     * Takes the oldest unread started intent off the shadow queue, so each call uses up one start.
     * If nothing was started the queue returns null and getComponent throws.
     */
    private static String nextActivity() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutFingerprintTheButtonsGoOnOrQuitAndLaterLaunchesGoStraightOn() {
        fingerprint(false, false);
        AkZActivity_FpChecker checker = Robolectric.buildActivity(AkZActivity_FpChecker.class).setup().get();
        // The buttons are reached by position in the status text's parent layout: child 1 goes on
        // to the gate and child 2 quits. Reordering that layout breaks these indexes.
        ViewGroup screen = (ViewGroup) checker.findViewById(R.id.tv_status).getParent();
        assertNull(shadowOf(app()).getNextStartedActivity());

        screen.getChildAt(1).performClick();
        assertEquals(AkZActivity_InfoChecker.class.getName(), nextActivity());
        screen.getChildAt(2).performClick();
        assertTrue(checker.isFinishing());

        // A fresh launch with the same sensor state goes straight to the gate and finishes without
        // any tap.
        AkZActivity_FpChecker again = Robolectric.buildActivity(AkZActivity_FpChecker.class).setup().get();
        assertEquals(AkZActivity_InfoChecker.class.getName(), nextActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theGateSendsTheUserToAccessibilitySettingsAndOnOnceItIsOn() {
        accessibility(false);
        ActivityController<AkZActivity_InfoChecker> gate = Robolectric.buildActivity(AkZActivity_InfoChecker.class).setup();
        AkZActivity_InfoChecker activity = gate.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_accessibility).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView_accessibility).getVisibility());

        activity.findViewById(R.id.btnAccessibilty).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        // The service is turned on while the gate is showing, and the pause and resume are what
        // make the gate check again. The assertions below depend on that resume, not on create.
        accessibility(true);
        gate.pause().resume();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_accessibility).getVisibility());
        assertEquals(AkZActivity_Main.class.getName(), nextActivity());
        assertTrue(activity.isFinishing());
    }
}
