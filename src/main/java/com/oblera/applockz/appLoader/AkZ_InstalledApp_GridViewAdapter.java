/*
 * Shows installed apps as rows with the app name, icon, a marker for system apps and a lock
 * marker, and lets the user open, lock or unlock an app from a dialog. Lock state comes from an
 * AkZ_Locker: a snapshot of locked package names drives the markers, while the dialog asks the
 * locker directly. The filter searches installed packages by label prefix on a worker thread. It
 * then swaps the adapter's contents, which are the same list passed to the ArrayAdapter
 * constructor, so getCount and getView see the filtered items.
 */
package com.oblera.applockz.appLoader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblera.applockz.R;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.utils.AkZ_Logs;

import java.util.ArrayList;
import java.util.List;

public class AkZ_InstalledApp_GridViewAdapter extends ArrayAdapter<AkZ_AppStructure_Model> {
    public static final String strClassName = "AkZ_InstalledApp_GridViewAdapter";
    private final AkZ_Locker akz_Locker;
    /**
     * Snapshot of locked package names, taken in the constructor and again only after a lock made
     * from the dialog; getView checks each row against it.
     */
    private ArrayList<String> akzArrayList_lockedAppsPackage;
    private Activity akzContext;
    /**
     * The same list handed to the ArrayAdapter constructor, so clear and add in publishResults
     * change it in place.
     */
    private ArrayList<AkZ_AppStructure_Model> akzArrayList_AppStructure;
    /**
     * Built anew by each filtering pass and handed back as the filter result.
     */
    private ArrayList<AkZ_AppStructure_Model> akzArrayList_appsSuggestions;
    private AkZ_InstalledAppsInfo akZInstalledAppsInfo;

    public AkZ_InstalledApp_GridViewAdapter(Activity context, ArrayList<AkZ_AppStructure_Model> akz_AppStructure) {
        super(context, R.layout.akz_autocomplete_listitem, akz_AppStructure);
        this.akzContext = context;
        this.akzArrayList_AppStructure = akz_AppStructure;
        akZInstalledAppsInfo = new AkZ_InstalledAppsInfo(akzContext);
        akz_Locker = new AkZ_Locker(akzContext);
        akzArrayList_lockedAppsPackage = akz_Locker.getLockedAppsList();
    }

    @Override
    public int getCount() {
        return this.akzArrayList_AppStructure.size();
    }

    @Override
    public AkZ_AppStructure_Model getItem(int i) {
        return this.akzArrayList_AppStructure.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A fresh row view is inflated on every call and the passed-in view is not reused. The system
     * and lock markers therefore start from the layout's defaults and are only turned on here,
     * never off.
     */
    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) akzContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View listItemView;
        listItemView = inflater.inflate(R.layout.akz_adapter_list_item, null);

        final TextView tv_appName;
        final ImageView img_appIcon;
        final ImageView img_systemAppIdentifier;
        final ImageView img_lock;
        LinearLayout akzll_AppBox;
        tv_appName = listItemView.findViewById(R.id.applicationName);
        img_appIcon = listItemView.findViewById(R.id.appIcon);
        img_systemAppIdentifier = listItemView.findViewById(R.id.akzImg_SystemAppIdentifier);
        img_lock = listItemView.findViewById(R.id.akzImg_lock);
        akzll_AppBox = listItemView.findViewById(R.id.akzll_AppBox);

        // Set all elements of for this index/list_item
        final AkZ_AppStructure_Model app = akzArrayList_AppStructure.get(index);
        tv_appName.setText(app.getAppName());
        if (app.isSystemApp()) {
            img_systemAppIdentifier.setVisibility(View.VISIBLE);
            img_systemAppIdentifier.setImageDrawable(akzContext.getResources().getDrawable(R.drawable.ic_settings_black));
        }
        if (akzArrayList_lockedAppsPackage.contains(app.getPackageName())) {
            img_lock.setVisibility(View.VISIBLE);
            img_lock.setImageDrawable(akzContext.getResources().getDrawable(R.drawable.akz_image_lock_black));
        }

        // An icon that is not a BitmapDrawable is logged and shown as the drawable it is.
        try {
            Bitmap bp = ((BitmapDrawable) akzArrayList_AppStructure.get(index).getAppIcons()).getBitmap();
            img_appIcon.setImageBitmap(bp);
        } catch (ClassCastException e) {
            AkZ_Logs.e(strClassName, e.toString());
            img_appIcon.setImageDrawable(akzArrayList_AppStructure.get(index).getAppIcons());
        }

