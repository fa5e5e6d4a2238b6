/*
 * Runs a fingerprint check through the platform FingerprintManager and passes each outcome to the
 * listener given at construction. The methods depend on each other in order. generateKey loads the
 * key store and makes an AES/CBC/PKCS7 key under KEY_NAME. generateCiperObject builds an
 * encrypting Cipher from that key, startAuth wraps the Cipher in a CryptoObject when one exists,
 * and cancelAuth stops the latest request.
 */
package com.oblera.applockz.locker.lockers.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.oblera.applockz.utils.AkZ_Logs;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/* ============================================= Marshmallow ======================================= */

/**
 * Platform FingerprintManager back end. A key in the Android key store backs the Cipher of the
 * CryptoObject; when no key can be made, authentication still runs without a CryptoObject.
 */
@TargetApi(Build.VERSION_CODES.M)
public class AkZHelper_MarshmellowFingerPrintLocker extends FingerprintManager.AuthenticationCallback
{
    private static final String CLASSNAME = "AkZHelper_MarshmellowFingerPrintLocker";
    private static final String KEY_NAME = "AkZ_FingerPrintKey";
    private static final String KEY_STORE = "AndroidKeyStore";

    private Context mContext;
    private AkZListner_FingerPrint lockerListner;
    /**
     * Null before generateKey runs and after it fails; generateCiperObject then returns without a
     * cipher.
     */
    private KeyStore keyStore;
    private Cipher cipher;
    private CancellationSignal cancellationSignal;

    // Initialise
    public AkZHelper_MarshmellowFingerPrintLocker(Context context, AkZListner_FingerPrint listner_fingerPrint)
    {
        mContext = context;
        lockerListner = listner_fingerPrint;
    }

    public void generateKey()
    {
        try {
            keyStore = KeyStore.getInstance(KEY_STORE);
            // The Android key store must be loaded, here with no parameter, before keys are made
            // or read.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            // The key is made for encrypt and decrypt with CBC and PKCS7 padding, and
            // setUserAuthenticationRequired ties each use of it to a user authentication, which
            // the CryptoObject passed to authenticate supplies.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (GeneralSecurityException | IOException e) {
            AkZ_Logs.e(CLASSNAME, "No key generated : " + e);
            keyStore = null;
        }
    }

    public void generateCiperObject()
    {
        // Reset first so that a failed or skipped build never leaves an older Cipher in place.
        cipher = null;
        if (keyStore == null) {
            return;
        }
        try {
            Cipher keyCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The key store takes no password, so null is passed; the cast expects KEY_NAME to
            // hold the AES secret key.
            keyCipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_NAME, null));
            cipher = keyCipher;
        } catch (GeneralSecurityException e) {
            AkZ_Logs.e(CLASSNAME, "No cipher : " + e);
        }
    }

    public void startAuth()
    {
        FingerprintManager fingerprintManager = (FingerprintManager) mContext.getSystemService(Activity.FINGERPRINT_SERVICE);
        FingerprintManager.CryptoObject cryptoObject = null;
        if (cipher != null) {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }
        // A new signal on each call; cancelAuth only reaches the one from the latest startAuth.
        cancellationSignal = new CancellationSignal();
        // With flags 0 and a null handler, the callbacks below arrive on the main thread's looper.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void cancelAuth()
    {
        // Null until startAuth has run, so calling cancelAuth first does nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        lockerListner.onSuccess();
    }

    @Override
    public void onAuthenticationFailed()
    {
        // Called for a read that did not match; the fixed text goes to onFail and the request
        // stays active.
        lockerListner.onFail("Fingerprint not recognised.");
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString)
    {
        // Errors end the request and the platform's message goes to onError; help hints go to
        // onFail below instead.
        lockerListner.onError(errString.toString());
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString)
    {
        lockerListner.onFail(helpString.toString());
    }
}
