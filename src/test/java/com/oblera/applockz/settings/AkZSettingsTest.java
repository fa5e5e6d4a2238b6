/*
 * Tests the settings screen's four rows, which are looked up by their position in akzll_topLayout.
 * Each row is opened by clicking its akzll view. The password row expands a card with three fields
 * and a save button. The interval row opens a list dialog, and the admin and uninstall rows open a
 * confirming dialog. Results are checked in the preferences, in the DevicePolicyManager, in the
 * activities started and in the row's own texts, sometimes on a freshly started screen to show
 * what persists.
 */
package com.oblera.applockz.settings;

import static com.oblera.applockz.AkZTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblera.applockz.R;
import com.oblera.applockz.locker.MyDeviceAdminReceiver;
import com.oblera.applockz.utils.AkZ_Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The four rows of the settings screen, started as the main screen's button starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZSettingsTest {
    /**
     * Positions of the rows as children of akzll_topLayout, in the order the screen adds them.
     */
    private static final int CHANGE_PASSWORD = 0, TIME_INTERVAL = 1, ADMIN = 2, UNINSTALL = 3;
    private final AkZ_Preferences prefs = new AkZ_Preferences(app());
    /**
     * The component the screen asks to make a device admin, and removes as admin again.
     */
    private final ComponentName admin = new ComponentName(app(), MyDeviceAdminReceiver.class);
    private final DevicePolicyManager policies = app().getSystemService(DevicePolicyManager.class);

    /**
     * Started with a plain intent, which is how the main screen's button opens settings.
     */
    private static Activity start() {
        return Robolectric.buildActivity(AkZActivity_LockerSettings.class,
                new Intent(app(), AkZActivity_LockerSettings.class)).setup().get();
    }

    /**
     * The rows have no ids of their own, so they are found by child index.
     */
    private static View row(Activity settings, int index) {
        return ((ViewGroup) settings.findViewById(R.id.akzll_topLayout)).getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text inside a TextInputLayout through the EditText it wraps.
     */
    private static String field(View row, int id) {
        return ((TextInputLayout) row.findViewById(id)).getEditText().getText().toString();
    }

    private static void type(View row, int field, String text) {
        ((TextInputLayout) row.findViewById(field)).getEditText().setText(text);
    }

    /**
     * Fills the present, new and repeated PIN fields in that order, then saves.
     */
    private static void save(View row, String present, String fresh, String again) {
        type(row, R.id.akzet_presentPassword, present);
        type(row, R.id.akzet_newPassword, fresh);
        type(row, R.id.akzet_reenterNewPassword, again);
        row.findViewById(R.id.akzbtn_savePassword).performClick();
    }

    /**
     * Clicks a button of the latest dialog, then idles the looper so its handler runs before the
     * caller checks.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFourRowsShowInOrder() {
        Activity settings = start();

        assertEquals("Change Password", text(row(settings, CHANGE_PASSWORD), R.id.akztv_mainText));
        assertEquals("Time Interval", text(row(settings, TIME_INTERVAL), R.id.akztv_mainText));
        assertEquals("Grant Admin Permission", text(row(settings, ADMIN), R.id.akztv_mainText));
        assertEquals("Uninstall", text(row(settings, UNINSTALL), R.id.akztv_mainText));
    }

    @Test
    public void aRecreatedScreenKeepsItsFourRows() {
        ActivityController<AkZActivity_LockerSettings> controller =
                Robolectric.buildActivity(AkZActivity_LockerSettings.class).setup();

        controller.recreate();

        // A recreated screen still has exactly four rows, with none missing and none added twice.
        assertEquals(4, ((ViewGroup) controller.get().findViewById(R.id.akzll_topLayout)).getChildCount());
    }

    @Test
    public void theRowTogglesTheCardAndSaveStoresAMatchingNewPin() {
        View row = row(start(), CHANGE_PASSWORD);
        View card = row.findViewById(R.id.akzCard_changePassword);
        // Each click on the row toggles the card, so two clicks leave it hidden again.
        row.findViewById(R.id.akzll).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        row.findViewById(R.id.akzll).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.akztv_sub).getVisibility());

        row.findViewById(R.id.akzll).performClick();
        // With no PIN stored, 1234 is taken as the present PIN, and the same new PIN entered twice
        // is saved.
        save(row, "1234", "9876", "9876");

        assertEquals("9876", prefs.getString("ORIGINAL_PASSOWRD"));
        // A saved PIN hides the row's subtitle and clears the fields, and a new screen keeps the
        // subtitle hidden.
        assertEquals(View.GONE, row.findViewById(R.id.akztv_sub).getVisibility());
        assertEquals("", field(row, R.id.akzet_newPassword));
        assertEquals(View.GONE, row(start(), CHANGE_PASSWORD).findViewById(R.id.akztv_sub).getVisibility());
    }

    @Test
    public void aWrongPresentPinOrTwoDifferentNewOnesStoreNothing() {
        View row = row(start(), CHANGE_PASSWORD);

        row.findViewById(R.id.akzll).performClick();
        // A wrong present PIN clears the present field and saves nothing.
        save(row, "0000", "9876", "9876");
        assertEquals("", field(row, R.id.akzet_presentPassword));
        row.findViewById(R.id.akzll).performClick();
        // Two different new PINs also save nothing, even though the present PIN is right.
        save(row, "1234", "9876", "9875");

        // The subtitle stays visible because no PIN has been saved.
        assertFalse(prefs.hasKey("ORIGINAL_PASSOWRD"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.akztv_sub).getVisibility());
    }

    @Test
    public void theIntervalDialogStoresMillisecondsAndTheRowReadsThemBack() {
        View row = row(start(), TIME_INTERVAL);
        row.findViewById(R.id.akzll).performClick();
        ListAdapter intervals = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // The dialog offers seven intervals.
        assertEquals(7, intervals.getCount());
        int oneMinute = 0;
        // Finding 1 Minute by its label keeps the test independent of where it sits in the list.
        while (!intervals.getItem(oneMinute).equals("1 Minute")) {
            oneMinute++;
        }

        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, oneMinute, oneMinute);

        // The choice is stored in milliseconds, so 1 Minute becomes 60000.
        assertEquals(60000, prefs.getInt("LOCKER_TIME_LAPSE"));
        assertEquals("Relock app after 1 Minute", text(row, R.id.akztv_sub));
        // A new screen builds its subtitle from the stored 60000 ms and words it as 60 seconds,
        // unlike the text set right after the choice.
        assertEquals("Relocks app after 60 seconds.", text(row(start(), TIME_INTERVAL), R.id.akztv_sub));
    }

    @Test
    public void anInactiveAdminIsAskedForAfterTheDisclosure() {
        Activity settings = start();
        View row = row(settings, ADMIN);

        row.findViewById(R.id.akzll).performClick();
        // Confirming the disclosure dialog opens the platform's add-admin request for a result.
        press(DialogInterface.BUTTON_POSITIVE);

        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(settings.getString(R.string.admin_permission_reason),
                request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        // A RESULT_OK reply renames the row to show the permission was granted.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Admin Permission Granted", text(row, R.id.akztv_mainText));
    }

    @Test
    public void anActiveAdminIsOfferedForRemoval() {
        // An admin that is already active changes the row's title and makes the dialog offer
        // removal.
        shadowOf(policies).setActiveAdmin(admin);
        View row = row(start(), ADMIN);
        assertEquals("Admin Permission Granted", text(row, R.id.akztv_mainText));

        row.findViewById(R.id.akzll).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(policies.isAdminActive(admin));
        assertEquals("Removed Admin Permission", text(row, R.id.akztv_mainText));
    }

    @Test
    public void uninstallRemovesTheAdminAndOpensTheUninstallScreen() {
        shadowOf(policies).setActiveAdmin(admin);
        View row = row(start(), UNINSTALL);

        row.findViewById(R.id.akzll).performClick();
        // Confirming removes the admin before the delete intent for this package is sent.
        press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(policies.isAdminActive(admin));
        Intent uninstall = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.oblera.applockz"), uninstall.getData());
    }
}
