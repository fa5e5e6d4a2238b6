/*
 * Fingerprint page that owns one AkZ_FingerPrintLocker, acts as its result listener and turns
 * results into status text and lock animations. Sensing starts in onResume and whenever the host
 * calls startFPAuth, and stops in onPause and in stopFPAuth. The locker is created on the first
 * start and restarted only after a cancel. On success the page unregisters the package from its
 * arguments when asked to, or else shows the unlocking text; it then plays the success animation
 * and tells the host through OnAuthCompleted when the animation ends. The host context must
 * implement OnAuthCompleted or attaching fails.
 */
package com.oblera.applockz.locker.lockers.fingerprint;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblera.applockz.R;
import com.oblera.applockz.databinding.FragmentLockScreenFingerprintBinding;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.locker.lockers.OnAuthCompleted;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_VectorAnimation;


public class AkZFragment_LockScreen_Fingerprint extends Fragment implements View.OnLongClickListener, AkZListner_FingerPrint
{

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static String ARG_isCalledToUnRegister = "ARG_isCalledToUnRegister";
    private static String ARG_packageToUnregister = "ARG_packageToUnregister";

    /**
     * Left false and null when the fragment has no arguments, in which case a success only
     * unlocks.
     */
    private boolean isCalledToUnRegister;
    private String calledForPackage;

    // Logging
    private final String TAG = "AkZFragment_LockScreen_Fingerprint";

    // fingerprint
    private AkZ_FingerPrintLocker mFPLocker;

    // Listeners
    private OnAuthCompleted mListener;
    /**
     * Null until onCreateView, so the status and animation methods need the view to exist.
     */
    FragmentLockScreenFingerprintBinding binding;

    /* ========================================= Initialise =================================== */

    public AkZFragment_LockScreen_Fingerprint()
    {

    }

