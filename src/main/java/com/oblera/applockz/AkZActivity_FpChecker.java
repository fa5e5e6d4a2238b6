/*
 * Shows a fingerprint support check once, then moves on to AkZActivity_InfoChecker. onResume reads
 * the FLAG_IS_FP_CHECKER_SHOWED preference and forwards at once when the flag is set. Otherwise it
 * saves the flag first and runs checkIsFingerprintSupported. That check forwards when fingerprint
 * is supported, or else leaves this screen open with a status message.
 */
package com.oblera.applockz;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.oblera.applockz.databinding.ActivityFpCheckerBinding;
import com.oblera.applockz.locker.lockers.fingerprint.AkZ_FingerPrintLocker;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;

// Fingerprint Checker

public class AkZActivity_FpChecker extends AppCompatActivity {
    /**
     * Assigned in onCreate. checkIsFingerprintSupported writes to binding.tvStatus, so it relies
     * on onCreate having run, which the lifecycle ensures before onResume.
     */
    ActivityFpCheckerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fp_checker);
    }
    private void goToNextPage()
    {

        final Intent i = new Intent(this, AkZActivity_InfoChecker.class);
        // After starting the next screen, finish() removes this checker, so pressing back from the
        // next screen does not return here.
        i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
       startActivity(i);
    finish();
    }

    private void checkIsFingerprintSupported()
    {
        final String TAG="checkIsFingerprintSupported()";
        AkZ_Logs.d(AkZActivity_FpChecker.class.getSimpleName(), TAG, this);
        boolean isFpSupported= AkZ_FingerPrintLocker.hasFingerPrintSupport(this);
        if( isFpSupported ){
            //finish and start next activity
            goToNextPage();
        }else{
          //  tell the user that the fingerprint locker is unavailable
            binding.tvStatus.setText("Sorry Fingerprint locker is  not supported in your phone.\nYou can use other lockers.");
        }
    }

    public void onClickUseApp(View v){
        // Unlike goToNextPage, this sets no flags and does not finish, so pressing back returns to
        // this screen.
        startActivity(new Intent(this,AkZActivity_InfoChecker.class));
    }
    public void onClickQuit(View v){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AkZ_Logs.d(AkZActivity_FpChecker.class.getSimpleName(), "onResume", this);
        // The flag is saved before the check runs, so the unsupported message shows only on the
        // first resume. Every later resume forwards, even on a phone without fingerprint support.
        if(new AkZ_Preferences(this).getBoolean("FLAG_IS_FP_CHECKER_SHOWED")){
            goToNextPage();
        }else{
             new AkZ_Preferences(this).add("FLAG_IS_FP_CHECKER_SHOWED",true);
            checkIsFingerprintSupported();
        }
    }
}
