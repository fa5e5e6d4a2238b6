/*
 * Manages the change-password settings row. The stored password lives in preferences under
 * "ORIGINAL_PASSOWRD", and "1234" is used when that key is missing. A tap on the row toggles an
 * inline card with three fields. Saving checks the present password against the stored one and the
 * new entry against its repeat, then writes the preference. Every save, whatever the outcome,
 * clears the fields and toggles the card.
 */
package com.oblera.applockz.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblera.applockz.R;
import com.oblera.applockz.databinding.AkzfragmentSettingsBinding;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;

public class AkZFragment_SettingsChangePassword extends Fragment implements View.OnClickListener{


    AkzfragmentSettingsBinding binding;
    private AkZ_Preferences prefs;
    private  static  final String CLASSNAME = "AkZFragment_SettingsChangePassword";


    public AkZFragment_SettingsChangePassword() {

    }

    public static AkZFragment_SettingsChangePassword newInstance() {
        return new AkZFragment_SettingsChangePassword();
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

    @Override
    public void onResume() {
        super.onResume();
        // The card starts hidden each time the fragment resumes, so the form opens only after a
        // tap on the row.
        binding.akzCardChangePassword.setVisibility(View.GONE);
    }

    private void init() {
        binding.akztvMainText.setText("Change Password");
        // This hint stays visible only while the stored value still equals the default. Once any
        // other password is saved, the hint is hidden.
        binding.akztvSub.setText("Currently password set to 1234");
        if (!(prefs.getString("ORIGINAL_PASSOWRD","1234").equals("1234")))
        {
            binding.akztvSub.setVisibility(View.GONE);
        }
        binding.akzll.setOnClickListener(this);
        // Both the row and the save button share one listener that switches on the view id.
        binding.akzbtnSavePassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int int_clickedViewId = v.getId();
        switch (int_clickedViewId) {
            case R.id.akzbtn_savePassword:
                savePassword();
                break;

            case R.id.akzll:
                displayChangePasswordView();
                break;

        }
    }

    private void savePassword() {
        String str_presentPassword = binding.akzetPresentPassword.getEditText().getText().toString();
        String str_newPassword = binding.akzetNewPassword.getEditText().getText().toString();
        String str_reenterPassword = binding.akzetReenterNewPassword.getEditText().getText().toString();
        // Reads the same key and default as init, so a first-time user must type 1234 as the
        // present password.
        String str_orginalPassword = prefs.getString("ORIGINAL_PASSOWRD", "1234");
        // Example: with nothing stored, present "1234", new "5678" and repeat "5678" store "5678".
        // A repeat of "5679" stores nothing.
        if (str_presentPassword.equals(str_orginalPassword)) {
            if (str_newPassword.equals(str_reenterPassword)) {
                // Any string that matches its repeat is accepted, including an empty one.
                prefs.add("ORIGINAL_PASSOWRD", str_newPassword);
                binding.akztvSub.setVisibility(View.GONE);
                AkZ_Logs.d(CLASSNAME, "Registered new password", getContext());
            }
            else
            {
                AkZ_Logs.d(CLASSNAME, "New and re-entered passwords doesn't match.", getContext());
            }
        }
        else
        {
            // Each failure case is only written to the log.
            AkZ_Logs.d(CLASSNAME, "Entered wrong password", getContext());
        }
        // Ending through the toggle clears all three fields and closes the card when it is open.
        displayChangePasswordView();
    }

    /**
     * Fields are cleared before every toggle, so old input never shows when the card reopens.
     */
    private void displayChangePasswordView() {
        binding.akzetPresentPassword.getEditText().setText("");
        binding.akzetReenterNewPassword.getEditText().setText("");
        binding.akzetNewPassword.getEditText().setText("");

        switch (binding.akzCardChangePassword.getVisibility())
        {
            case View.VISIBLE:
                binding.akzCardChangePassword.setVisibility(View.GONE);
                break;
            // INVISIBLE and GONE are treated alike, so any hidden card becomes visible.
            case View.INVISIBLE:
            case View.GONE:
                binding.akzCardChangePassword.setVisibility(View.VISIBLE);
        }

    }
}
