/*
 * Supplies autocomplete suggestions: installed non-system apps whose labels start with the typed
 * text. Each query makes performFiltering rebuild the matches from the PackageManager, and
 * publishResults then swaps them into the adapter's rows. akzArrayList_apps is the same list
 * handed to ArrayAdapter, so the clear and add calls there change what getView reads by position.
 */
package com.oblera.applockz.appSearcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.oblera.applockz.R;
import com.oblera.applockz.appLoader.AkZ_AppStructure_Model;
import com.oblera.applockz.utils.AkZ_Logs;

import java.util.ArrayList;
import java.util.List;

public class AkZ_AutoComplete_Adapter extends ArrayAdapter<AkZ_AppStructure_Model> {
    private static final String strClassName = "AkZ_AutoComplete_Adapter";
    /**
     * Latest filter output, written on the filtering thread; a null query returns it again
     * unchanged.
     */
    ArrayList<AkZ_AppStructure_Model> akzArrayList_suggestions;
    Context context;
    ArrayList<AkZ_AppStructure_Model> akzArrayList_apps;
    private int viewResourceId;

    public AkZ_AutoComplete_Adapter(Context context, int viewResourceId, ArrayList<AkZ_AppStructure_Model> akzArrayList_apps) {
        super(context, viewResourceId, akzArrayList_apps);
        this.context = context;
        this.akzArrayList_apps = akzArrayList_apps;
        this.viewResourceId = viewResourceId;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView or inflates viewResourceId with no parent, and that layout must hold
        // akzTv_AutoComplete_listItem. Exceptions are printed and the view is returned as it
        // stands.
        try {
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflator.inflate(this.viewResourceId, null);
            }
            AkZ_AppStructure_Model akzObj = akzArrayList_apps.get(position);

            TextView textViewItem = convertView.findViewById(R.id.akzTv_AutoComplete_listItem);
            textViewItem.setText(akzObj.getAppName());
            AkZ_Logs.d(strClassName,"loaded --> "+akzObj.getAppName()+" to autocomeplete");

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter nameFilter = new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                return ((AkZ_AppStructure_Model) resultValue).getAppName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                if (charSequence != null) {
                    akzArrayList_suggestions = new ArrayList<AkZ_AppStructure_Model>();
                    List<PackageInfo> pakageInstall = context.getPackageManager().getInstalledPackages(0);

                    for (int i = 0; i < pakageInstall.size(); i++) {
                        PackageInfo packInfo = pakageInstall.get(i);
                        boolean isSystemApp = (packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

                        // Only packages without FLAG_SYSTEM are offered. Unlike
                        // AkZ_InstalledAppsInfo, no launch intent is needed, and setIsSystemApp is
                        // never called on these models.
                        if(!(isSystemApp == true)){
                            String appName = packInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                            // Case-insensitive prefix test: 'ca' matches 'Camera' and 'Calendar'
                            // but not 'Pica'; an empty query matches every non-system app.
                            if (appName.toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                                AkZ_AppStructure_Model akz_appStructure = new AkZ_AppStructure_Model();
                                akz_appStructure.setAppName(packInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                                akz_appStructure.setAppIcons(packInfo.applicationInfo.loadIcon(context.getPackageManager()));
                                akz_appStructure.setPackageName(packInfo.packageName);
                                akzArrayList_suggestions.add(akz_appStructure);
                                AkZ_Logs.d(strClassName,"new value -->"+appName);
                            }
                        }
                    }
                }
                if(akzArrayList_suggestions == null){
                    akzArrayList_suggestions = new ArrayList<AkZ_AppStructure_Model>();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = akzArrayList_suggestions;
                filterResults.count = akzArrayList_suggestions.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                ArrayList<AkZ_AppStructure_Model> filteredList = (ArrayList<AkZ_AppStructure_Model>) filterResults.values;
                // With no matches the rows stay as they were, so the dropdown keeps the last
                // non-empty set instead of clearing.
                if (filterResults != null && filterResults.count > 0) {
                    clear();
                    for (AkZ_AppStructure_Model c : filteredList) {
                        add(c);
                    }
                    notifyDataSetChanged();
                }
            }
        };
        return nameFilter;
    }
}
