/*
 * Main screen with a three-tab pager listing all, locked and system apps, plus a fingerprint lock
 * switch and a settings button. onCreate runs initializer, findViews and setListeners in that
 * order, then starts the locker accessibility service. initializer shows a progress dialog and
 * starts the app loader. The loader reports back through loadedAdapter, which closes the dialog
 * and shows the first-run guide. The pager adapter fills the three fragment fields as it creates
 * pages, and the tab and page listeners call those fields.
 */
package com.oblera.applockz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.oblera.applockz.appLoader.AkZFragment_DisplayAppsList;
import com.oblera.applockz.appLoader.AkZ_AppStructure_Model;
import com.oblera.applockz.appLoader.AkZ_AppsLoader_GridView;
import com.oblera.applockz.appLoader.AkZ_InstalledApp_GridViewAdapter;
import com.oblera.applockz.appLoader.AkZ_InstalledAppsInfo;
import com.oblera.applockz.appLoader.AppLoaderListner;
import com.oblera.applockz.databinding.MainActivityBinding;
import com.oblera.applockz.locker.AKZService_LockerAccessibility;
import com.oblera.applockz.locker.AkZ_LockType;
import com.oblera.applockz.locker.lockers.fingerprint.AkZ_FingerPrintLocker;
import com.oblera.applockz.locker.monitoring.AkZService_MonitorAccessibility;
import com.oblera.applockz.settings.AkZActivity_LockerSettings;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;
import com.oblera.applockz.utils.Akz_Utils;
import com.github.florent37.tutoshowcase.TutoShowcase;

