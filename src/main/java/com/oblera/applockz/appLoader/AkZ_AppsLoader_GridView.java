/*
 * Builds a grid adapter over all installed apps off the main thread, taking the Activity and an
 * AkZ_InstalledAppsInfo as its two params, then hands the adapter to appLoaderListner on the main
 * thread.
 */
package com.oblera.applockz.appLoader;

import android.app.Activity;
import android.os.AsyncTask;

import com.oblera.applockz.utils.AkZ_Logs;

public class AkZ_AppsLoader_GridView extends AsyncTask {
    public static final String strClassName = "AkZ_AppsLoader_GridView";
    public AppLoaderListner appLoaderListner = null;

    @Override
    protected AkZ_InstalledApp_GridViewAdapter doInBackground(Object... params) {
        Activity activity = (Activity) params[0];
        AkZ_InstalledAppsInfo akZ_installedAppsInfo = (AkZ_InstalledAppsInfo) params[1];
        return new AkZ_InstalledApp_GridViewAdapter(activity, akZ_installedAppsInfo.getInstalledAppsArrayList());
    }

    @Override
    protected void onPostExecute(Object installedAdapter) {
        AkZ_Logs.d(strClassName, "Done loading applications");
        // appLoaderListner has to be assigned before the task finishes, because it is called here
        // without a check.
        appLoaderListner.loadedAdapter(installedAdapter);
    }
}
