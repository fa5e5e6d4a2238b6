/*
 * Lock screen with two swipeable pages: a fingerprint page at position 0 and a PIN page at
 * position 1. When a page reports authentication as complete, the activity calls the base
 * closeLockScreen. onCreate binds the layout, installs the pager adapter and registers the
 * activity as page listener. It then builds both fragments, telling the fingerprint page whether
 * this screen unregisters an app and for which package. Swiping to the PIN page stops fingerprint
 * sensing and swiping back starts it again, and every resume offers a one-time swipe guide until
 * the user confirms it.
 */
package com.oblera.applockz.locker.lockers.fingerprint;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.oblera.applockz.R;
import com.oblera.applockz.databinding.ActivityLockScreenFingerprintBinding;
import com.oblera.applockz.locker.lockers.AkZFragment_Lockscreen_Pin;
import com.oblera.applockz.locker.lockers.AkZ_BaseLockScreen;
import com.oblera.applockz.locker.lockers.OnAuthCompleted;
import com.github.florent37.tutoshowcase.TutoShowcase;

public class AkZActivity_LockScreen_FingerPrint extends AkZ_BaseLockScreen implements OnAuthCompleted, ViewPager.OnPageChangeListener
{
    private ActivityLockScreenFingerprintBinding binding;

    /**
     * Served by getItem for page 0 and replaced by instantiateItem, so onPageSelected starts and
     * stops the fingerprint fragment that the pager really holds.
     */
    private AkZFragment_LockScreen_Fingerprint fragment_lockScreen_fingerprint;
    private AkZFragment_Lockscreen_Pin fragment_lockscreen_pin;

    /* ========================================= Initialise  ================================================ */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_lock_screen_fingerprint);
        attachHeader(R.id.akzll_lockerHeader);

        // getItem returns the two fragment fields, so they have to be set before the pager first
        // asks for a page.
        binding.akzViewPagerLock.setAdapter(new LockScreenAdapter(getSupportFragmentManager()));
        // The activity itself listens for page changes; only onPageSelected has a body.
        binding.akzViewPagerLock.addOnPageChangeListener(this);

        // fragments
        fragment_lockScreen_fingerprint = AkZFragment_LockScreen_Fingerprint.
                newInstance(iscalledToUnRegisterApp(), get_str_callForPackage());
        fragment_lockscreen_pin = AkZFragment_Lockscreen_Pin.newInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, but showGuide does nothing once the guide flag is stored.
        showGuide();
    }

    /* ============================================ UI ================================================ */
    private void showGuide()
    {
        // The flag is written only by the OK button, so a guide left without pressing OK is shown
        // again on the next resume.
        if(!prefs.getBoolean("FLAG_IS_FP_SWIPE_GUIDE_SHOWN")) {
            final TutoShowcase tutoShowcase = TutoShowcase.from(this);
            // The guide layout shows two hints anchored on the pager: a swipe right after a delay
            // of 50, then a swipe left after 700. Taps on the guide root do nothing; only the OK
            // button records the flag and dismisses the guide.
            tutoShowcase.setContentView(R.layout.akzguide_fp_swipe)
                    .onClickContentView(R.id.akzll_tutRoot, new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    })
                    .onClickContentView(R.id.tut_button_ok, new View.OnClickListener() {
                        public void onClick(View v) {
                            prefs.add("FLAG_IS_FP_SWIPE_GUIDE_SHOWN", true);
                            tutoShowcase.dismiss();
                        }
                    })
                    .on(binding.akzViewPagerLock.getId())
                    .displaySwipableRight()
                    .delayed(50)
                    .on(binding.akzViewPagerLock.getId())
                    .displaySwipableLeft()
                    .delayed(700)
                    .show();
        }
    }

    /* ============================================= Fragment Management ================================================= */

    private class LockScreenAdapter extends FragmentPagerAdapter
    {
        public LockScreenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Stays null for positions other than 0 and 1, which getCount never lets the pager
            // request.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = fragment_lockScreen_fingerprint;
                    break;
                case 1:
                    fragment = fragment_lockscreen_pin;
                    break;
                    default:
                        break;

            }
            return fragment;
        }

        /**
         * A page that the pager restores with a recreated activity comes back here without getItem,
         * so the field takes the fingerprint page that the pager really shows.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                fragment_lockScreen_fingerprint = (AkZFragment_LockScreen_Fingerprint) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two cases in getItem.
            return 2;
        }
    }

    /* ========================================= Fingerprint Management ======================================== */

    @Override
    public void authCompleted() {
        // Reached through OnAuthCompleted once authentication finishes, for example from the
        // fingerprint page after its success animation ends.
        super.closeLockScreen();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Leaving page 0 cancels fingerprint sensing so the sensor is not read behind the PIN
        // page. Returning to page 0 starts sensing again, which startFPAuth does only if the last
        // run was cancelled.
        switch (position)
        {
            case 0:
                fragment_lockScreen_fingerprint.startFPAuth();
                break;
            case 1:
                fragment_lockScreen_fingerprint.stopFPAuth();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
