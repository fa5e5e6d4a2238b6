/*
 * Picks between Samsung Pass and the platform FingerprintManager and runs fingerprint
 * authentication through the matching helper. Static methods check hardware and enrolment, pass
 * FINGERPRINT or PIN to AkZ_LockType, and record the detected kind in preferences. An instance
 * builds both helpers with one listener. initialise starts the helper that getOSType picks, and
 * cancelAuth stops it and sets the flag that callers read through isFPAcancelled before starting
 * again. Samsung Pass is checked first, so a device where it reports fingerprint support goes
 * through the Samsung helper even when the platform API is present.
 */
package com.oblera.applockz.locker.lockers.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;

import com.oblera.applockz.R;
import com.oblera.applockz.locker.AkZ_LockType;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;
import com.oblera.applockz.utils.Akz_Utils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;


public class AkZ_FingerPrintLocker
{
    private static final String TAG = "AkZ_FingerPrintLocker";
    private Context mContext;
    /**
     * False after initialise and true after cancelAuth; a new instance starts false, so it counts
     * as not cancelled.
     */
    private boolean bool_FPAcancelled = false;

    // Samsung Sensor
    private AkZHelper_SamsungFingerPrintLocker samsungFingerPrintLocker;

    // Marshmellow Sensor
    private AkZHelper_MarshmellowFingerPrintLocker fingerPrintHelper;

    // Type of device
    enum OS_Type{SAMSUNG, MARSHMALLOW}

    // =============================== Initialise ============================ //

    public AkZ_FingerPrintLocker(Context context, AkZListner_FingerPrint listner_fingerPrint)
    {
        // Kept for cancelAuth, which takes no context of its own.
        mContext = context;
        // create instance and pass listner

        fingerPrintHelper = new AkZHelper_MarshmellowFingerPrintLocker(mContext, listner_fingerPrint);
        // Both helpers are built up front with the same listener, though only the one matching the
        // device is started.
        samsungFingerPrintLocker = new AkZHelper_SamsungFingerPrintLocker(listner_fingerPrint, mContext);

    }

    /**
     * True when Samsung Pass reports the fingerprint feature or, from API 23, when fingerprint
     * hardware is detected; enrolled fingers are not checked. A Pass check that throws or returns
     * false falls through to the platform check.
     */
    public static boolean hasFingerPrintSupport(Activity activity)
    {
       // if samsung device then return true
        try {
            Spass mSpass = new Spass();
            mSpass.initialize(activity);
            boolean isFeatureEnabled = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if(isFeatureEnabled) {
                AkZ_Logs.d(TAG, "Samsung Supported device", activity);
                return true;
            }

        } catch (IllegalStateException ise) {
            if(AkZ_Logs.DEBUG) {
                AkZ_Logs.e(TAG, "Non-supported samsung device", activity);
                ise.printStackTrace();
            }
        } catch (SsdkUnsupportedException e) {
            if(AkZ_Logs.DEBUG) {
                AkZ_Logs.e(TAG, "Non-supported samsung device", activity);
                e.printStackTrace();
            }
        }

        // else return true if marshmellow device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Activity.FINGERPRINT_SERVICE);
            if (fingerprintManager.isHardwareDetected())
            {
                return true;
            }
        }

