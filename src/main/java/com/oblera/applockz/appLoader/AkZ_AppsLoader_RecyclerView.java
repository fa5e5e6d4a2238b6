/*
 * Builds the RecyclerView adapter for one app category off the main thread. The Activity and the
 * category come in as params, and the matching list is read through a new AkZ_InstalledAppsInfo.
 * The finished adapter is passed to the registered listener from onPostExecute on the main thread.
 */
package com.oblera.applockz.appLoader;

import android.app.Activity;
import android.os.AsyncTask;

import com.oblera.applockz.utils.AkZ_Logs;

import java.util.ArrayList;

public class AkZ_AppsLoader_RecyclerView extends AsyncTask {
    public static final String strClassName = "AkZ_AppsLoader_RecyclerView";
    public AppLoaderListner appLoaderListner = null;

    @Override
    protected AkZ_InstalledApp_RecyclerViewAdapter doInBackground(Object... params) {
        Activity activity = (Activity) params[0];
        // Params must arrive as Activity, then category, which is how AkZFragment_DisplayAppsList
        // passes them.
        AkZFragment_DisplayAppsList.AppsToShow appsToShow = (AkZFragment_DisplayAppsList.AppsToShow) params[1];

        AkZ_InstalledAppsInfo akZ_installedAppsInfo = new AkZ_InstalledAppsInfo(activity);
        ArrayList<AkZ_AppStructure_Model> appsArray = null;
        switch (appsToShow) {
            case AllApps:
                appsArray = akZ_installedAppsInfo.getInstalledAppsArrayList();
                break;
            case LockedApps:
                appsArray = akZ_installedAppsInfo.getLockedAppsArrayList();
                break;
            case System:
                appsArray = akZ_installedAppsInfo.getSystemAppsArrayList();
                break;
        }
        return new AkZ_InstalledApp_RecyclerViewAdapter(appsArray, activity, appsToShow);
    }

    @Override
    protected void onPostExecute(Object installedAdapter) {
        AkZ_Logs.d(strClassName, "Done loading applications");
        appLoaderListner.loadedAdapter(installedAdapter);
    }
    /**
     * Holds a single listener; a second call replaces the first.
     */
    public void addListener(AppLoaderListner listener) {
        this.appLoaderListner = listener;
    }
}
