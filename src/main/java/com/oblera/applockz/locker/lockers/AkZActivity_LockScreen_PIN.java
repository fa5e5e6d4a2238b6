/*
 * Shows the PIN lock screen: the base class reads the intent into shared state, then the header
 * and keypad fragments are placed into their containers, and when the keypad reports a matching
 * PIN the screen records the unlock and finishes.
 */
package com.oblera.applockz.locker.lockers;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.oblera.applockz.R;

public class AkZActivity_LockScreen_PIN extends AkZ_BaseLockScreen implements OnAuthCompleted{
	private static final String CLASS_NAME = "AkZActivity_LockScreen_PIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(CLASS_NAME, "onCreate");
        setContentView(R.layout.akz_activity_lock_screen_pin);
        attachHeader(R.id.akzll_lockerHeader);
        // The keypad's initUI reads the palette that the header's onCreate stores, so the header
        // transaction is committed first.
        attachLock();
    }
    private void attachLock(){
        AkZFragment_Lockscreen_Pin fragment = AkZFragment_Lockscreen_Pin.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.akzll_locker,fragment);
        transaction.commitAllowingStateLoss();
    }
    @Override
    public void authCompleted() {
        closeLockScreen();
    }
}
