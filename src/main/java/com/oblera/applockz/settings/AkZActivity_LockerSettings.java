/*
 * Hosts the locker settings screen. It inflates a data-bound layout and stacks four setting
 * fragments into one container: change password, time interval, admin permission and uninstall.
 * Each fragment inflates the same settings row layout and fills in its own texts and click
 * handling.
 */
package com.oblera.applockz.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.oblera.applockz.R;
import com.oblera.applockz.databinding.ActivityLockerSettingsBinding;
import com.oblera.applockz.utils.AkZ_Preferences;

public class AkZActivity_LockerSettings extends AppCompatActivity {
    private AkZ_Preferences prefs;
    ActivityLockerSettingsBinding binding;
    private static final String CLASSNAME = "AkZActivity_LockerSettings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_locker_settings);
        intialiser();
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            attachFragments();
        }
    }

    /**
     * All four fragments go into the same container in a single transaction, added in this order.
     */
    private void attachFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.akzll_topLayout, AkZFragment_SettingsChangePassword.newInstance());
        ft.add(R.id.akzll_topLayout, AkZFragment_SettingsTimeLapse.newInstance());
        ft.add(R.id.akzll_topLayout, AkZFragment_SettingsAdminPermission.newInstance());
        ft.add(R.id.akzll_topLayout, AkZFragment_SettingsUninstall.newInstance());
        // Unlike commit, this does not throw if the activity state was already saved; in that case
        // the transaction may be lost.
        ft.commitAllowingStateLoss();
    }

    private void intialiser() {
        // The preferences object is built here, but nothing in this class reads it.
        prefs = new AkZ_Preferences(getBaseContext());

    }

}
