/*
 * Runs Samsung Pass fingerprint identification and reports results to an AkZListner_FingerPrint.
 * init makes a new SpassFingerprint and starts identify with this object as listener. onFinished
 * maps the finished status: a fingerprint success calls onSuccess, a password success reports
 * nothing, and each other status calls onError. Every status except a fingerprint success starts
 * identify again through reinit, so identification loops until cancelAuth clears
 * needRetryIdentify.
 */
package com.oblera.applockz.locker.lockers.fingerprint;

import android.content.Context;

import com.oblera.applockz.utils.AkZ_Logs;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

/* ============================================= Samsung ======================================= */

public class AkZHelper_SamsungFingerPrintLocker implements SpassFingerprint.IdentifyListener
{
    private static final String CLASSNAME = "AkZHelper_SamsungFingerPrintLocker";
    /**
     * Receives every result; set once in the constructor.
     */
    private AkZListner_FingerPrint lockerListner;

    /**
     * Replaced by each init, so cancelAuth and onFinished act on the latest identify.
     */
    private SpassFingerprint mSpassFingerprint;
    /**
     * Set by init and cleared by cancelAuth; reinit restarts only while it is true.
     */
    private boolean needRetryIdentify = false;
    /**
     * Used by onFinished for restarts, since the listener callback brings no context.
     */
    private Context mContext;

    // Initialise
    public AkZHelper_SamsungFingerPrintLocker(AkZListner_FingerPrint listner_fingerPrint, Context context)
    {
        lockerListner = listner_fingerPrint;
        mContext = context;
    }

    /**
     * Used only for the log line in onFinished; any status not listed is named as a failure.
     */
    private static String getEventStatusName(int eventStatus) {
        switch (eventStatus) {
            case SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS:
                return "STATUS_AUTHENTIFICATION_SUCCESS";
            case SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS:
                return "STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS";
            case SpassFingerprint.STATUS_TIMEOUT:
                return "STATUS_TIMEOUT";
            case SpassFingerprint.STATUS_SENSOR_ERROR:
                return "STATUS_SENSOR_ERROR";
            case SpassFingerprint.STATUS_USER_CANCELLED:
                return "STATUS_USER_CANCELLED";
            case SpassFingerprint.STATUS_QUALITY_FAILED:
                return "STATUS_QUALITY_FAILED";
            case SpassFingerprint.STATUS_USER_CANCELLED_BY_TOUCH_OUTSIDE:
                return "STATUS_USER_CANCELLED_BY_TOUCH_OUTSIDE";
            case SpassFingerprint.STATUS_BUTTON_PRESSED:
                return "STATUS_BUTTON_PRESSED";
            case SpassFingerprint.STATUS_OPERATION_DENIED:
                return "STATUS_OPERATION_DENIED";
            default:
                return "STATUS_AUTHENTIFICATION_FAILED";
        }
    }



    public void init(Context context)
    {
        // Set before starting so that the end of this identify may restart it.
        needRetryIdentify = true;
        try {
            mSpassFingerprint = new SpassFingerprint(context);
            mSpassFingerprint.startIdentify(this);

        } catch (SpassInvalidStateException ise) {
            // This exception is reported as onFail with a wait message and starts no retry.
            lockerListner.onFail("Too many wrong attempts,\n try after some time");
            ise.printStackTrace();
        } catch (IllegalStateException e) {
            // Other state errors are only printed, and the listener hears nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onFinished(int eventStatus)
    {
        AkZ_Logs.d(CLASSNAME, "identify finished : reason =" + getEventStatusName(eventStatus));
        // Stays 0 when the index cannot be read; it is only logged.
        int FingerprintIndex = 0;
        try {
            FingerprintIndex = mSpassFingerprint.getIdentifiedFingerprintIndex();
        } catch (IllegalStateException ise) {
            AkZ_Logs.d(CLASSNAME, ise.getMessage());
        }
        // Only a fingerprint success unlocks. A password success restarts identify instead of
        // unlocking.
        if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS) {
            AkZ_Logs.d(CLASSNAME, "onFinished() : Identify authentification Success with FingerprintIndex : " + FingerprintIndex);
            lockerListner.onSuccess();
        } else if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
            AkZ_Logs.d(CLASSNAME, "onFinished() : Password authentification Success");

            // Restarts use the context from the constructor, not the one last passed to init.
            reinit(mContext);

        } else if (eventStatus == SpassFingerprint.STATUS_OPERATION_DENIED) {
            lockerListner.onError("Authentification is blocked because of fingerprint service internally.");
            AkZ_Logs.d(CLASSNAME, "onFinished() : Authentification is blocked because of fingerprint service internally.");

            reinit(mContext);

        } else if (eventStatus == SpassFingerprint.STATUS_USER_CANCELLED) {
            lockerListner.onError("Authentification failed, try again.");
            AkZ_Logs.d(CLASSNAME, "onFinished() : User cancel this identify.");

            // REGISTER AGAIN AND RETRY
            reinit(mContext);

        } else if (eventStatus == SpassFingerprint.STATUS_TIMEOUT) {
            lockerListner.onError("Authentification time out, try after some time.");
            AkZ_Logs.d(CLASSNAME, "onFinished() : The time for identify is finished.");

            // REGISTER AGAIN AND RETRY
            reinit(mContext);

        } else if (eventStatus == SpassFingerprint.STATUS_QUALITY_FAILED) {
            lockerListner.onError("Authentification failed, try again.");
            AkZ_Logs.d(CLASSNAME, "onFinished() : Authentification Fail for identify.");
            mSpassFingerprint.getGuideForPoorQuality();
            reinit(mContext);

        } else {
            lockerListner.onError("Authentification failed, try again.");
            AkZ_Logs.d(CLASSNAME, "onFinished() : Authentification Fail for identify");
            reinit(mContext);
        }
    }

    /**
     * The old identify is cancelled before init creates a new SpassFingerprint and starts another.
     * After a cancelAuth from outside, the status that the cancel reports starts none.
     */
    private void reinit(Context context) {
        if (!needRetryIdentify) {
            return;
        }
        // cancelAuth clears the flag and init sets it again, so after a restart the flag is true
        // and the loop goes on.
        cancelAuth();
        init(context);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onCompleted() {
    }

    public void cancelAuth()
    {
        // Any IllegalStateException from the cancel is printed and swallowed, so the flag stays
        // cleared either way.
        needRetryIdentify = false;
        try {
            mSpassFingerprint.cancelIdentify();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
    }
}
