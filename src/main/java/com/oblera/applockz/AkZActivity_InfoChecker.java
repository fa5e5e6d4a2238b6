/*
 * Keeps the user on this screen until the accessibility check from AkZ_Locker passes, then opens
 * AkZActivity_Main. Each onResume stores that check in isAccessibilityEnabled, shows either the
 * tick image or the enable row, and calls goToNextPage. goToNextPage reads the same field and
 * forwards only when it is true. Because the check repeats on every resume, coming back from the
 * system accessibility settings opened by the button runs it again.
 */
package com.oblera.applockz;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.oblera.applockz.databinding.ActivityInfoCheckerBinding;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.locker.MyDeviceAdminReceiver;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;

public class AkZActivity_InfoChecker extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_ENABLE_ADMIN = 343;
    ActivityInfoCheckerBinding binding;
    // Accessbility
    private boolean isAccessibilityEnabled;
    private static final String CLASSNAME = AkZActivity_InfoChecker.class.getSimpleName();
    private AkZ_Preferences prefs;
    private ComponentName mComponentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_info_checker);
        prefs = new AkZ_Preferences(this);
    }

    /**
     * Verify if the Admin Permission Authorized.
     *
     * @return boolean
     */
    private boolean isAdminRegistered() {
        // Besides returning whether MyDeviceAdminReceiver is an active device admin, this stores
        // the component in mComponentName.
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(this, MyDeviceAdminReceiver.class);
        return mDPM.isAdminActive(mComponentName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is written here before goToNextPage reads it, so goToNextPage must stay after
        // this line.
        isAccessibilityEnabled = new AkZ_Locker(this).isAccessibilityEnabled();
        if (isAccessibilityEnabled) {
            // INVISIBLE, rather than GONE, keeps each view's space, so the layout does not shift
            // when the state flips.
            binding.llAccessibility.setVisibility(View.INVISIBLE);
            binding.imageViewAccessibility.setVisibility(View.VISIBLE);
        } else {
            binding.imageViewAccessibility.setVisibility(View.INVISIBLE);
            binding.llAccessibility.setVisibility(View.VISIBLE);
            // The button listener is set only while the enable row is visible. Setting it again on
            // a later resume just replaces the same listener.
            binding.btnAccessibilty.setOnClickListener(this);
        }
        goToNextPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAccessibilty:
                // Launch accessiblity settings activity for enabling Accessibility
                Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                i.putExtra("LAUNCH_APP", "YES_LAUNCH_APP");
                startActivity(i);
                break;
        }
    }

    private void goToNextPage() {
        // The preference is read for this log line only when DEBUG is true.
        if (AkZ_Logs.DEBUG) {
            AkZ_Logs.d(CLASSNAME, "FLAG_USER_SKIPPED_ADMIN_PERMISSION - " + prefs.getBoolean("FLAG_USER_SKIPPED_ADMIN_PERMISSION"));
        }
        if (isAccessibilityEnabled) {
            Intent i = new Intent(this, AkZActivity_Main.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
