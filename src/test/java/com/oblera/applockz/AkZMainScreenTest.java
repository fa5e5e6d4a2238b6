/*
 * Drives AkZActivity_Main through Robolectric with AsyncTask work held back, so each test controls
 * when the app lists load. start() builds the activity and then drains the queued work, and list()
 * selects a tab and returns the RecyclerView of the fragment for that tab. Tabs map in order onto
 * AkZFragment_DisplayAppsList.AppsToShow: with the sample apps, tab 0 shows all of them plus this
 * app, tab 1 the locked ones and tab 2 the system app Beta. Lock state lives in AkZ_Locker and the
 * preferences, so tests change it outside the UI and check that the rows follow.
 */
package com.oblera.applockz;

import static com.oblera.applockz.AkZTestSupport.accessibility;
import static com.oblera.applockz.AkZTestSupport.app;
import static com.oblera.applockz.AkZTestSupport.fingerprint;
import static com.oblera.applockz.AkZTestSupport.installApp;
import static com.oblera.applockz.AkZTestSupport.installSampleApps;
import static com.oblera.applockz.AkZTestSupport.labels;
import static com.oblera.applockz.AkZTestSupport.runBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.oblera.applockz.appLoader.AkZFragment_DisplayAppsList;
import com.oblera.applockz.locker.AkZ_LockType;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.locker.lockers.AkZActivity_LockScreen_PIN;
import com.oblera.applockz.locker.lockers.fingerprint.AkZActivity_LockScreen_FingerPrint;
import com.oblera.applockz.settings.AkZActivity_LockerSettings;
import com.oblera.applockz.utils.AkZ_Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * AkZActivity_Main, started as the accessibility gate starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZMainScreenTest {
    /**
     * Created when the field is initialised, before setUp runs. Keys written through it, such as
     * LOCK_TYPE, are the ones the screen reads.
     */
    private final AkZ_Preferences prefs = new AkZ_Preferences(app());

    @Before
    public void setUp() {
        // Must run before any activity is built, so that its AsyncTask loads go into the held
        // queue and lock-list observers left by earlier tests are dropped.
        AkZTestSupport.reset();
        accessibility(true);
        installSampleApps();
        // Marks the basic guide as already seen so its overlay stays away. The guide test sets
        // this back to false.
        prefs.add("FLAG_GUIDE_BASIC_INRO", true);
    }

    private AkZActivity_Main start() {
        AkZActivity_Main activity = Robolectric.buildActivity(AkZActivity_Main.class).setup().get();
        // The lists load only here. Without it they stay empty and the loading dialog stays up.
        runBackground();
        return activity;
    }

    private RecyclerView list(AkZActivity_Main activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.akz_tabLayout);
        tabs.getTabAt(tab).select();
        runBackground();
        ShadowLooper.idleMainLooper();
        // Fragments are matched by their appsToShow value, not by their position in the fragment
        // manager. values()[tab] assumes tab order equals enum declaration order. Every fragment
        // is cast, so a fragment of another type throws ClassCastException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            AkZFragment_DisplayAppsList apps = (AkZFragment_DisplayAppsList) fragment;
            if (apps.appsToShow == AkZFragment_DisplayAppsList.AppsToShow.values()[tab]) {
                return apps.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no list for tab " + tab);
    }

    private View row(RecyclerView list, String label) {
        // Finds the row through the label order of the visible children. An absent label gives
        // index -1, getChildAt returns null, and findViewById then throws.
        return list.getChildAt(labels(list).indexOf(label)).findViewById(R.id.akzll_AppBox);
    }

    private static int resourceOf(ImageView image) {
        // Robolectric records the resource id a drawable was created from, so lock icons are
        // compared by id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsListTheirAppsSortedByLabelAndTheLoadingDialogCloses() {
        // Built without start() so the loading dialog can be seen while the loads are still
        // queued. It is the first dialog shown in this test.
        AkZActivity_Main activity = Robolectric.buildActivity(AkZActivity_Main.class).setup().get();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading.isShowing());

        runBackground();

        assertFalse(loading.isShowing());
        // Sorting ignores case. Comparing "alpha" with "App LockZ", the letters a=a and l<p decide
        // it, so alpha comes first. A case-sensitive order would put the capital A first.
        assertEquals(Arrays.asList("alpha", "App LockZ", "Beta", "Zeta"), labels(list(activity, 0)));
        assertEquals(new ArrayList<String>(), labels(list(activity, 1)));
        assertEquals(Arrays.asList("Beta"), labels(list(activity, 2)));
    }

    @Test
    public void aLockBeforeTheListsHaveLoadedAndAVectorIconShowInTheLists() {
        // Gives alpha a vector drawable as its icon to check that a row can also show an icon that
        // is not a bitmap.
        shadowOf(app().getPackageManager()).setUnbadgedApplicationIcon("com.example.alpha", app().getDrawable(R.drawable.fp_lock));
        AkZActivity_Main activity = Robolectric.buildActivity(AkZActivity_Main.class).setup().get();
        // Zeta is locked after the activity exists but before the queued loads run, so the rows
        // must pick up the lock when the lists are built.
        new AkZ_Locker(app()).lockApp("com.example.zeta");

        RecyclerView all = list(activity, 0);

        ImageView lock = all.getChildAt(labels(all).indexOf("Zeta")).findViewById(R.id.akzimg_lock);
        assertEquals(R.drawable.ic_lock, resourceOf(lock));
        ImageView icon = all.getChildAt(labels(all).indexOf("alpha")).findViewById(R.id.akzimg_app);
        assertTrue(icon.getDrawable() instanceof VectorDrawable);
    }

    @Test
    public void aRecreatedScreenStillRefreshesTheLockedTab() {
        ActivityController<AkZActivity_Main> controller = Robolectric.buildActivity(AkZActivity_Main.class).setup();
        runBackground();
        // Recreating replaces the activity and its fragments. The tap below must still update the
        // locked tab of the new instance.
        controller.recreate();
        runBackground();
        AkZActivity_Main activity = controller.get();

        row(list(activity, 0), "Zeta").performClick();

        assertEquals(Arrays.asList("Zeta"), labels(list(activity, 1)));
    }

    @Test
    public void reselectingATabScrollsItsListToTheTop() {
        // Thirty extra apps give 34 rows, enough that scrolling to position 32 moves the first
        // visible item past 0.
        for (int i = 0; i < 30; i++) {
            installApp("com.example.app" + i, "App " + (100 + i), false);
        }
        AkZActivity_Main activity = start();
        RecyclerView all = list(activity, 0);
        all.scrollToPosition(32);
        ShadowLooper.idleMainLooper();
        LinearLayoutManager layout = (LinearLayoutManager) all.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        ((TabLayout) activity.findViewById(R.id.akz_tabLayout)).getTabAt(0).select();
        // Reselecting the tab that is already selected should bring the list back to the top.
        // Idling ten seconds of main-looper time lets any scroll work the reselect posted run.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void tappingAnUnlockedRowLocksItAndTheLockedTabShowsIt() {
        AkZActivity_Main activity = start();
        RecyclerView all = list(activity, 0);

        row(all, "Zeta").performClick();
        // Idled so that work the tap posted to the main thread has run before the toast and the
        // lists are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("com.example.zeta"), new AkZ_Locker(app()).getLockedAppsList());
        assertEquals("Locked Zeta", ShadowToast.getTextOfLatestToast());
        ImageView lock = all.getChildAt(labels(all).indexOf("Zeta")).findViewById(R.id.akzimg_lock);
        assertEquals(R.drawable.ic_lock, resourceOf(lock));
        assertEquals(Arrays.asList("Zeta"), labels(list(activity, 1)));
    }

    @Test
    public void withAccessibilityOffARowTapLocksNothing() {
        AkZActivity_Main activity = start();
        // Accessibility is turned off after the screen has started, so the tap itself has to check
        // the setting again.
        accessibility(false);

        row(list(activity, 0), "Zeta").performClick();

        assertEquals(new ArrayList<String>(), new AkZ_Locker(app()).getLockedAppsList());
    }

    @Test
    public void tappingALockedRowOpensTheCurrentLockScreenToUnregisterIt() {
        new AkZ_Locker(app()).lockApp("com.example.zeta");
        AkZActivity_Main activity = start();

        row(list(activity, 0), "Zeta").performClick();
        Intent pin = shadowOf(app()).getNextStartedActivity();
        // The lock type is read at tap time. The first tap, with the default type, opened the PIN
        // screen; after this change the next tap opens the fingerprint screen.
        prefs.add("LOCK_TYPE", "FINGERPRINT");
        // This time the tap is made from the locked tab, so rows in both tabs are shown to open
        // the lock screen.
        row(list(activity, 1), "Zeta").performClick();
        Intent fingerprintScreen = shadowOf(app()).getNextStartedActivity();

        assertEquals(AkZActivity_LockScreen_PIN.class.getName(), pin.getComponent().getClassName());
        assertEquals("AkZ_Locker", pin.getStringExtra("CALLED_ACTIVITY_NAME"));
        assertTrue(pin.getBooleanExtra("CALLED_FOR_UNREGISTERING", false));
        assertEquals("com.example.zeta", pin.getStringExtra("PACKAGE_NAME"));
        assertEquals(AkZActivity_LockScreen_FingerPrint.class.getName(), fingerprintScreen.getComponent().getClassName());
    }

    @Test
    public void anUnlockElsewhereTakesTheAppOffTheListsAndItsLock() {
        new AkZ_Locker(app()).lockApp("com.example.zeta");
        AkZActivity_Main activity = start();
        RecyclerView locked = list(activity, 1);
        RecyclerView all = list(activity, 0);

        // The unlock comes from a separate AkZ_Locker and not from the screen. The lists can learn
        // of it only through the app-wide lock-list Observable, which the main-looper idle lets
        // reach the rows.
        new AkZ_Locker(app()).unregisterApp("com.example.zeta");
        ShadowLooper.idleMainLooper();

        assertEquals(new ArrayList<String>(), labels(locked));
        ImageView lock = all.getChildAt(labels(all).indexOf("Zeta")).findViewById(R.id.akzimg_lock);
        assertEquals(R.drawable.ic_lock_open, resourceOf(lock));
    }

    @Test
    public void theGuideShowsItsTwoStepsOnceOnly() {
        prefs.add("FLAG_GUIDE_BASIC_INRO", false);
        AkZActivity_Main activity = start();

        assertTrue(activity.findViewById(R.id.akzll_guide1_Root).isShown());
        activity.findViewById(R.id.tut_button_ok).performClick();
        assertNull(activity.findViewById(R.id.akzll_guide1_Root));
        assertTrue(activity.findViewById(R.id.akzll_guide2_Root).isShown());
        // The seen flag is still false between the two steps; it is set only by the second OK.
        assertFalse(prefs.getBoolean("FLAG_GUIDE_BASIC_INRO"));
        activity.findViewById(R.id.tut_button_ok).performClick();

        assertNull(activity.findViewById(R.id.akzll_guide2_Root));
        assertTrue(prefs.getBoolean("FLAG_GUIDE_BASIC_INRO"));
        // A new start after both steps shows no first step.
        assertNull(start().findViewById(R.id.akzll_guide1_Root));
    }

    @Test
    public void theSwitchSetsTheLockTypeWithEnrolledFingers() {
        fingerprint(true, true);
        Switch fingerprintSwitch = start().findViewById(R.id.akz_switch_fingerprintEnable);

        fingerprintSwitch.setChecked(true);
        assertEquals("FINGERPRINT", prefs.getString("LOCK_TYPE"));
        fingerprintSwitch.setChecked(false);
        assertEquals("PIN", prefs.getString("LOCK_TYPE"));
    }

    @Test
    public void withoutEnrolledFingersTheSwitchFallsBackAndSendsTheUserToEnrol() {
        fingerprint(true, false);
        Switch fingerprintSwitch = start().findViewById(R.id.akz_switch_fingerprintEnable);

        // With hardware but no enrolled fingers, the switch turns itself back off and the lock
        // type stays PIN. A dialog then offers to send the user to security settings.
        fingerprintSwitch.setChecked(true);

        assertFalse(fingerprintSwitch.isChecked());
        assertEquals("PIN", AkZ_LockType.getLockType(app()));
        AlertDialog enrol = (AlertDialog) ShadowDialog.getLatestDialog();
        enrol.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutHardwareTheNoticeShowsUntilDismissedForGood() {
        // No hardware: the switch is disabled and a notice shows. Dismissing it hides the notice
        // and the toolbar, and the next start keeps both hidden.
        fingerprint(false, false);
        AkZActivity_Main activity = start();
        assertFalse(activity.findViewById(R.id.akz_switch_fingerprintEnable).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.akzll_nofingerprintSetting).getVisibility());

        activity.findViewById(R.id.akzBtn_dismissLayout).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.akzll_nofingerprintSetting).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());

        AkZActivity_Main again = start();
        assertEquals(View.GONE, again.findViewById(R.id.akzll_nofingerprintSetting).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void backTwiceClosesAndTheFloatingButtonOpensSettings() {
        AkZActivity_Main activity = start();

        activity.findViewById(R.id.akzFloatingActionBtn_lockerSettings).performClick();
        assertEquals(AkZActivity_LockerSettings.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows a warning toast. The second one finishes, so both calls
        // must reach the same activity.
        activity.onBackPressed();
        assertEquals("Press back again to close the app.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