public class AkZActivity_Main extends AppCompatActivity implements AppLoaderListner,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    public static final String strClassName = AkZActivity_Main.class.getSimpleName();
    private MainActivityBinding binding;


    /**
     * Started in initializer and given this activity as its appLoaderListner in setListeners, both
     * within onCreate. loadedAdapter is the callback it delivers to.
     */
    AkZ_AppsLoader_GridView asyncTask_appLoader= new AkZ_AppsLoader_GridView();

    //fragment app tabs
    private AkZFragment_DisplayAppsList allAppsFragment;
    /**
     * These fields are filled only by SectionsPagerAdapter and stay null until the pager creates
     * that page. The page change listener also uses lockedAppsFragment.
     */
    private AkZFragment_DisplayAppsList lockedAppsFragment;
    private AkZFragment_DisplayAppsList systemAppsFragment;
    private AkZ_InstalledApp_GridViewAdapter akz_InstalledAppsAdapter;
    private AkZ_AppStructure_Model akz_appStructure;
    //preferences
    private AkZ_Preferences prefs;
    private Switch akzswitch_fingerprintEnable;
    private LinearLayout akz_ll_fingerprintSetting;
    //progress dialog
    private ProgressDialog progressDialog;
    private LinearLayout akzll_nofingerprintSetting;
    private ImageButton akzBtn_dismissLayout;
    private AkZ_InstalledAppsInfo akZInstalledAppsInfo;
    /**
     * Back press counter: 0 means the next back press shows the toast, and anything above 0 means
     * the next one closes the screen.
     */
    private int ibackPresssed = 0;

    // tab pager adapter
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity);
        setSupportActionBar(binding.toolbar);

        // initialise all variable and adapters etc
        boolean isInitializationCompleted = initializer();
        // initializer, findViews and setListeners each always return true, so only the success
        // messages are ever logged.
        if (isInitializationCompleted) {
            AkZ_Logs.d(strClassName, "initialisation completed");
        } else {
            AkZ_Logs.d(strClassName, "problem initialising");
        }

        //find all views
        boolean isViewsLoaded = findViews();
        if (isViewsLoaded) {
            AkZ_Logs.d(strClassName, "Views Loaded");
        } else {
            AkZ_Logs.d(strClassName, "problem loading views");
        }
        //set all listeners
        boolean isListenersSetted = setListeners();
        if (isListenersSetted) {
            AkZ_Logs.d(strClassName, "listeners set");
        } else {
            AkZ_Logs.d(strClassName, "problem setting listners");
        }
        // Start Locker Accessibility Service
        Intent intent_lockerAccessibilityService  = new Intent(this , AKZService_LockerAccessibility.class);
        startService(intent_lockerAccessibilityService);

    }


    private boolean setListeners() {
        asyncTask_appLoader.appLoaderListner = this;
        //settings
        binding.akzFloatingActionBtnLockerSettings.setOnClickListener(this);
        //fp
        akzswitch_fingerprintEnable.setOnCheckedChangeListener(this);
        akzBtn_dismissLayout.setOnClickListener(this);


        binding.container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                 // isLockedApp is a static flag on the fragment class. When it is set, selecting
                 // page 1 (Locked) reloads that list once and clears the flag, so later visits
                 // skip the reload until the flag is set again.
                 if(position==1 && AkZFragment_DisplayAppsList.isLockedApp){
                     lockedAppsFragment.refreshList();
                     // Undo Locking Flag
                     AkZFragment_DisplayAppsList.isLockedApp=false;
                 }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting and reselecting a tab both call tabClicked. The fragment fields stay null
        // until the pager instantiates that page. The catch absorbs the exception that follows.
        binding.akzTabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        try {
                            switch (tab.getPosition()) {
                                case 0:
                                    allAppsFragment.tabClicked();
                                    break;
                                case 1:
                                    lockedAppsFragment.tabClicked();
                                    break;
                                case 2:
                                    systemAppsFragment.tabClicked();
                                    break;

                            }
                        } catch (Exception e) {
                            if (AkZ_Logs.DEBUG)
                                e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        try {
                            switch (tab.getPosition()) {
                                case 0:
                                    allAppsFragment.tabClicked();
                                    break;
                                case 1:
                                    lockedAppsFragment.tabClicked();
                                    break;
                                case 2:
                                    systemAppsFragment.tabClicked();
                                    break;

                            }
                        } catch (Exception e) {
                            if (AkZ_Logs.DEBUG)
                                e.printStackTrace();
                        }
                    }
                });

        return true;
    }

    private boolean initializer() {
        //app loader
        progressDialog = Akz_Utils.displayLoadingDialog(this);
        akZInstalledAppsInfo=new AkZ_InstalledAppsInfo(this);
        // Passes this activity and the installed-apps helper to the loader.
        asyncTask_appLoader.execute(this,akZInstalledAppsInfo);
        prefs = new AkZ_Preferences(this);
        initAccessibilityMonitor();

        // allow vector drawables from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        return true;
    }

    private void initAccessibilityMonitor() {
        Intent svc = new Intent(this, AkZService_MonitorAccessibility.class);
        startService(svc);
    }

    private boolean findViews() {

        // The null check keeps a single adapter even if findViews runs again.
        if (mSectionsPagerAdapter == null) {
            // Create the adapter that will return a fragment for each of the three
            // primary sections of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        }

        binding.container.setAdapter(mSectionsPagerAdapter);

        // Builds one tab per pager page from getPageTitle, giving the tabs All, Locked and System.
        binding.akzTabLayout.setupWithViewPager(binding.container);

        // Object Initialisations
        initFingerPrintUi();

        return true;
    }

    /**
     * Init All UI related to Fingerprint
     */
    private void initFingerPrintUi() {
        AkZ_FingerPrintLocker.setOSType(this);
        // fingerPrint
        akzswitch_fingerprintEnable = findViewById(R.id.akz_switch_fingerprintEnable);
        akz_ll_fingerprintSetting = this.findViewById(R.id.akzll_fingerprintSetting);
        akzBtn_dismissLayout = this.findViewById(R.id.akzBtn_dismissLayout);

        akzll_nofingerprintSetting = this.findViewById(R.id.akzll_nofingerprintSetting);
        // Without fingerprint support, the switch is disabled and unchecked and its settings row
        // is hidden. The no-fingerprint notice stays visible until the user dismisses it once.
        // After that, the notice and the toolbar are both hidden on every later launch.
        if (!AkZ_FingerPrintLocker.hasFingerPrintSupport(this)) {
            akzswitch_fingerprintEnable.setClickable(false);
            akzswitch_fingerprintEnable.setChecked(false);
            akzswitch_fingerprintEnable.setEnabled(false);
            akz_ll_fingerprintSetting.setVisibility(View.GONE);
            if (prefs.getBoolean("FLAG_IS_USER_NOTIFIED_NO_FINGERPRINT")) {
                akzll_nofingerprintSetting.setVisibility(View.GONE);
                binding.toolbar.setVisibility(View.GONE);
            }
        }else{
            akzll_nofingerprintSetting.setVisibility(View.GONE);
        }
        // setListeners attaches the switch listener only after this runs, so setChecked here does
        // not call onCheckedChanged.
        if (AkZ_LockType.getLockType(getApplicationContext()).equals("FINGERPRINT")) {
            akzswitch_fingerprintEnable.setChecked(true);
        }
    }

    private void showGuide() {
        // The flag is written only by the second step's OK button. Leaving during the first step
        // therefore shows the guide again on the next load.
        if (!prefs.getBoolean("FLAG_GUIDE_BASIC_INRO")) {
                final TutoShowcase tutoShowcase = TutoShowcase.from(this);
                // The first step highlights the fingerprint switch. Its OK button dismisses it and
                // opens a second step that highlights the settings button.
                tutoShowcase.setContentView(R.layout.akzguide_intro_1)
                        .onClickContentView(R.id.akzll_guide1_Root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // consume the click so the guide stays open
                            }
                        }).onClickContentView(R.id.tut_button_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutoShowcase.dismiss();
                        final TutoShowcase tutoShowcase1 = TutoShowcase.from(AkZActivity_Main.this);
                        tutoShowcase1.setContentView(R.layout.akzguide_intro_2)
                                .onClickContentView(R.id.akzll_guide2_Root, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // consume the click so the guide stays open
                                    }
                                }).onClickContentView(R.id.tut_button_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                prefs.add("FLAG_GUIDE_BASIC_INRO", true);
                                tutoShowcase1.dismiss();
                            }
                        }).on(R.id.akzFloatingActionBtn_lockerSettings).addCircle(3).show();
                    }
                }).on(R.id.akz_switch_fingerprintEnable).addCircle(3).show();
        }
    }

    @Override
    public void loadedAdapter(Object installedAppsAdapter) {
        // The cast assumes the loader delivers an AkZ_InstalledApp_GridViewAdapter. Any other type
        // throws ClassCastException here.
        akz_InstalledAppsAdapter = (AkZ_InstalledApp_GridViewAdapter) installedAppsAdapter;
        Akz_Utils.closeDialog(progressDialog);


        // The guide waits until loading finishes, so it does not appear under the progress dialog.
        showGuide();

    }


    @Override
    public void onClick(View v) {

        int int_id = v.getId();
        switch (int_id) {

            case R.id.akzBtn_dismissLayout:
                akzll_nofingerprintSetting.setVisibility(View.GONE);
                // Saving the flag makes initFingerPrintUi hide the notice and the toolbar on later
                // launches, the same as here.
                binding.toolbar.setVisibility(View.GONE);
                prefs.add("FLAG_IS_USER_NOTIFIED_NO_FINGERPRINT", true);
                break;
            case R.id.akzFloatingActionBtn_lockerSettings:
                startActivity(new Intent(this, AkZActivity_LockerSettings.class));
                break;
            default:

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int int_clickedViewId = buttonView.getId();

        switch (int_clickedViewId) {
            case R.id.akz_switch_fingerprintEnable:
                if (isChecked) {

                    if (!AkZ_FingerPrintLocker.hasFingerPrintEnrolled(this)) {
                        akzswitch_fingerprintEnable.setChecked(false);
                    }
                    AkZ_FingerPrintLocker.enableFingerPrint(this);

                } else {
                    AkZ_FingerPrintLocker.disableFingerPrint(getApplicationContext());
                }
                break;
            default:

        }

    }

    @Override
    public void onBackPressed(){

        // The first back press shows the toast and sets the count to 1. The next one, at any later
        // time in this activity's life, closes it, because the count is never reset by a timeout.
        if (ibackPresssed>0){
            super.onBackPressed();
            finish();
            ibackPresssed=0;
        }else{
            Toast.makeText(this,"Press back again to close the app.", Toast.LENGTH_SHORT).show();
            ibackPresssed++;
        }
    }

    // AKZ fragment Class for Tab Layout Creation
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null only for a position outside 0 to 2, which getCount rules out.
            Fragment fragment = null;
            AkZ_Logs.d(strClassName, "Position - " + position);
            switch (position) {
                case 0:
                    // Reusing the field keeps one fragment instance per tab while this activity
                    // instance lives.
                    if (allAppsFragment == null) {
                        allAppsFragment = AkZFragment_DisplayAppsList.newInstance(AkZFragment_DisplayAppsList.AppsToShow.AllApps);
                    }
                   return allAppsFragment;
                case 1:
                    if (lockedAppsFragment == null) {
                        lockedAppsFragment = AkZFragment_DisplayAppsList.newInstance(AkZFragment_DisplayAppsList.AppsToShow.LockedApps);
                    }
                   return lockedAppsFragment ;
                case 2:
                    if (systemAppsFragment == null) {
                        systemAppsFragment = AkZFragment_DisplayAppsList.newInstance(AkZFragment_DisplayAppsList.AppsToShow.System);
                    }
                   return systemAppsFragment ;
            }
            return fragment;
        }

        /**
         * Pages that the pager restores with a recreated activity come back here without getItem,
         * so the fields take the fragments that the pager really shows.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast holds because every page of this adapter is an AkZFragment_DisplayAppsList,
            // whether getItem created it or the pager restored it.
            AkZFragment_DisplayAppsList fragment = (AkZFragment_DisplayAppsList) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    allAppsFragment = fragment;
                    break;
                case 1:
                    lockedAppsFragment = fragment;
                    break;
                case 2:
                    systemAppsFragment = fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {

            // Must match the three positions that getItem, instantiateItem and getPageTitle
            // handle.
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it, instead of keeping the current fragment.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 2 gets a null title.
            String title = null;
            switch (position) {
                case 0:
                    title = "All";
                    break;
                case 1:
                    title = "Locked";
                    break;
                case 2:
                    title = "System";
                    break;
            }

            return title;
        }
    }

}
