/*
 * Manages the list of locked package names stored as one preference, and the flows that read or
 * change it. lockApp and unregisterApp load the list, modify it, write it back, refresh
 * AppLockedListner and start the accessibility service; isRegisteredApp, isLocked and
 * getLockedAppsList only read it. isAccessibilityEnabled parses secure settings to see whether
 * this app's service is on, and lockApp and promptAppUnlock do nothing without it. The prompt
 * methods start the current lock-screen activity with extras naming the flow. As a dialog click
 * listener it opens the accessibility settings.
 */
package com.oblera.applockz.locker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.oblera.applockz.appLoader.AppLockedListner;
import com.oblera.applockz.locker.lockers.AkZ_BaseLockScreen;
import com.oblera.applockz.utils.AkZ_Constants;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;

import java.util.ArrayList;

public class AkZ_Locker implements DialogInterface.OnClickListener{

    private static final String strClassName = "AkZ_Locker" ;
    /**
     * Matched, ignoring case, against each colon-separated entry of
     * ENABLED_ACCESSIBILITY_SERVICES.
     */
    private static final String AKZ_ACCESSIBILITY_SERVICE_NAME = "com.oblera.applockz/com.oblera.applockz.locker.AKZService_LockerAccessibility";
    private static final String TAG = "AkZ_Locker";
    private final AkZ_Preferences prefs;
    private final Context akzContext;
    /**
     * Working copy of the list. It is replaced from preferences when the key exists; otherwise it
     * starts empty, so the first lockApp appends to an empty list.
     */
    private ArrayList<String> akzArrayList_lockedAppsPackageNames;
    private AlertDialog alertDialog;

    public AkZ_Locker(Context context) {
        this.akzContext = context;
        akzArrayList_lockedAppsPackageNames = new ArrayList<>();
        prefs = new AkZ_Preferences(context);
    }

    /**
     * Static, so the service can check a package without an instance; the list is read fresh on
     * each call.
     */
    public static boolean isRegisteredApp(String packageName, Context context) {
        AkZ_Preferences prefs = new AkZ_Preferences(context);
        ArrayList<String> arrayList_lockedPackages = prefs.getArrayList(AkZ_Constants.PreferenceName.LockedAppsList);
        return arrayList_lockedPackages.contains(packageName);
    }

