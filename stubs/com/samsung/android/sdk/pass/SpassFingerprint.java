/*
 * Stand-in for the Samsung Pass SDK (a device SDK no registry here serves). The device has one
 * sensor, the platform FingerprintManager: an identify is one platform authentication, ended by its
 * first outcome, which reaches IdentifyListener.onFinished as an identify status.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class SpassFingerprint {
    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_TIMEOUT = 4;
    public static final int STATUS_SENSOR_ERROR = 7;
    public static final int STATUS_USER_CANCELLED = 8;
    public static final int STATUS_BUTTON_PRESSED = 9;
    public static final int STATUS_QUALITY_FAILED = 12;
    public static final int STATUS_USER_CANCELLED_BY_TOUCH_OUTSIDE = 13;
    /**
     * This stub keeps STATUS_AUTHENTIFICATION_FAILED private, so callers cannot compare
     * onFinished's status with it by name, although they still receive 16 when the platform
     * reports a failed match. The Samsung Pass SDK makes this constant public, and apps usually
     * check it to tell a wrong finger from other outcomes.
     */
    private static final int STATUS_AUTHENTIFICATION_FAILED = 16;
    public static final int STATUS_OPERATION_DENIED = 51;
    public static final int STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS = 100;

    // The sensor is the device's, so at most one identify runs, whichever instance started it.
    private static CancellationSignal runningIdentify;
    private static int identifiedIndex = -1;
    private static String guideForPoorQuality;

    private final FingerprintManager fingerprintManager;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean hasRegisteredFinger() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    public void startIdentify(final IdentifyListener listener) {
        if (runningIdentify != null) {
            throw new SpassInvalidStateException("Identify request is already running.");
        }
        final CancellationSignal signal = new CancellationSignal();
        runningIdentify = signal;
        identifiedIndex = -1;
        fingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The platform does not say which enrolled finger matched: the first is reported.
                identifiedIndex = 0;
                finish(signal, listener, STATUS_AUTHENTIFICATION_SUCCESS);
            }

            @Override
            public void onAuthenticationFailed() {
                finish(signal, listener, STATUS_AUTHENTIFICATION_FAILED);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                guideForPoorQuality = helpString.toString();
                finish(signal, listener, STATUS_QUALITY_FAILED);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                switch (errorCode) {
                    case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                        finish(signal, listener, STATUS_TIMEOUT);
                        break;
                    case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                        finish(signal, listener, STATUS_USER_CANCELLED);
                        break;
                    case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                        finish(signal, listener, STATUS_OPERATION_DENIED);
                        break;
                    default:
                        finish(signal, listener, STATUS_SENSOR_ERROR);
                }
            }
        }, null);
        listener.onReady();
        listener.onStarted();
    }

    /**
     * Ends the identify behind signal and reports it; a cancelled identify reports nothing.
     */
    private static void finish(CancellationSignal signal, IdentifyListener listener, int eventStatus) {
        if (runningIdentify != signal) {
            return;
        }
        runningIdentify = null;
        signal.cancel();
        listener.onFinished(eventStatus);
        listener.onCompleted();
    }

    public void cancelIdentify() {
        if (runningIdentify == null) {
            throw new IllegalStateException("No identify request is running.");
        }
        CancellationSignal signal = runningIdentify;
        runningIdentify = null;
        signal.cancel();
    }

    public int getIdentifiedFingerprintIndex() {
        if (identifiedIndex < 0) {
            throw new IllegalStateException("No fingerprint was identified.");
        }
        return identifiedIndex;
    }

    public String getGuideForPoorQuality() {
        return guideForPoorQuality;
    }
}