    /**
     * The values go into the arguments bundle, which the framework keeps when it recreates the
     * fragment, unlike plain fields.
     */
    public static AkZFragment_LockScreen_Fingerprint newInstance(boolean calledToUnRegister, String str_packageToUnregister)
    {
        AkZFragment_LockScreen_Fingerprint fragment = new AkZFragment_LockScreen_Fingerprint();
        Bundle args = new Bundle();
        args.putBoolean(ARG_isCalledToUnRegister, calledToUnRegister);
        args.putString(ARG_packageToUnregister, str_packageToUnregister);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isCalledToUnRegister = getArguments().getBoolean(ARG_isCalledToUnRegister);
            calledForPackage = getArguments().getString(ARG_packageToUnregister);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lock_screen_fingerprint, container, false);
        setListeners();
        return binding.getRoot();
        }

    @Override
    public void onResume()
    {
        super.onResume();
        // The host may also call startFPAuth when page 0 is selected. A second call while sensing
        // runs does nothing, since startFPAuth only restarts a cancelled locker.
        startFPAuth();
        }


    @Override
    public void onPause()
    {
        super.onPause();
        stopFPAuth();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host that does not implement OnAuthCompleted makes attach log and then throw a
        // RuntimeException.
        if (context instanceof OnAuthCompleted) {
            mListener = (OnAuthCompleted) context;
            AkZ_Logs.d(TAG, "OnFragmentInteractionListener attached", getContext());
        } else {
            AkZ_Logs.d(TAG, "OnFragmentInteractionListener not attached", getContext());
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so that a success animation ending after detach skips authCompleted.
        mListener = null;
    }

    /* ============================== Fingerprint Management ============================ */

    public void startFPAuth()
    {
        // On the first start the locker is built with this fragment as listener and started at
        // once.
        if (mFPLocker == null) {
            mFPLocker = new AkZ_FingerPrintLocker(getContext(), this);
            mFPLocker.initialise(getContext());
        } else {
            // A locker that was never cancelled counts as still sensing and is not started twice.
            if (mFPLocker.isFPAcancelled()) {
                mFPLocker.initialise(getContext());
            }
        }
    }

    public void stopFPAuth()
    {
        // Before the first start there is no locker, so stopping does nothing.
        if (mFPLocker != null) mFPLocker.cancelAuth();
    }

    /* ============================================== UI ================================================= */

    private void setListeners() {
        binding.akzRelativeLayoutParent.setOnLongClickListener(this);
        }

    public void setFingerPrintStatus(String status, boolean isError)
    {
        // Errors use the primary color and other statuses the accent color.
        if(isError) binding.akztvFingerPrintStatus.setTextColor(getContext().getResources().getColor(R.color.primary));
        else binding.akztvFingerPrintStatus.setTextColor(getContext().getResources().getColor(R.color.accent));
        binding.akztvFingerPrintStatus.setText(status);
    }

    public void authError()
    {
        // A fresh animation object is made for every error and drawn into the lock image.
        AkZ_VectorAnimation vectorAnimation = new AkZ_VectorAnimation(getContext());
        binding.akzImgFpLock.setImageDrawable(vectorAnimation.setAnimatedDrawble(R.drawable.anim_map_fp_lock_error));
        vectorAnimation.start();
    }

    public void authSuccess()
    {
        AkZ_VectorAnimation vectorAnimation = new AkZ_VectorAnimation(getContext());
        // The duration set next is read from a string resource, whose text must parse as an int or
        // parseInt throws NumberFormatException.
        binding.akzImgFpLock.setImageDrawable(vectorAnimation.setAnimatedDrawble(R.drawable.anim_map_fp_lock_red_blue));

        // set time
        vectorAnimation.setAnimationTime(Integer.parseInt(getString(R.string.anim_time_success)));

        // add listener
        vectorAnimation.addListener(new AkZ_VectorAnimation.AkZ_VectorAnimationListener() {
            @Override
            public void onAnimationDone() {
                if(AkZ_Logs.DEBUG) AkZ_Logs.d(TAG, "Animation Done", getContext());

                // call activity
                if (mListener != null) {
                    // The lock screen is asked to close only here, after the animation is done, so
                    // the success text and animation are seen first.
                    mListener.authCompleted();
                }
            }

            @Override
            public void onAnimationStop() {

            }
        });
        vectorAnimation.start();
    }

    /* ============================================= Fingerprint Listener ================================================= */

    @Override
    public void onSuccess() {
        AkZ_Logs.d(TAG, "Authentication Success");
        // In unregister mode the package is unregistered before the status is shown, and the
        // screen still closes after the animation.
        if(isCalledToUnRegister)
        {
            (new AkZ_Locker(getContext())).unregisterApp(calledForPackage);
            setFingerPrintStatus("Unregistered", false);
        }
        else {
            setFingerPrintStatus("Unlocking", false);
        }
        authSuccess();
    }

    @Override
    public void onFail(String errString)
    {
        AkZ_Logs.d(TAG, "Authentication Failed:", getContext());
        // The message comes from the helper, for example the too-many-attempts text from the
        // Samsung helper.
        setFingerPrintStatus(errString, true);
        authError();
    }

    @Override
    public void onError(String errStr) {
        AkZ_Logs.d(TAG, "Error : "+errStr, getContext());
        // The helper's message is shown under a fixed first line.
        setFingerPrintStatus("Error while unlocking\n"+errStr, true);
        authError();
    }

    /* ========================================================= Listeners ===================================================== */

    @Override
    public boolean onLongClick(View v)
    {
        switch (v.getId()) {
            case R.id.akzRelativeLayout_parent:
                // A long press on the page root resets the status text and sets the fingerprint
                // icon as background. Returning false leaves the long click unconsumed.
                binding.akztvFingerPrintStatus.setTextColor(getContext().getResources().getColor(R.color.primary));
                binding.akztvFingerPrintStatus.setText("Use hardware sensor to unlock.");
                binding.akzImgFpLock.setBackgroundResource(R.drawable.ic_fingerprint);
                break;
        }
        return false;
    }

}
