/*
 * Drives the PIN lock screen through the intents the app builds, presses its keypad buttons, then
 * checks what it shows and what it leaves behind in the preferences, the locker and the toasts.
 * Each test starts from the state that setUp builds, in which only the app under guard is
 * installed and the accessibility service counts as on. A screen is built either directly from a
 * hand-made intent or from the next activity that AkZ_Locker asked to start. Unlock, unregister,
 * back-key handling, the self-uninstall prompt and the choice of lock screen class by LOCK_TYPE
 * are each covered.
 */
package com.oblera.applockz.locker.lockers;

import static com.oblera.applockz.AkZTestSupport.accessibility;
import static com.oblera.applockz.AkZTestSupport.app;
import static com.oblera.applockz.AkZTestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblera.applockz.AkZTestSupport;
import com.oblera.applockz.R;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.locker.lockers.fingerprint.AkZActivity_LockScreen_FingerPrint;
import com.oblera.applockz.utils.AkZ_Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * Unlocking, unregistering and the self-uninstall prompt on the PIN lock screen, started with
 * the intents the app builds.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZLockScreenTest {
    /**
     * The package that every test guards; setUp installs it under the label Zeta, which the header
     * text checks rely on.
     */
    private static final String ZETA = "com.example.zeta";
    /**
     * Preferences are read and written through the test application, so values set here are the
     * ones the screen under test sees.
     */
    private final AkZ_Preferences prefs = new AkZ_Preferences(app());

    @Before
    public void setUp() {
        // Reset comes first so that no preference, started activity or toast from an earlier test
        // leaks into this one.
        AkZTestSupport.reset();
        accessibility(true);
        installApp(ZETA, "Zeta", false);
    }

    /** The intent AKZService_LockerAccessibility starts the lock screen with. */
    private static Activity lockScreenFor(String packageName) {
        // The package name travels in the LOCKER_CALLED_FOR_APP extra, and setup() runs the
        // activity through create, start and resume before it is returned.
        Intent intent = new Intent(app(), AkZActivity_LockScreen_PIN.class)
                .putExtra("LOCKER_CALLED_FOR_APP", packageName);
        return Robolectric.buildActivity(AkZActivity_LockScreen_PIN.class, intent).setup().get();
    }

    /**
     * Clicks each button id in order, so a call with button_1 to button_4 enters the digits 1234
     * one by one.
     */
    private static void type(Activity screen, int... buttons) {
        for (int button : buttons) {
            screen.findViewById(button).performClick();
        }
    }

    /** Back as Android delivers it: down and up through the window's decor view. */
    private static void pressBack(Activity screen) {
        // Both the down and the up event are needed, because a back press is acted on only as a
        // full down and up pair.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Reads the field as the keypad left it; an empty field reads as an empty string.
     */
    private static String password(Activity screen) {
        return ((EditText) screen.findViewById(R.id.akzEt_password)).getText().toString();
    }

    @Test
    public void theRightPinUnlocksAndRecordsTheUnlockedApps() {
        // Seeds a present unlocked app so the test can check that a fresh unlock moves it into
        // PREVIOUS_UNLOCKED_APP.
        prefs.add("PRESENT_UNLOCKED_APP", "com.example.before");
        Activity screen = lockScreenFor(ZETA);
        assertEquals("Unlock Zeta", ((TextView) screen.findViewById(R.id.akztv_appname)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.akzImgVw_appIcon)).getDrawable());
        // The latest toast must not reveal the PIN, even though none has been set since reset.
        assertFalse(ShadowToast.getTextOfLatestToast().contains("1234"));

        // After reset no PIN is stored, and 1234 is the one the screen accepts.
        type(screen, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4);
        assertEquals("1234", password(screen));
        type(screen, R.id.button_ok);

        assertTrue(screen.isFinishing());
        assertEquals(ZETA, prefs.getString("PRESENT_UNLOCKED_APP"));
        assertEquals("com.example.before", prefs.getString("PREVIOUS_UNLOCKED_APP"));
    }

    @Test
    public void anAppWithAVectorIconGetsItsHeaderColours() {
        // Gives Zeta a vector drawable as its icon, so the header has to draw the vector before it
        // can derive colours from it.
        shadowOf(app().getPackageManager()).setUnbadgedApplicationIcon(ZETA, app().getDrawable(R.drawable.fp_lock));
        // Clearing the shared palette first means the non-null check below proves the screen
        // computed a new one.
        AkZFragment_LockerHeader.setAkz_palette(null);

        Activity screen = lockScreenFor(ZETA);

        assertEquals("Unlock Zeta", ((TextView) screen.findViewById(R.id.akztv_appname)).getText().toString());
        assertNotNull(AkZFragment_LockerHeader.getAkz_palette());
    }

    @Test
    public void thePadEditsTheFieldAndAWrongPinIsRefused() {
        // The key is used exactly as the app spells it, so the stored PIN becomes 5678 and 1234 is
        // now wrong.
        prefs.add("ORIGINAL_PASSOWRD", "5678");
        Activity screen = lockScreenFor(ZETA);

        // Trace: 5 then 6 gives 56, delete removes the 6, and 9 gives 59.
        type(screen, R.id.button_5, R.id.button_6, R.id.button_deleteChar, R.id.button_9);
        assertEquals("59", password(screen));
        // A long press on delete clears the whole field rather than removing one character.
        screen.findViewById(R.id.button_deleteChar).performLongClick();
        assertEquals("", password(screen));

        type(screen, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_ok);

        // A refused PIN shows the toast, empties the field and keeps the screen open, and no app
        // is recorded as unlocked.
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals("", password(screen));
        assertFalse(screen.isFinishing());
        assertEquals("", prefs.getString("PRESENT_UNLOCKED_APP"));
    }

    @Test
    public void theRightPinUnregistersTheAppWhenAskedToRemoveIt() {
        AkZ_Locker locker = new AkZ_Locker(app());
        // Locking first and then prompting makes the locker open the screen in remove mode, which
        // the header shows as Remove Zeta.
        locker.lockApp(ZETA);
        locker.promptAppUnlock(ZETA);
        Intent prompt = shadowOf(app()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AkZActivity_LockScreen_PIN.class, prompt).setup().get();
        assertEquals("Remove Zeta", ((TextView) screen.findViewById(R.id.akztv_appname)).getText().toString());

        type(screen, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_ok);

        // The right PIN on a remove screen takes the app out of the locker and confirms this with
        // a toast.
        assertFalse(locker.isLocked(ZETA));
        assertEquals(ZETA + " is not secured anymore.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAccessibilityOffNoUnlockPromptOpens() {
        // With the service off, promptAppUnlock starts nothing at all.
        accessibility(false);

        new AkZ_Locker(app()).promptAppUnlock(ZETA);

        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void backTwiceEndsTheGuardedAppsBackgroundProcesses() {
        // The guarded app runs as one process with pid 42, so there is a process for the second
        // back press to end.
        ActivityManager.RunningAppProcessInfo zeta = new ActivityManager.RunningAppProcessInfo(ZETA, 42, null);
        ActivityManager activityManager = app().getSystemService(ActivityManager.class);
        shadowOf(activityManager).setProcesses(Collections.singletonList(zeta));
        Activity screen = lockScreenFor(ZETA);
        // The screen consumes Home, as the true return value shows.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

        // The first back only warns and keeps the screen open.
        pressBack(screen);
        assertEquals("Press back again to close.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        pressBack(screen);

        // The second back asks the activity manager to kill Zeta's background processes and then
        // finishes the screen.
        assertEquals(ZETA, shadowOf(activityManager).getBackgroundPackage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backClosesAnUnregisteringScreenAtOnce() {
        // The app is never locked here, yet the prompt still yields the unregistering screen.
        new AkZ_Locker(app()).promptAppUnlock(ZETA);
        Activity screen = Robolectric.buildActivity(AkZActivity_LockScreen_PIN.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        // On an unregistering screen a single back finishes it, with no warning toast first.
        pressBack(screen);

        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSelfUninstallPromptGuardsThisAppWithThePin() {
        AkZFragment_LockerHeader.setAkz_palette(null);
        // Clearing the palette means the icon check below does not depend on colours left over
        // from an earlier test.
        new AkZ_Locker(app()).promptSelfUninstall();

        Intent prompt = shadowOf(app()).getNextStartedActivity();
        assertEquals(AkZActivity_LockScreen_PIN.class.getName(), prompt.getComponent().getClassName());
        // The intent names the caller and flags the self-uninstall case, and the screen then asks
        // to unlock this app by its own name.
        assertEquals("AkZ_Locker", prompt.getStringExtra("CALLED_ACTIVITY_NAME"));
        assertTrue(prompt.getBooleanExtra("CALLED_FOR_SELF_UNINSTALL", false));
        Activity screen = Robolectric.buildActivity(AkZActivity_LockScreen_PIN.class, prompt).setup().get();
        assertEquals("Unlock App LockZ", ((TextView) screen.findViewById(R.id.akztv_appname)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.akzImgVw_appIcon)).getDrawable());

        // A wrong PIN keeps the prompt open, and only the right one finishes it.
        type(screen, R.id.button_9, R.id.button_ok);
        assertFalse(screen.isFinishing());
        type(screen, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_ok);

        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLockTypeChoosesTheLockScreen() {
        // A missing type and the values PIN, PATTERN and anything all choose the PIN screen; only
        // FINGERPRINT picks the fingerprint screen.
        for (String pinType : Arrays.asList(null, "PIN", "PATTERN", "anything")) {
            if (pinType != null) {
                prefs.add("LOCK_TYPE", pinType);
            }
            assertEquals(AkZActivity_LockScreen_PIN.class, AkZ_BaseLockScreen.getPresentLockScreen(app()));
        }
        prefs.add("LOCK_TYPE", "FINGERPRINT");
        assertEquals(AkZActivity_LockScreen_FingerPrint.class, AkZ_BaseLockScreen.getPresentLockScreen(app()));
    }
}