        // Set on CLICK event
        akzll_AppBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The package name is passed both as the one to lock or unlock and as the one to
                // open.
                openLockUnlockDialog(akzArrayList_AppStructure.get(index).getPackageName(), img_lock, akzArrayList_AppStructure.get(index).getPackageName());
            }
        });

        return listItemView;
    }

    /**
     * Shows a two-item dialog: item 0 opens the app in both cases, and item 1 locks an unlocked
     * app or asks to unlock a locked one.
     */
    private void openLockUnlockDialog(final String packageName, final ImageView img_lock, final String str_appToOpen) {
        boolean isLocked;
        AlertDialog.Builder builder;
        // The state comes from the locker at click time, not from the cached snapshot, so the
        // dialog matches the stored state.
        isLocked = akz_Locker.isLocked(packageName);
        builder = new AlertDialog.Builder(akzContext);
        if (!isLocked) {
            builder.setItems(R.array.akzArray_LockApp, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            openClickedApp(str_appToOpen);
                            break;
                        case 1:
                            akz_Locker.lockApp(packageName);
                            // The snapshot is read again so later getView calls mark this row, and
                            // the marker is set only when the package really appears in the locked
                            // list.
                            akzArrayList_lockedAppsPackage = akz_Locker.getLockedAppsList();
                            if (akzArrayList_lockedAppsPackage.contains(packageName)) {
                                img_lock.setVisibility(View.VISIBLE);
                                img_lock.setImageDrawable(akzContext.getResources().getDrawable(R.drawable.akz_image_lock_black));
                                break;
                            }
                    }
                }
            });
        } else {
            builder.setItems(R.array.akzArray_UnlockApp, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            openClickedApp(str_appToOpen);
                            break;
                        case 1:
                            akz_Locker.promptAppUnlock(packageName);
                            img_lock.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }
        builder.create();
        builder.show();
    }

    private void openClickedApp(String str_packageName) {
        PackageManager packageManager = akzContext.getPackageManager();
        try {
            Intent intent = packageManager.getLaunchIntentForPackage(str_packageName);
            // A package with no launcher activity has no launch intent, and nothing is opened.
            if (intent == null) {
                return;
            }
            // getLaunchIntentForPackage returns an intent meant for a new task; this flag clears
            // any existing task of that app so it starts from its launch activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            akzContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }




    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; it reads and writes the adapter's fields, so the
        // results of one pass replace those of the last.
        Filter nameFilter = new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                return ((AkZ_AppStructure_Model) resultValue).getAppName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    String presentAppName;
                    akzArrayList_appsSuggestions = new ArrayList<AkZ_AppStructure_Model>();
                    akZInstalledAppsInfo = new AkZ_InstalledAppsInfo(akzContext);
                    // If length greater than 0 then apply the filter else return all list
                    if (constraint.length() > 0) {
                        // Passing 0 asks for no extra package details; each package's label is
                        // loaded from the PackageManager for every check.
                        List<PackageInfo> pakageInstall = akzContext.getPackageManager().getInstalledPackages(0);
                        for (int i = 0; i < pakageInstall.size(); i++) {
                            PackageInfo packInfo = pakageInstall.get(i);
                            // Only packages whose application flags are not zero are searched.
                            if ((packInfo.applicationInfo.flags != 0)) {
                                presentAppName = packInfo.applicationInfo.loadLabel(akzContext.getPackageManager()).toString();
                                // Prefix match ignoring case: typing "ca" keeps "Camera" and
                                // "Calculator" but not "Social Calendar".
                                if (presentAppName.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                    akzArrayList_appsSuggestions = akZInstalledAppsInfo.loadAppStructureModel(packInfo, akzArrayList_appsSuggestions);
                                }
                            }
                        }
                        // An empty match list goes through loadNullAppStructureModel before being
                        // returned.
                        if (akzArrayList_appsSuggestions.size() == 0) {
                            akzArrayList_appsSuggestions = akZInstalledAppsInfo.loadNullAppStructureModel(akzArrayList_appsSuggestions);
                        }
                    } else {
                        // An empty constraint returns the full installed list instead of a search.
                        akzArrayList_appsSuggestions = akZInstalledAppsInfo.getInstalledAppsArrayList();
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = akzArrayList_appsSuggestions;
                filterResults.count = akzArrayList_appsSuggestions.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ArrayList<AkZ_AppStructure_Model> filteredList = (ArrayList<AkZ_AppStructure_Model>) results.values;
                if (results != null && results.count > 0) {
                    // clear and add work on the list given to the constructor, which is
                    // akzArrayList_AppStructure, so getCount and getView show the filtered items
                    // from now on.
                    clear();
                    for (AkZ_AppStructure_Model app_struc : filteredList) {
                        add(app_struc);
                    }
                    notifyDataSetChanged();
                }
            }
        };
        return nameFilter;
    }
}
