/*
 * Offers an uninstall row that removes this app's device-admin status and then opens the system
 * uninstall screen for its own package. A tap shows a dialog whose OK button runs the removal and
 * uninstall steps in that order. Dismissing the dialog does nothing.
 */
package com.oblera.applockz.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblera.applockz.R;
import com.oblera.applockz.databinding.AkzfragmentSettingsBinding;
import com.oblera.applockz.locker.MyDeviceAdminReceiver;
import com.oblera.applockz.utils.AkZ_Preferences;

public class AkZFragment_SettingsUninstall extends Fragment implements View.OnClickListener {


    AkzfragmentSettingsBinding binding;
    private AkZ_Preferences prefs;
    /**
     * Unlike the sibling fragments, this name is an instance field and is not read anywhere in the
     * class.
     */
    private final String CLASSNAME = "AkZFragment_SettingsUninstall";


    public AkZFragment_SettingsUninstall() {

    }

    public static AkZFragment_SettingsUninstall newInstance() {
        return new AkZFragment_SettingsUninstall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AkZ_Preferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.akzfragment_settings, container, false);
        View view = binding.getRoot();
        init();
        return view;

    }

    private void init() {

        binding.akztvMainText.setText("Uninstall");
        // The row is the only clickable view, and onClick dispatches on its id.
        binding.akzll.setOnClickListener(this);
        binding.akztvSub.setText("Uninstall Application");

    }

    @Override
    public void onClick(View v) {
        int int_clickedViewId = v.getId();
        switch (int_clickedViewId) {
            case R.id.akzll:
                uninstallPrompt();
                break;

        }
    }

    /**
     * The dialog has only a positive button and can be cancelled, so back or an outside tap skips
     * the uninstall.
     */
    public void uninstallPrompt() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selfUninstall();
            }
        };
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getContext());
        mAlertDialog.setTitle("Uninstall");
        mAlertDialog.setMessage("This is just a Beta application, please come later for improved version");
        mAlertDialog.setPositiveButton("Ok", listener);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
    }

    /**
     * An active device admin cannot be uninstalled, so admin rights are dropped before the
     * uninstall screen is opened.
     */
    private void selfUninstall() {
        DevicePolicyManager mDPM = (DevicePolicyManager) getActivity().getSystemService(getContext().DEVICE_POLICY_SERVICE);
        ComponentName mComponentName = new ComponentName(getContext(), MyDeviceAdminReceiver.class);
        // The admin is removed even if the user then declines on the system uninstall screen.
        mDPM.removeActiveAdmin(mComponentName);
        // The "package:" URI names this app, so ACTION_DELETE opens the system confirmation for
        // uninstalling it.
        Uri packageURI = Uri.parse("package:"+getContext().getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivity(uninstallIntent);
    }
}
