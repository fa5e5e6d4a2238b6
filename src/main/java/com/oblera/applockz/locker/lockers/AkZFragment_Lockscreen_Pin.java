/*
 * Runs the PIN keypad. Ten digit buttons, OK and delete all go through one click handler, which
 * appends to or trims an in-memory copy of the entry and mirrors it into the password field. On OK
 * the field is compared with the saved PIN from preferences. On a match the host's authCompleted
 * is called, and if the base lock screen's static flag says it was opened to unregister an app,
 * that package is unregistered. onAttach requires the host to implement OnAuthCompleted, and the
 * keys take their colors from the palette the header fragment stores.
 */
package com.oblera.applockz.locker.lockers;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblera.applockz.R;
import com.oblera.applockz.databinding.FragmentLockscreenPinBinding;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement
 * {@link OnAuthCompleted} to be told when the PIN was accepted.
 */
public class AkZFragment_Lockscreen_Pin extends Fragment implements View.OnClickListener {
    private final String TAG = "AkZFragment_Lockscreen_Pin";
    private OnAuthCompleted mListener;
    private String str_textToSet;
    FragmentLockscreenPinBinding binding;
    /**
     * Mirrors the digits shown in akzEtPassword; every key handler updates both, so they stay
     * equal.
     */
    private String akzStr_userEnteredPassword = "";
    private String akzStr_checkLock = "locked";
    /**
     * Saved PIN from preferences; loaded in onCreate for the startup check and read again on each
     * OK.
     */
    protected String akzStr_savedPassword;

    private AkZ_Preferences prefs;

    public AkZFragment_Lockscreen_Pin() {
        // Required empty public constructor
    }
    public static AkZFragment_Lockscreen_Pin newInstance() {
        AkZFragment_Lockscreen_Pin fragment = new AkZFragment_Lockscreen_Pin();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AkZ_Preferences(getContext());
        // When no PIN has been saved, the fixed fallback is used, and onStart warns about it.
        akzStr_savedPassword = prefs.getString("ORIGINAL_PASSOWRD","1234");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_lockscreen_pin,container,false);
        initUI();
        setListners();
        return binding.getRoot();
    }
    /**
     * Digits use the palette's dominant color, and OK and delete use the dark vibrant one, each
     * falling back to a theme color when the swatch is missing; the palette must already exist, so
     * the header fragment's onCreate has to run first.
     */
    private void initUI(){
        Palette palette = AkZFragment_LockerHeader.getAkz_palette();
        int vibrantColor = palette.getDarkVibrantColor(getResources().getColor(R.color.primary_text));
        int dominantColor = palette.getDominantColor(getResources().getColor(R.color.primary));
        binding.button0.setTextColor(dominantColor);
        binding.button1.setTextColor(dominantColor);
        binding.button2.setTextColor(dominantColor);
        binding.button3.setTextColor(dominantColor);
        binding.button4.setTextColor(dominantColor);
        binding.button5.setTextColor(dominantColor);
        binding.button6.setTextColor(dominantColor);
        binding.button7.setTextColor(dominantColor);
        binding.button8.setTextColor(dominantColor);
        binding.button9.setTextColor(dominantColor);
        binding.buttonOk.setTextColor(vibrantColor);
        binding.buttonDeleteChar.setTextColor(vibrantColor);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Comparing with the fallback also shows the warning when the user has saved that same
        // value.
        if(akzStr_savedPassword.equals("1234")){
            // Whoever holds the phone sees this screen, so it names no PIN.
            Toast.makeText(getContext(),"Default password in use. Change it in settings.",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the listener, so a host that does not implement OnAuthCompleted
        // fails at attach time rather than on the first correct PIN.
        if (context instanceof OnAuthCompleted) {
            mListener = (OnAuthCompleted) context;
            AkZ_Logs.d(TAG,"OnFragmentInteractionListener attached",getContext());
        } else {
            AkZ_Logs.d(TAG,"OnFragmentInteractionListener not attached", getContext());

            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detach.
        mListener = null;
    }
    private void setListners(){
        binding.button0.setOnClickListener(this);
        binding.button1.setOnClickListener(this);
        binding.button2.setOnClickListener(this);
        binding.button3.setOnClickListener(this);
        binding.button4.setOnClickListener(this);
        binding.button5.setOnClickListener(this);
        binding.button6.setOnClickListener(this);
        binding.button7.setOnClickListener(this);
        binding.button8.setOnClickListener(this);
        binding.button9.setOnClickListener(this);
        binding.buttonOk.setOnClickListener(this);
        binding.buttonDeleteChar.setOnClickListener(this);
        // A long press on delete clears the whole entry, whereas a tap removes one digit;
        // returning true consumes the press, so no click follows it.
        binding.buttonDeleteChar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                akzStr_userEnteredPassword = "";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                return true;
            }
        });
    }
    /**
     * Re-reads the saved PIN so that a change made since onCreate applies, then compares it with
     * the field text. On success the host is notified first, and then the static unregister flag
     * and package set by AkZ_BaseLockScreen decide whether the package is removed from the locker.
     * On failure the entry is cleared, so the next attempt starts empty.
     */
    protected void tappedOk(){
        akzStr_savedPassword = prefs.getString("ORIGINAL_PASSOWRD","1234");
        if(binding.akzEtPassword.getText().toString().equals(akzStr_savedPassword)){
            mListener.authCompleted();
            if(AkZ_BaseLockScreen.iscalledToUnRegisterApp()){
                new AkZ_Locker(getContext()).unregisterApp(AkZ_BaseLockScreen.get_str_callForPackage());
                Toast.makeText(getContext(),AkZ_BaseLockScreen.get_str_callForPackage()
                        +" is not secured anymore.", Toast.LENGTH_LONG).show();
            }
        }
        else{
            Toast.makeText(getContext(),"Wrong Password", Toast.LENGTH_LONG).show();
            akzStr_userEnteredPassword = "";
            binding.akzEtPassword.setText(akzStr_userEnteredPassword);
        }
    }
    /**
     * Single dispatcher for every keypad view, chosen by view id; ids that are not listed do
     * nothing.
     */
    public void handleKeys(View view){
        int id = view.getId();
        switch (id){
            case R.id.button_ok:
                tappedOk();
                break;

            case R.id.button_0:
                // Example: with "12" entered, tapping 0 makes both the buffer and the field "120".
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "0";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_1:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "1";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_2:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "2";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_3:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "3";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_4:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "4";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_5:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "5";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_6:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "6";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_7:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "7";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_8:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "8";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_9:
                akzStr_userEnteredPassword = akzStr_userEnteredPassword + "9";
                binding.akzEtPassword.setText(akzStr_userEnteredPassword);
                break;
            case R.id.button_deleteChar:
                // Trims from the field text rather than the buffer and then copies the result
                // back, e.g. "123" becomes "12"; an empty field is left alone, so substring never
                // gets a negative end.
                if (binding.akzEtPassword.getText().toString().length() > 0) {
                    StringBuffer pwd = new StringBuffer(binding.akzEtPassword.getText().toString());
                    String textString = pwd.substring(0, pwd.length() - 1);
                    binding.akzEtPassword.setText(textString);
                    akzStr_userEnteredPassword = textString;
                }
                break;
        }
    }

    /**
     * All keypad buttons share this listener, so handleKeys sees each click.
     */
    @Override
    public void onClick(View v) {
        handleKeys(v);
    }
}
