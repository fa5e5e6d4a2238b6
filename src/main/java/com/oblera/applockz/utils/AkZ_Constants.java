/*
 * Holds the shared string constants, grouped into static nested classes by use: flag names,
 * SharedPreferences keys, and Intent extra keys and values. Callers refer to them as, for example,
 * AkZ_Constants.PreferenceName.LOCK_TYPE.
 */
package com.oblera.applockz.utils;

public class AkZ_Constants {
    /**
     * Log tag prefix; AkZ_Logs appends the calling class, giving "ObleRa Logs, Caller -->".
     */
    public static final String TAG = "ObleRa Logs";


    /**
     * Flag name strings, each equal to its own field name.
     */
    public static class FLAGS{
        public static final String FLAG_SAMSUNG_DEVICE  = "FLAG_SAMSUNG_DEVICE";
        public static final String FLAG_MARSHMALLOW_DEVICE = "FLAG_MARSHMALLOW_DEVICE";
        public static final String PRESENT_UNLOCKED_APP = "PRESENT_UNLOCKED_APP";
    }

    /**
     * Keys for SharedPreferences entries; each value is the literal key written to storage, so
     * changing a value leaves data saved under the old key unread.
     */
    public static class PreferenceName {
        /**
         * Not final, unlike its neighbours, so an assignment anywhere changes the key for every
         * later reader.
         */
        public static String LockedAppsList ="locked_Apps";
        public static final String SAVED_PASSWORD = "ORIGINAL_PASSOWRD";
        public static final String LOCK_TYPE = "LOCK_TYPE";
        /**
         * A value rather than a key, unlike the rest of this group.
         */
        public static final String DEFAULT_PASSWORD = "1234";
        public static final String FLAG_OS = "FLAG_OS";
        public static final String PREVIOUS_UNLOCKED_APP = "PREVIOUS_UNLOCKED_APP";

        public static final String FLAG_IS_FP_SWIPE_GUIDE_SHOWN = "FLAG_IS_FP_SWIPE_GUIDE_SHOWN";
        public static final String FLAG_IS_USER_NOTIFIED_NO_FINGERPRINT = "FLAG_IS_USER_NOTIFIED_NO_FINGERPRINT";
        public static final String FLAG_IS_FP_CHECKER_SHOWED = "FLAG_IS_FP_CHECKER_SHOWED";
        public static final String FLAG_USER_SKIPPED_ADMIN_PERMISSION = "FLAG_USER_SKIPPED_ADMIN_PERMISSION";
        public static final String FLAG_GUIDE_BASIC_INRO = "FLAG_GUIDE_BASIC_INRO";
        public static final String LOCKER_TIME_LAPSE = "LOCKER_TIME_LAPSE";
    }

    /**
     * Values carried inside Intent extras, as opposed to the extra names in IntentKey.
     */
    public static class IntentValue {
        public static final String YES_LAUNCH_APP = "YES_LAUNCH_APP";
    }

    /**
     * Extra names for Intents; the sender and the receiver must use the same constant for the
     * lookup to match.
     */
    public static class IntentKey {
        public static String PACKAGE_NAME = "PACKAGE_NAME";
        public static String CALLED_ACTIVITY_NAME = "CALLED_ACTIVITY_NAME";
        public static final String CALLED_FOR_UNREGISTERING = "CALLED_FOR_UNREGISTERING";
        public static final String CALLED_FOR_SELF_UNINSTALL = "CALLED_FOR_SELF_UNINSTALL";
        public static final String LOCKER_CALLED_FOR_APP = "LOCKER_CALLED_FOR_APP";
        public static final String LAUNCH_APP = "LAUNCH_APP";
    }

}
