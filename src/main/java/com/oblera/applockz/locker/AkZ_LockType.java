/*
 * Saves and reads the chosen lock type under the LOCK_TYPE preference, defaulting to PIN when
 * nothing has been stored.
 */
package com.oblera.applockz.locker;

import android.content.Context;

import com.oblera.applockz.utils.AkZ_Preferences;

// This class contains information of types of lock supported by this app
public class AkZ_LockType {

    public static final String FINGERPRINT = "FINGERPRINT";
    public static final String PIN = "PIN";

    public static String getLockType(Context context) {
        AkZ_Preferences prefs = new AkZ_Preferences(context);
        // Any stored string is returned as is; it is not checked against the two constants.
        return prefs.getString("LOCK_TYPE", PIN);
    }

    public static void setLockType(String lockType, Context context) {
        AkZ_Preferences prefs = new AkZ_Preferences(context);
        prefs.add("LOCK_TYPE", lockType);
    }
}
