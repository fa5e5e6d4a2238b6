/*
 * Lets the user grant or revoke device-admin rights for MyDeviceAdminReceiver from a settings row.
 * The row's texts are set from DevicePolicyManager.isAdminActive when the view is built. A tap
 * either shows a disclosure dialog leading to the system add-admin screen, or shows a confirmation
 * dialog that removes the admin. The system screen's result comes back through onActivityResult
 * under a private request code, and only a granted result updates the heading.
 */
package com.oblera.applockz.settings;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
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

public class AkZFragment_SettingsAdminPermission extends Fragment implements View.OnClickListener {


    /**
     * Binds the settings row layout that all settings fragments share, including a change-password
     * card that this fragment keeps hidden.
     */
    AkzfragmentSettingsBinding binding;
    private AkZ_Preferences prefs;
    private static final String CLASSNAME = "AkZFragment_SettingsAdminPermission";

    private ComponentName mComponentName;
    private DevicePolicyManager mDPM;
    /**
     * Ties the add-admin request started in the dialog listener to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_ENABLE_ADMIN = 876;

    public AkZFragment_SettingsAdminPermission() {

    }

    public static AkZFragment_SettingsAdminPermission newInstance() {
        return new AkZFragment_SettingsAdminPermission();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AkZ_Preferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init runs on every view creation, so the texts reflect the admin state each time the
        // view is rebuilt.
        binding = DataBindingUtil.inflate(inflater, R.layout.akzfragment_settings, container, false);
        View view = binding.getRoot();
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.akztvSub.setVisibility(View.VISIBLE);
        // The shared layout carries the password card, which is meaningless here, so it is hidden
        // each time the fragment resumes.
        binding.akzCardChangePassword.setVisibility(View.GONE);
    }

    private void init() {
        // The manager and component are kept in fields, so later taps reuse them.
        mDPM = (DevicePolicyManager) getContext().getSystemService(getContext().DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(getContext(), MyDeviceAdminReceiver.class);
        // The two branches differ in both heading and subtext. Only one of them is chosen, at view
        // creation, so later changes are written directly by the callbacks.
        if (mDPM.isAdminActive(mComponentName)) {
            binding.akztvMainText.setText("Admin Permission Granted");
            binding.akztvSub.setText("For protecting locker from being uninstalled, grant admin permission.");
        } else {
            binding.akztvMainText.setText("Grant Admin Permission");
            binding.akztvSub.setText("For protecting locker from being uninstalled, this permission is required.");
        }
        // Only the row itself is clickable; onClick dispatches on the view id.
        binding.akzll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int int_clickedViewId = v.getId();
        switch (int_clickedViewId) {
            case R.id.akzll:
                askAdminPermission();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request leaves the texts unchanged, and the subtext is not
        // refreshed even on success.
        if (requestCode == REQUEST_CODE_ENABLE_ADMIN && resultCode == Activity.RESULT_OK) {
            binding.akztvMainText.setText("Admin Permission Granted");
        }
    }

    private void askAdminPermission() {
        // A tap toggles the state: if admin is already active it leads to removal, otherwise to
        // the grant flow.
        if (mDPM.isAdminActive(mComponentName)) {
            removeAdmin();
        } else {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            getString(R.string.admin_permission_reason));
                    // The system screen shows the explanation extra, and its answer arrives in
                    // onActivityResult under REQUEST_CODE_ENABLE_ADMIN.
                    startActivityForResult(intent, REQUEST_CODE_ENABLE_ADMIN);
                }
            };
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getContext());
            mAlertDialog.setTitle("Disclosure");
            mAlertDialog.setMessage(R.string.admin_permission_reason);
            mAlertDialog.setPositiveButton("OK", listener);
            // Cancel has no listener, so it only closes the dialog.
            mAlertDialog.setNegativeButton("Cancel", null);
            mAlertDialog.setCancelable(true);
            mAlertDialog.show();
        }
    }

    /**
     * Shows a confirmation dialog; only the positive button removes the admin.
     */
    private void removeAdmin() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds a local manager and component that shadow the fields with equal values.
                DevicePolicyManager mDPM = (DevicePolicyManager) getActivity().getSystemService(getContext().DEVICE_POLICY_SERVICE);
                ComponentName mComponentName = new ComponentName(getContext(), MyDeviceAdminReceiver.class);
                mDPM.removeActiveAdmin(mComponentName);
                // The texts are changed right after the remove call, without checking
                // isAdminActive again.
                binding.akztvMainText.setText("Removed Admin Permission");
                binding.akztvSub.setText("This permission is required for protecting locker from being uninstalled.");

            }
        };
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getContext());
        mAlertDialog.setTitle("Remove Admin");
        mAlertDialog.setMessage("If you remove admin permission, app locked can be easily uninstalled. " +
                "Are you sure ?");
        mAlertDialog.setPositiveButton("Am Sure", listener);
        mAlertDialog.setNegativeButton("Keep as Admin", null);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
    }

}