        return false;
    }

    public static void enableFingerPrint(Context context)
    {
        // The lock type changes only when a finger is enrolled; otherwise the user is asked to
        // enrol and the lock type stays as it was.
        if(hasFingerPrintEnrolled(context))
        {
            // set lock type
            AkZ_LockType.setLockType("FINGERPRINT", context);
        }
        else
        {
            askUserToEnrollFingerPrint(context);
        }
    }

    public static  boolean hasFingerPrintEnrolled(Context context)
    {
        // Stays false when getOSType finds neither kind of sensor.
        boolean enrolled = false;
        // Each getOSType call repeats the Samsung detection, so this if/else-if may run it twice.
        if(getOSType(context) == OS_Type.SAMSUNG)
        {
            // Samsung
            SpassFingerprint mSpassFingerprint = new SpassFingerprint(context);
            enrolled = mSpassFingerprint.hasRegisteredFinger();
        }
        else if(getOSType(context) == OS_Type.MARSHMALLOW) {
            // Marshmellow
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Activity.FINGERPRINT_SERVICE);
            enrolled = fingerprintManager.hasEnrolledFingerprints();
        }

        return enrolled;
    }

    /**
     * Nothing here sets the lock type after the user returns from settings, so enableFingerPrint
     * has to run again.
     */
    private static void askUserToEnrollFingerPrint(Context context)
    {
        // display dialog with options
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // open settings
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                context.startActivity(intent);
            }
        };

        Akz_Utils.displayDialog(context, context.getString(R.string.askUserToEnrollFingerPrint_heading),
                                context.getString(R.string.askUserToEnrollFingerPrint_text),
                                context.getString(R.string.askUserToEnrollFingerPrint_btnTxt), onClickListener);

    }

    public static void disableFingerPrint(Context context)
    {
        // Turning fingerprint off always falls back to the PIN lock.
        AkZ_LockType.setLockType("PIN", context);
    }

    /**
     * When neither kind is found nothing is written, so an earlier FLAG_OS value stays. getOSType
     * does not read this value; it detects again on every call.
     */
    public static void setOSType(Context context)
    {
        if(isSamsungDevice(context))
        {
            // register type of OS is SAMSUNG
            AkZ_Preferences akZ_preferences = new AkZ_Preferences(context);
            akZ_preferences.add("FLAG_OS", "FLAG_SAMSUNG_DEVICE");
        }
        else if(isMarshmallowDevice(context))
        {
            // register type of OS is MARSHMALLOW
            AkZ_Preferences akZ_preferences = new AkZ_Preferences(context);
            akZ_preferences.add("FLAG_OS", "FLAG_MARSHMALLOW_DEVICE");

        }
    }

    /**
     * Null when neither kind is found; initialise and cancelAuth both check for that.
     */
    public static OS_Type getOSType(Context context)
    {
        if(isSamsungDevice(context))
        {
            return OS_Type.SAMSUNG;
        }
        else if(isMarshmallowDevice(context))
        {
            return OS_Type.MARSHMALLOW;
        } else return null;
    }

    private static boolean isMarshmallowDevice(Context context)
    {
        // FingerprintManager exists only from API 23, so older devices return false without
        // touching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Activity.FINGERPRINT_SERVICE);
            if (fingerprintManager.isHardwareDetected())
            {
                return true;
            }
        }

        return false;
    }

    private static boolean isSamsungDevice(Context context)
    {
        // An exception from Pass initialisation counts as not Samsung and yields false.
        try {
            Spass mSpass = new Spass();
            mSpass.initialize(context);
            boolean isFeatureEnabled = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if(isFeatureEnabled) AkZ_Logs.d(TAG, "Samsung Supported device", context);
            return isFeatureEnabled;

        } catch (IllegalStateException ise) {
            if(AkZ_Logs.DEBUG) {
                AkZ_Logs.e(TAG, "Non-supported samsung device", context);
                ise.printStackTrace();
            }
        } catch (SsdkUnsupportedException e) {
            if(AkZ_Logs.DEBUG) {
                AkZ_Logs.e(TAG, "Non-supported samsung device", context);
                e.printStackTrace();
            }
        }
        return false;
    }

    public void initialise(Context context)
    {
        AkZ_Logs.i(TAG, "Fingerprint initialised");
        bool_FPAcancelled = false;

        // Initialise Fingerprint here
        OS_Type osType = getOSType(context);
        if (osType != null) {
            switch (osType)
            {
                case SAMSUNG:
                    samsungFingerPrintLocker.init(context);
                    break;
                case MARSHMALLOW:
                    // The platform helper gets its key and cipher ready before authentication
                    // starts.
                    fingerPrintHelper.generateKey();
                    fingerPrintHelper.generateCiperObject();
                    fingerPrintHelper.startAuth();
                    break;
                default:
                    break;
            }
        }
    }

    public void cancelAuth()
    {
        AkZ_Logs.i(TAG, "Fingerprint canceled");
        // Set before the type check, so even with no sensor a cancel marks the locker as cancelled
        // and the next startFPAuth calls initialise.
        bool_FPAcancelled = true;

        // cancel Fingerprint here
        OS_Type osType = getOSType(mContext);
        if (osType == null) {
            return;
        }
        switch (osType)
        {
            case SAMSUNG:
                samsungFingerPrintLocker.cancelAuth();
                break;
            case MARSHMALLOW:
                fingerPrintHelper.cancelAuth();
                break;
            default:
                break;
        }
    }

    public boolean isFPAcancelled() {
        // Read by the fragment to decide whether it needs to start again.
        return bool_FPAcancelled;
    }
}
