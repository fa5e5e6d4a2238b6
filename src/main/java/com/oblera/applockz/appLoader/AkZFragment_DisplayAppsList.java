/*
 * Shows one category of apps (all, locked or system) as a list in a RecyclerView and keeps it in
 * step with lock changes. Creating the view registers the fragment with the AppLockedListner
 * singleton and starts an AkZ_AppsLoader_RecyclerView for the chosen category. Each later lock
 * notification rebuilds the list through update on the calling thread. Destroying the view removes
 * the registration, so registering and removing stay paired for every view created.
 */
package com.oblera.applockz.appLoader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblera.applockz.R;
import com.oblera.applockz.utils.AkZ_Logs;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class AkZFragment_DisplayAppsList extends Fragment implements Observer, AppLoaderListner{
    /**
     * Bundle key that newInstance writes the category under and onCreateView reads it back from.
     */
    private static final String ARG_APPS_TO_SHOW = "apps-to-show";
    /**
     * Static flag that the RecyclerView adapter sets to true when a row locks an app; every
     * instance of this fragment shares it.
     */
    public static boolean isLockedApp = false;
    /**
     * Filled in onCreateView from the arguments, so update and refreshList rely on the view having
     * been created first.
     */
    public AppsToShow appsToShow;
    private AkZ_InstalledApp_RecyclerViewAdapter adapter;
    private AkZ_InstalledAppsInfo akZInstalledAppsInfo;
    private ArrayList<AkZ_AppStructure_Model> appsArray;
    private AkZ_AppsLoader_RecyclerView appsLoader;

    private RecyclerView recyclerView;

    /**
     * The enum is Serializable, so the category travels in the argument Bundle and is read back
     * when the system recreates the fragment.
     */
    public static AkZFragment_DisplayAppsList newInstance(AppsToShow appsToShow) {
        AkZFragment_DisplayAppsList fragment = new AkZFragment_DisplayAppsList();
        Bundle args = new Bundle();
        args.putSerializable(ARG_APPS_TO_SHOW, appsToShow);
        fragment.setArguments(args);
        return fragment;
    }

    public AkZFragment_DisplayAppsList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.akzfragment_all_apps, container, false);
        AppLockedListner.getInstance().addObserver(this);

        akZInstalledAppsInfo = new AkZ_InstalledAppsInfo(getContext());
        appsToShow = (AppsToShow) getArguments().getSerializable(ARG_APPS_TO_SHOW);

        // The adapter is loaded in the background and delivered through loadedAdapter()
        appsArray = null;
        appsLoader = new AkZ_AppsLoader_RecyclerView();
        appsLoader.addListener(this);
        // The arguments go in as Activity, then category, which is the order doInBackground casts
        // them in.
        appsLoader.execute(getActivity(), appsToShow);

        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The retained instance keeps its fields across configuration changes, but onCreateView
        // still runs for each new view, registering again and starting a fresh load.
        setRetainInstance(true);
        return view;
    }


    /**
     * Every category builds a new adapter from the list read again, so its lock icons follow the
     * locked list that just changed.
     */
    @Override
    public void update(Observable observable, Object data) {
        switch (appsToShow) {
            case AllApps:
                appsArray = akZInstalledAppsInfo.getInstalledAppsArrayList();
                break;
            case LockedApps:
                appsArray = akZInstalledAppsInfo.getLockedAppsArrayList();
                break;
            case System:
                appsArray = akZInstalledAppsInfo.getSystemAppsArrayList();
                break;
        }
        adapter = new AkZ_InstalledApp_RecyclerViewAdapter(appsArray, recyclerView.getContext(), appsToShow);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * The view that onCreateView registered for lock changes is gone, so is its registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLockedListner.getInstance().deleteObserver(this);
    }

    /**
     * The loader calls this from onPostExecute, so it runs on the main thread, where setting the
     * adapter is allowed.
     */
    @Override
    public void loadedAdapter(Object installedAppsAdapter) {
        AkZ_Logs.d(getClass().getSimpleName(),"Loaded Adapter from AsynTask",getContext());
        adapter = (AkZ_InstalledApp_RecyclerViewAdapter) installedAppsAdapter;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Only the locked category is rebuilt; for the other two categories this call does nothing.
     */
    public void refreshList() {

        if (appsToShow == AppsToShow.LockedApps) {
            appsArray = akZInstalledAppsInfo.getLockedAppsArrayList();
            adapter = new AkZ_InstalledApp_RecyclerViewAdapter(appsArray, getContext(), appsToShow);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void tabClicked() {
        recyclerView.smoothScrollToPosition(0);
    }

    public enum AppsToShow {
        AllApps, LockedApps, System;
    }
}
