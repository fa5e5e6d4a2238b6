/*
 * Builds whichever activity the manifest's launch intent names, not a fixed class, so it tests the
 * real entry point. With fingerprint hardware present, that activity forwards to the accessibility
 * gate and finishes. Without the hardware, it stays open with a status text containing "not
 * supported".
 */
package com.oblera.applockz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from the launcher intent its manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZStartTest {

    private Activity launch(boolean fingerprintHardware) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sensor state is set before building, because the launcher reads it during setup.
        // Enrolled fingers stay false in both cases.
        AkZTestSupport.fingerprint(fingerprintHardware, false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    @Test
    public void launcherGoesOnToTheAccessibilityCheckWhenFingerprintIsSupported() throws Exception {
        Activity activity = launch(true);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AkZActivity_InfoChecker.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherTellsWhenFingerprintIsNotSupported() throws Exception {
        Activity activity = launch(false);

        TextView status = activity.findViewById(R.id.tv_status);
        assertTrue(status.getText().toString().contains("not supported"));
    }
}
