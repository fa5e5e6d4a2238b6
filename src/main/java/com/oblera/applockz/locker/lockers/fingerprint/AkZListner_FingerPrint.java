/*
 * Callbacks a fingerprint helper uses to report a success, a failure with a message, or an error
 * with a message.
 */
package com.oblera.applockz.locker.lockers.fingerprint;

public interface AkZListner_FingerPrint
{
    void onSuccess();
    void onFail(String errString);
    void onError(String errStr);
}
