/*
 * Tests the fingerprint lock screen and its two back ends, the platform FingerprintManager and the
 * Spass SDK helper. Results are raised through Robolectric's ShadowFingerprintManager, which setUp
 * returns from the support helper. The test then watches the status text, the lock drawable, the
 * page the pager shows and whether the activity finishes. The Spass tests set the device maker to
 * samsung and drive AkZ_FingerPrintLocker directly, collecting each result the locker passes to a
 * listener in order. A success ends the screen only after its animation has run, which is why some
 * tests draw a frame and advance the main looper before they check.
 */
package com.oblera.applockz.locker.lockers.fingerprint;

import static com.oblera.applockz.AkZTestSupport.accessibility;
import static com.oblera.applockz.AkZTestSupport.app;
import static com.oblera.applockz.AkZTestSupport.fingerprint;
import static com.oblera.applockz.AkZTestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblera.applockz.AkZTestSupport;
import com.oblera.applockz.R;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.utils.AkZ_Preferences;
import com.samsung.android.sdk.pass.SpassFingerprint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The fingerprint lock screen on the platform sensor, and the Samsung back end on its
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZFingerprintLockScreenTest {
    private static final String ZETA = "com.example.zeta";
    private final AkZ_Preferences prefs = new AkZ_Preferences(app());
    /**
     * The shadow sensor for the current test; calling authenticationSucceeds or
     * authenticationFails delivers a result to the callback that is waiting.
     */
    private ShadowFingerprintManager sensor;

    /** What a back end reports, in order. */
    private final List<String> reports = new ArrayList<>();
    /**
     * Turns each listener call into one readable entry, so a whole run can be checked with a
     * single string comparison.
     */
    private final AkZListner_FingerPrint recorder = new AkZListner_FingerPrint() {
        public void onSuccess() { reports.add("success"); }
        public void onFail(String errString) { reports.add("fail: " + errString); }
        public void onError(String errStr) { reports.add("error: " + errStr); }
    };

    @Before
    public void setUp() {
        AkZTestSupport.reset();
        accessibility(true);
        installApp(ZETA, "Zeta", false);
        sensor = fingerprint(true, true);
        // Choosing the fingerprint type and marking the swipe guide as seen keeps the guide
        // overlay off for every test except the one that turns it back on.
        prefs.add("LOCK_TYPE", "FINGERPRINT");
        prefs.add("FLAG_IS_FP_SWIPE_GUIDE_SHOWN", true);
        // Cancels any identify left running by an earlier test; the exception means none was
        // running, and it is ignored.
        try {
            new SpassFingerprint(app()).cancelIdentify();
        } catch (IllegalStateException noIdentifyLeftRunning) {
        }
    }

    /**
     * Built like the PIN screen's intent, but aimed at the fingerprint activity.
     */
    private Activity lockScreenFor(String packageName) {
        Intent intent = new Intent(app(), AkZActivity_LockScreen_FingerPrint.class)
                .putExtra("LOCKER_CALLED_FOR_APP", packageName);
        return Robolectric.buildActivity(AkZActivity_LockScreen_FingerPrint.class, intent).setup().get();
    }

    private static String status(Activity screen) {
        return ((TextView) screen.findViewById(R.id.akztv_fingerPrintStatus)).getText().toString();
    }

    /**
     * Draws one frame in software. Robolectric has no render thread, so an animated vector runs
     * only once a software frame moves it onto the UI thread.
     */
    private static void drawFrame(Activity screen) {
        // Draws onto a bitmap the size of the decor view, using ARGB_8888 for the pixel format.
        View window = screen.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * When no callback is waiting, the shadow throws IllegalStateException, so a successful call
     * proves the sensor is still listening.
     */
    private static void assertNotListening(ShadowFingerprintManager sensor) {
        try {
            sensor.authenticationSucceeds();
            fail("the sensor is still listening");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aRecognisedFingerUnlocksOnceTheSuccessAnimationEnds() {
        Activity screen = lockScreenFor(ZETA);

        // The status changes at once, but the screen must not finish before the success animation
        // has run.
        sensor.authenticationSucceeds();
        assertEquals("Unlocking", status(screen));
        assertFalse(screen.isFinishing());
        // One frame starts the animation, and two seconds of looper time let it end and trigger
        // the unlock.
        drawFrame(screen);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(screen.isFinishing());
        assertEquals(ZETA, prefs.getString("PRESENT_UNLOCKED_APP"));
    }

    @Test
    public void failuresAndErrorsShowInTheErrorColourAndTheScreenStays() {
        Activity screen = lockScreenFor(ZETA);
        TextView statusView = screen.findViewById(R.id.akztv_fingerPrintStatus);
        // The colour of failures and errors is R.color.primary.
        int errorColour = screen.getResources().getColor(R.color.primary);

        sensor.authenticationFails();
        assertEquals("Fingerprint not recognised.", status(screen));
        assertEquals(errorColour, statusView.getCurrentTextColor());
        ImageView lock = screen.findViewById(R.id.akzImg_fpLock);
        // A failure swaps in the error animation, identified here by the resource it was built
        // from.
        assertEquals(R.drawable.anim_map_fp_lock_error, shadowOf(lock.getDrawable()).getCreatedFromResId());

        // The shadow gives no way to raise an error, so the test takes the waiting callback from
        // its static field and calls it directly.
        FingerprintManager.AuthenticationCallback callback =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "Sensor busy");
        // Errors show a fixed first line followed by the text the sensor supplied.
        assertEquals("Error while unlocking\nSensor busy", status(screen));
        assertEquals(errorColour, statusView.getCurrentTextColor());
        drawFrame(screen);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Even after the error animation has run its course, the screen stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void onlyTheFingerprintPageListensAndThePinPageUnlocks() {
        Activity screen = lockScreenFor(ZETA);
        ViewPager pages = screen.findViewById(R.id.akzViewPager_lock);

        // Page 1 holds the PIN pad, and showing it must stop the sensor.
        pages.setCurrentItem(1);
        assertNotListening(sensor);
        screen.findViewById(R.id.button_1).performClick();
        screen.findViewById(R.id.button_2).performClick();
        screen.findViewById(R.id.button_3).performClick();
        screen.findViewById(R.id.button_4).performClick();
        pages.setCurrentItem(0);
        sensor.authenticationFails(); // back on the fingerprint page, the sensor listens again
        // PIN digits typed on page 1 are kept, so OK accepts 1234 even after the switch back to
        // the fingerprint page.
        screen.findViewById(R.id.button_ok).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(ZETA, prefs.getString("PRESENT_UNLOCKED_APP"));
    }

    @Test
    public void aRecreatedScreenStopsAndRestartsTheSensorWithItsPages() {
        ActivityController<AkZActivity_LockScreen_FingerPrint> controller = Robolectric.buildActivity(
                AkZActivity_LockScreen_FingerPrint.class,
                new Intent(app(), AkZActivity_LockScreen_FingerPrint.class).putExtra("LOCKER_CALLED_FOR_APP", ZETA)).setup();
        // After recreation the new instance must bind its sensor to its own pager, so page changes
        // still stop and restart listening.
        controller.recreate();
        Activity screen = controller.get();
        ViewPager pages = screen.findViewById(R.id.akzViewPager_lock);

        pages.setCurrentItem(1);
        assertNotListening(sensor);
        pages.setCurrentItem(0);
        sensor.authenticationSucceeds();

        assertEquals("Unlocking", status(screen));
    }

    @Test
    public void aLongPressShowsTheHintAndTheSwipeGuideShowsUntilItsOk() {
        // Turning the guide flag back off makes the swipe guide appear for this test.
        prefs.add("FLAG_IS_FP_SWIPE_GUIDE_SHOWN", false);
        Activity screen = lockScreenFor(ZETA);

        screen.findViewById(R.id.akzRelativeLayout_parent).performLongClick();
        assertEquals("Use hardware sensor to unlock.", status(screen));

        assertTrue(screen.findViewById(R.id.akzll_tutRoot).isShown());
        screen.findViewById(R.id.tut_button_ok).performClick();
        // OK removes the guide from the layout altogether and stores the flag so it is not shown
        // again.
        assertNull(screen.findViewById(R.id.akzll_tutRoot));
        assertTrue(prefs.getBoolean("FLAG_IS_FP_SWIPE_GUIDE_SHOWN"));
    }

    @Test
    public void aRecognisedFingerUnregistersTheAppWhenAskedToRemoveIt() {
        AkZ_Locker locker = new AkZ_Locker(app());
        locker.lockApp(ZETA);
        locker.promptAppUnlock(ZETA);
        Intent prompt = shadowOf(app()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AkZActivity_LockScreen_FingerPrint.class, prompt).setup().get();

        sensor.authenticationSucceeds();

        // In remove mode a recognised finger unregisters the app and reports it in the status
        // text, instead of unlocking.
        assertEquals("Unregistered", status(screen));
        assertFalse(locker.isLocked(ZETA));
    }

    @Test
    public void onASamsungDeviceTheSpassBackEndIdentifiesAgainAfterEachResultUntilCancelled() {
        // The manufacturer string alone makes getOSType pick the SAMSUNG back end.
        ShadowBuild.setManufacturer("samsung");
        assertEquals(AkZ_FingerPrintLocker.OS_Type.SAMSUNG, AkZ_FingerPrintLocker.getOSType(app()));
        AkZ_FingerPrintLocker locker = new AkZ_FingerPrintLocker(app(), recorder);
        // The Spass helper is private, so reflection reaches it in order to feed it SDK status
        // codes directly.
        AkZHelper_SamsungFingerPrintLocker samsung = ReflectionHelpers.getField(locker, "samsungFingerPrintLocker");

        locker.initialise(app());
        // Each result must restart identification; otherwise the later fail and succeed calls
        // would throw because no callback is waiting.
        sensor.authenticationSucceeds();
        samsung.onFinished(SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS);
        sensor.authenticationFails();
        sensor.authenticationSucceeds();
        locker.cancelAuth();

        // A failed match reaches the listener as an error carrying this message, and every success
        // arrives in the order it happened.
        assertEquals("[success, error: Authentification failed, try again., success]", reports.toString());
        // After cancelAuth, even a cancel status must not start a new identify, so the sensor is
        // left idle.
        samsung.onFinished(SpassFingerprint.STATUS_USER_CANCELLED); // the SDK reports that cancel as the user's
        assertNotListening(sensor);
    }

    @Test
    public void aBusySamsungSensorReportsTheLockout() {
        ShadowBuild.setManufacturer("samsung");
        // An identify already running keeps the sensor busy, so initialising a second locker
        // reports the lockout through onFail.
        new SpassFingerprint(app()).startIdentify(new AkZHelper_SamsungFingerPrintLocker(recorder, app()));

        new AkZ_FingerPrintLocker(app(), recorder).initialise(app());

        assertEquals("[fail: Too many wrong attempts,\n try after some time]", reports.toString());
    }

    @Test
    public void withoutSamsungThePlatformBackEndIsUsed() {
        // On a device from any other maker with fingerprint hardware, the platform back end is
        // chosen, and with fingerprint(false, false) no back end is chosen at all.
        assertEquals(AkZ_FingerPrintLocker.OS_Type.MARSHMALLOW, AkZ_FingerPrintLocker.getOSType(app()));
        fingerprint(false, false);
        assertNull(AkZ_FingerPrintLocker.getOSType(app()));
    }
}
