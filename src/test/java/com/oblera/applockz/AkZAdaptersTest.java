/*
 * Robolectric tests of the installed-apps grid shown by AkZActivity_Main and of the name
 * suggestion adapter. setUp resets shared test state and installs the sample apps. It then gives
 * Beta a vector icon, stores the guide flag and locks Zeta before building the activity, so the
 * first load already reflects them. The tests build tile views, click them, pick dialog entries by
 * position, and check lock state, started intents and filter results.
 */
package com.oblera.applockz;

import static com.oblera.applockz.AkZTestSupport.accessibility;
import static com.oblera.applockz.AkZTestSupport.app;
import static com.oblera.applockz.AkZTestSupport.filter;
import static com.oblera.applockz.AkZTestSupport.installSampleApps;
import static com.oblera.applockz.AkZTestSupport.runBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblera.applockz.appLoader.AkZ_InstalledApp_GridViewAdapter;
import com.oblera.applockz.appSearcher.AkZ_AutoComplete_Adapter;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.locker.lockers.AkZActivity_LockScreen_PIN;
import com.oblera.applockz.utils.AkZ_Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The grid adapter that AkZActivity_Main loads, and the name suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZAdaptersTest {
    /**
     * Read from the activity's private field akz_InstalledAppsAdapter after background work has
     * run, so each test sees the loaded list.
     */
    private AkZ_InstalledApp_GridViewAdapter grid;

    @Before
    public void setUp() {
        AkZTestSupport.reset();
        accessibility(true);
        installSampleApps();
        // This unbadged icon for com.example.beta is what lets the first test find a
        // VectorDrawable on Beta's tile.
        shadowOf(app().getPackageManager()).setUnbadgedApplicationIcon("com.example.beta", app().getDrawable(R.drawable.fp_lock));
        new AkZ_Preferences(app()).add("FLAG_GUIDE_BASIC_INRO", true);
        // Zeta is locked before the activity is built, so its tile starts with the lock icon
        // shown.
        new AkZ_Locker(app()).lockApp("com.example.zeta");
        AkZActivity_Main activity = Robolectric.buildActivity(AkZActivity_Main.class).setup().get();
        // Runs only after setup so that work queued by the activity's start has finished before
        // the adapter is read.
        runBackground();
        grid = ReflectionHelpers.getField(activity, "akz_InstalledAppsAdapter");
    }

    /**
     * Builds a new view, with no view to reuse, for the first item whose name equals the label
     * exactly, and throws AssertionError with the label when no item matches. Each call gives a
     * separate view, so a view kept before a click is the one checked after it.
     */
    private View tile(String label) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItem(i).getAppName().equals(label)) {
                return grid.getView(i, null, null);
            }
        }
        throw new AssertionError(label);
    }

    /**
     * Collects getAppName for each item in adapter order; every item must be an
     * AkZ_AppStructure_Model for the cast to hold.
     */
    private static List<String> names(android.widget.Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((com.oblera.applockz.appLoader.AkZ_AppStructure_Model) adapter.getItem(i)).getAppName());
        }
        return names;
    }

    /**
     * Clicks the row at this position in the most recent dialog's list, passing the position as
     * the row id too.
     */
    private static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void tilesShowNameSystemMarkerAndLock() {
        View beta = tile("Beta");
        View zeta = tile("Zeta");

        assertEquals("Beta", ((TextView) beta.findViewById(R.id.applicationName)).getText().toString());
        assertEquals(View.VISIBLE, beta.findViewById(R.id.akzImg_SystemAppIdentifier).getVisibility());
        // Beta is the system app here, and its icon is the vector drawable set up in setUp.
        assertTrue(((ImageView) beta.findViewById(R.id.appIcon)).getDrawable() instanceof VectorDrawable);
        assertEquals(View.GONE, beta.findViewById(R.id.akzImg_lock).getVisibility());
        assertEquals(View.GONE, zeta.findViewById(R.id.akzImg_SystemAppIdentifier).getVisibility());
        assertEquals(View.VISIBLE, zeta.findViewById(R.id.akzImg_lock).getVisibility());
    }

    @Test
    public void anUnlockedTileOffersOpenAndLockAndOpensOnlyLaunchableApps() {
        View alpha = tile("alpha");
        alpha.findViewById(R.id.akzll_AppBox).performClick();
        // On an unlocked tile, position 1 locks the app and the same tile view shows its lock at
        // once; position 0, used next, opens the app.
        choose(1);
        assertTrue(new AkZ_Locker(app()).isLocked("com.example.alpha"));
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.akzImg_lock).getVisibility());

        tile("Beta").findViewById(R.id.akzll_AppBox).performClick();
        choose(0);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.example.beta", opened.getComponent().getPackageName());
        // The launch intent carries FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        View gone = tile("alpha");
        // Removing alpha's Main activity after its tile is built means that choosing open finds
        // nothing to start, so no activity is started.
        shadowOf(app().getPackageManager()).removeActivity(new ComponentName("com.example.alpha", "com.example.alpha.Main"));
        gone.findViewById(R.id.akzll_AppBox).performClick();
        choose(0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aLockedTileOffersUnlockThroughTheLockScreen() {
        View zeta = tile("Zeta");
        zeta.findViewById(R.id.akzll_AppBox).performClick();
        // On a locked tile, position 1 starts the PIN lock screen with the package in
        // PACKAGE_NAME, and the tile's lock icon is hidden right away.
        choose(1);

        Intent lockScreen = shadowOf(app()).getNextStartedActivity();
        assertEquals(AkZActivity_LockScreen_PIN.class.getName(), lockScreen.getComponent().getClassName());
        assertEquals("com.example.zeta", lockScreen.getStringExtra("PACKAGE_NAME"));
        assertEquals(View.GONE, zeta.findViewById(R.id.akzImg_lock).getVisibility());
    }

    @Test
    public void theGridFilterMatchesNamePrefixesIgnoringCase() throws Exception {
        // "ZE" matches Zeta by prefix despite the case. Empty text restores all four names in the
        // order alpha, App LockZ, Beta, Zeta. "qq" matches nothing and leaves a single "No App"
        // item with a null package name.
        filter(grid.getFilter(), "ZE");
        assertEquals(Arrays.asList("Zeta"), names(grid));

        filter(grid.getFilter(), "");
        assertEquals(Arrays.asList("alpha", "App LockZ", "Beta", "Zeta"), names(grid));

        filter(grid.getFilter(), "qq");
        assertEquals(Arrays.asList("No App"), names(grid));
        assertNull(grid.getItem(0).getPackageName());
    }

    @Test
    public void suggestionsAreNonSystemAppsStartingWithTheText() throws Exception {
        // Starts from an empty list; the filter fills it from the installed apps, so no list is
        // passed in.
        AkZ_AutoComplete_Adapter suggestions = new AkZ_AutoComplete_Adapter(app(),
                R.layout.akz_autocomplete_listitem, new ArrayList<com.oblera.applockz.appLoader.AkZ_AppStructure_Model>());

        filter(suggestions.getFilter(), "A");
        List<String> found = names(suggestions);
        // Compared as sets because the test does not fix the order of the suggestions.
        assertEquals(new HashSet<>(Arrays.asList("alpha", "App LockZ")), new HashSet<>(found));
        // Each suggestion row is a TextView that shows the item's name.
        TextView row = (TextView) suggestions.getView(0, null, null);
        assertEquals(found.get(0), row.getText().toString());

        filter(suggestions.getFilter(), "b");
        // Of the four names, only Beta starts with b, and it is a system app; the test expects the
        // list from "A" to stay as it was.
        assertEquals(found, names(suggestions));
    }
}