    public boolean isAccessibilityEnabled() {

        // Stays 0 if the setting is missing, which counts as disabled.
        int accessibilityEnabled = 0;
        boolean accessibilityFound = false;
        try {
            accessibilityEnabled = Settings.Secure.getInt(akzContext.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            AkZ_Logs.d(strClassName, "ACCESSIBILITY: " + accessibilityEnabled);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            AkZ_Logs.d(strClassName, "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');

        // Only when the global switch reads 1 is the service list scanned; the scan continues
        // after a match, which does not change the result.
        if (accessibilityEnabled == 1) {
            AkZ_Logs.d(strClassName, "***ACCESSIBILIY IS ENABLED***: ");
            String settingValue = Settings.Secure.getString(akzContext.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            AkZ_Logs.d(strClassName, "Setting: " + settingValue);
            if (settingValue != null) {
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    String accessabilityService = splitter.next();
                    AkZ_Logs.d(strClassName, "Setting: " + accessabilityService);
                    if (accessabilityService.equalsIgnoreCase(AKZ_ACCESSIBILITY_SERVICE_NAME)) {
                        AkZ_Logs.d(strClassName, "We've found the correct setting - accessibility is switched on!");
                        accessibilityFound = true;
                    }
                }
            }
        }
        return accessibilityFound;
    }

    public void promptAppUnlock(String packageName) {
        // With accessibility off, no lock screen is shown and the call returns silently.
        if (isAccessibilityEnabled()) {
            Intent intent_lockScreenForUnRegisteringApp = new Intent(akzContext, AkZ_BaseLockScreen.getPresentLockScreen(akzContext));
            intent_lockScreenForUnRegisteringApp.putExtra(AkZ_Constants.IntentKey.CALLED_ACTIVITY_NAME, strClassName);
            intent_lockScreenForUnRegisteringApp.putExtra("CALLED_FOR_UNREGISTERING", true);
            intent_lockScreenForUnRegisteringApp.putExtra(AkZ_Constants.IntentKey.PACKAGE_NAME, packageName);
            akzContext.startActivity(intent_lockScreenForUnRegisteringApp);
        }
    }

    public void promptSelfUninstall() {
        Intent intent_lockScreenForSelfUninstall = new Intent(akzContext, AkZ_BaseLockScreen.getPresentLockScreen(akzContext));
        intent_lockScreenForSelfUninstall.putExtra(AkZ_Constants.IntentKey.CALLED_ACTIVITY_NAME, strClassName);
        intent_lockScreenForSelfUninstall.putExtra("CALLED_FOR_SELF_UNINSTALL", true);
        // Passes this app's own package, so the lock screen knows the target is this app.
        intent_lockScreenForSelfUninstall.putExtra(AkZ_Constants.IntentKey.PACKAGE_NAME, akzContext.getPackageName());
        akzContext.startActivity(intent_lockScreenForSelfUninstall);
    }

    public boolean unregisterApp(String packageName) {
        boolean isSuccess = false;
        // If the list key has never been saved, nothing changes and false is returned.
        if(prefs.hasKey(AkZ_Constants.PreferenceName.LockedAppsList)) {
            akzArrayList_lockedAppsPackageNames = prefs.getArrayList(AkZ_Constants.PreferenceName.LockedAppsList);
            AkZ_Logs.d(strClassName, "Before removing " + akzArrayList_lockedAppsPackageNames.toString());
            // Removes only the first occurrence; a package that is not in the list leaves it
            // unchanged, and the call still reports success.
            akzArrayList_lockedAppsPackageNames.remove(packageName);
            prefs.add(AkZ_Constants.PreferenceName.LockedAppsList,akzArrayList_lockedAppsPackageNames);
            AppLockedListner.getInstance().refreshList();
            AkZ_Logs.d(strClassName, "After removing, in prefs " + prefs.getArrayList(AkZ_Constants.PreferenceName.LockedAppsList));
            AkZ_Logs.d(strClassName, "After removing, in array " + akzArrayList_lockedAppsPackageNames.toString());
            akzContext.stopService(new Intent(akzContext, AKZService_LockerAccessibility.class));
            akzContext.startService(new Intent(akzContext, AKZService_LockerAccessibility.class));
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean lockApp(String packageName) {

        boolean isSuccess = false;
        if (isAccessibilityEnabled()) {

            // If the key is missing, the package is appended to whatever this instance already
            // holds, which is empty unless earlier calls filled it.
            if (prefs.hasKey(AkZ_Constants.PreferenceName.LockedAppsList)) {
                akzArrayList_lockedAppsPackageNames = prefs.getArrayList(AkZ_Constants.PreferenceName.LockedAppsList);
                AkZ_Logs.d(strClassName, "Before adding " + akzArrayList_lockedAppsPackageNames.toString());
            }
            // No duplicate check is made, so locking twice stores the package twice, and one
            // unregisterApp removes only one copy.
            akzArrayList_lockedAppsPackageNames.add(packageName);
            prefs.add(AkZ_Constants.PreferenceName.LockedAppsList, akzArrayList_lockedAppsPackageNames);
            AppLockedListner.getInstance().refreshList();
            AkZ_Logs.d(strClassName, "after adding" + akzArrayList_lockedAppsPackageNames.toString());
            Intent intent_lockerAccessibilityService = new Intent(akzContext, AKZService_LockerAccessibility.class);
            akzContext.startService(intent_lockerAccessibilityService);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean isLocked(String packageName) {
        return prefs.getArrayList(AkZ_Constants.PreferenceName.LockedAppsList).contains(packageName);
    }

    public ArrayList<String> getLockedAppsList() {

        // A missing key yields a new empty list rather than a preference read.
        if(prefs.hasKey(AkZ_Constants.PreferenceName.LockedAppsList)) {
            AkZ_Logs.d(strClassName, "getLockedAppsList: " + prefs.getArrayList(AkZ_Constants.PreferenceName.LockedAppsList));
            return prefs.getArrayList(AkZ_Constants.PreferenceName.LockedAppsList);
        } else {
            AkZ_Logs.d(strClassName, "getLockedAppsList: No Locked App");
            return new ArrayList<>();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button opens the accessibility settings; which is ignored.
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        akzContext.startActivity(intent);
    }

    public void dismissDialog() {
        try {
            // Any exception thrown while dismissing is logged and not propagated.
            alertDialog.dismiss();
        } catch (Exception e) {
            AkZ_Logs.e(strClassName, "Error : " + e);
        }
    }
}
