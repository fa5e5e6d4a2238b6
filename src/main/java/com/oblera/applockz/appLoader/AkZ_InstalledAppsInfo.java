/*
 * Builds lists of launchable installed apps as AkZ_AppStructure_Model entries, sorted by label
 * without regard to case. Each public list method queries the PackageManager cached at
 * construction and applies its own test: any package, packages named in AkZ_Locker's locked list,
 * or system packages. It passes each match to loadAppStructureModel, which drops packages with no
 * launch intent and appends the rest to the caller's list. loadNullAppStructureModel instead turns
 * a list into a single placeholder entry. The akz_appStructure field is overwritten by every model
 * built, so it holds only the latest one.
 */
package com.oblera.applockz.appLoader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblera.applockz.R;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.utils.AkZ_Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AkZ_InstalledAppsInfo {
    private static final String strClassName = "AkZ_InstalledAppsInfo";
    PackageManager akz_PackageManager;
    Context akzcontext;
    private AkZ_AppStructure_Model akz_appStructure;


    /**
     * Caches the PackageManager used by every list method; the context is kept for AkZ_Locker and
     * for loading the placeholder icon.
     */
    public AkZ_InstalledAppsInfo(Context context) {
        this.akzcontext = context;
        this.akz_PackageManager = context.getPackageManager();

    }

    /**
     * Returns a new list of every launchable package, system or not; packages with no launch
     * intent are skipped, and no matches give an empty list.
     */
    public ArrayList<AkZ_AppStructure_Model> getInstalledAppsArrayList() {
        ArrayList<AkZ_AppStructure_Model> akzArrayList_appStructurelist = new ArrayList<>();
        List<PackageInfo> list_InstalledApps = akz_PackageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        for (int i = 0; i < list_InstalledApps.size(); i++) {
            PackageInfo packInfo = list_InstalledApps.get(i);
            // x & x equals x, so this test admits any package whose flags word is non-zero.
            if (((packInfo.applicationInfo.flags & packInfo.applicationInfo.flags) != 0)) {
                akzArrayList_appStructurelist = loadAppStructureModel(packInfo, akzArrayList_appStructurelist);
            }
        }

        // compareToIgnoreCase keeps 'camera', 'Clock', 'Maps' in that order; a plain compareTo
        // would give 'Clock', 'Maps', 'camera', since capitals sort first.
        Collections.sort(akzArrayList_appStructurelist, new Comparator<AkZ_AppStructure_Model>() {
            @Override
            public int compare(AkZ_AppStructure_Model item1, AkZ_AppStructure_Model item2) {
                return item1.getAppName().compareToIgnoreCase(item2.getAppName());
            }
        });

        return akzArrayList_appStructurelist;

    }

    /**
     * Adds one entry only when getLaunchIntentForPackage returns an intent, that is, when the
     * package has a launcher activity. Either way it returns the same list it was given, so the
     * callers' reassignment keeps the list they passed in.
     */
    public ArrayList<AkZ_AppStructure_Model> loadAppStructureModel(PackageInfo packInfo, ArrayList<AkZ_AppStructure_Model> arrayList_appStructurelist) {
        String str_packageName = packInfo.packageName;
        Intent intent = akz_PackageManager.getLaunchIntentForPackage(str_packageName); //gives launch intent if application is launchable
        if (intent != null) {
            akz_appStructure = new AkZ_AppStructure_Model();
            // loadLabel falls back to the package name when no label is set, so getAppName, which
            // the sorters call, is not null.
            akz_appStructure.setAppName(packInfo.applicationInfo.loadLabel(akz_PackageManager).toString());
            akz_appStructure.setAppIcons(packInfo.applicationInfo.loadIcon(akz_PackageManager));
            akz_appStructure.setPackageName(packInfo.packageName);
            if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                akz_appStructure.setIsSystemApp(true);
            } else {
                akz_appStructure.setIsSystemApp(false);
            }
            arrayList_appStructurelist.add(akz_appStructure);
        }
        return arrayList_appStructurelist;
    }

    /**
     * Clears the given list and leaves one 'No App' entry whose package name is null, so code that
     * reads that entry's package gets null; the list passed in is the one returned.
     */
    public ArrayList<AkZ_AppStructure_Model> loadNullAppStructureModel(ArrayList<AkZ_AppStructure_Model> akzArrayList_suggestions) {
        akzArrayList_suggestions.clear();

        akz_appStructure = new AkZ_AppStructure_Model();
        akz_appStructure.setAppName("No App");
        akz_appStructure.setAppIcons(akzcontext.getResources().getDrawable(R.drawable.akzimg_noapp));
        akz_appStructure.setPackageName(null);
        akz_appStructure.setIsSystemApp(false);
        akzArrayList_suggestions.add(akz_appStructure);
        AkZ_Logs.d(strClassName,"No App Found");

        return akzArrayList_suggestions;
    }

    /**
     * Like getInstalledAppsArrayList, but keeps only packages named in AkZ_Locker's locked list. A
     * locked package that is uninstalled or has no launch intent is absent from the result.
     */
    public ArrayList<AkZ_AppStructure_Model> getLockedAppsArrayList() {
        ArrayList<AkZ_AppStructure_Model> akzArrayList_appStructurelist = new ArrayList<>();
        List<PackageInfo> list_InstalledApps = akz_PackageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        AkZ_Locker akz_Locker = new AkZ_Locker(akzcontext);
        // Read once per call; contains scans this list linearly for each installed package.
        ArrayList<String> akzArrayList_lockedAppsPackage = akz_Locker.getLockedAppsList();
        for (int i = 0; i < list_InstalledApps.size(); i++) {
            PackageInfo packInfo = list_InstalledApps.get(i);
            if (((packInfo.applicationInfo.flags & packInfo.applicationInfo.flags) != 0) && (akzArrayList_lockedAppsPackage.contains(packInfo.packageName))) {
                akzArrayList_appStructurelist = loadAppStructureModel(packInfo, akzArrayList_appStructurelist);
            }
        }
        Collections.sort(akzArrayList_appStructurelist, new Comparator<AkZ_AppStructure_Model>() {
            @Override
            public int compare(AkZ_AppStructure_Model item1, AkZ_AppStructure_Model item2) {
                return item1.getAppName().compareToIgnoreCase(item2.getAppName());
            }
        });
        return akzArrayList_appStructurelist;
    }

    /**
     * Keeps packages with FLAG_SYSTEM set, then still needs a launch intent, so system packages
     * without a launcher activity are left out.
     */
    public ArrayList<AkZ_AppStructure_Model> getSystemAppsArrayList() {
        ArrayList<AkZ_AppStructure_Model> akzArrayList_appStructurelist = new ArrayList<>();
        List<PackageInfo> list_InstalledApps = akz_PackageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        for (int i = 0; i < list_InstalledApps.size(); i++) {
            PackageInfo packInfo = list_InstalledApps.get(i);
            if (((packInfo.applicationInfo.flags & packInfo.applicationInfo.flags) != 0)  && ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                akzArrayList_appStructurelist = loadAppStructureModel(packInfo, akzArrayList_appStructurelist);
            }
        }
        Collections.sort(akzArrayList_appStructurelist, new Comparator<AkZ_AppStructure_Model>() {
            @Override
            public int compare(AkZ_AppStructure_Model item1, AkZ_AppStructure_Model item2) {
                return item1.getAppName().compareToIgnoreCase(item2.getAppName());
            }
        });
        return akzArrayList_appStructurelist;
    }
}
