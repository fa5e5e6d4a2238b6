/*
 * Lets the user choose how long an unlocked app stays open before relocking. The choice is stored
 * in milliseconds under "LOCKER_TIME_LAPSE" and shown back in seconds. init reads the stored value
 * once to set the subtext. The selection dialog writes a new value and updates the subtext
 * directly.
 */
package com.oblera.applockz.settings;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.oblera.applockz.R;
import com.oblera.applockz.databinding.AkzfragmentSettingsBinding;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;

public class AkZFragment_SettingsTimeLapse extends Fragment implements View.OnClickListener {

    AkzfragmentSettingsBinding binding;
    private AkZ_Preferences prefs;
    private  static  final String CLASSNAME = "AkZFragment_SettingsTimeLapse";


    public AkZFragment_SettingsTimeLapse() {

    }

    public static AkZFragment_SettingsTimeLapse newInstance() {
        return new AkZFragment_SettingsTimeLapse();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AkZ_Preferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.akzfragment_settings, container, false);
        View view = binding.getRoot();
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.akztvSub.setVisibility(View.VISIBLE);
        // The shared layout's password card does not belong to this row, so it is hidden on
        // resume, and the subtext is made visible again.
        binding.akzCardChangePassword.setVisibility(View.GONE);

    }

    private void init() {
        binding.akztvMainText.setText("Time Interval");
        binding.akztvSub.setText("Presently set to default value.");
        // Without the key, the default text stays; getInt is reached only after hasKey confirms
        // the entry exists.
        if (prefs.hasKey("LOCKER_TIME_LAPSE")) {
            binding.akztvSub.setText("Relocks app after " + getSavedTimeLapse() + " seconds.");
        }
        binding.akzll.setOnClickListener(this);

    }

    private int getSavedTimeLapse() {
        // Integer division turns stored milliseconds into whole seconds, for example 30000 into 30
        // and 5000 into 5.
        return prefs.getInt("LOCKER_TIME_LAPSE")/1000;
    }

    @Override
    public void onClick(View v) {
        int int_clickedViewId = v.getId();
        switch (int_clickedViewId) {
            case R.id.akzll:
                askTimeLapse();
                break;

        }

    }


    public void askTimeLapse()
    {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        builderSingle.setTitle("Select Time Interval");

        // Maps each label to its value in milliseconds; the label doubles as the text shown after
        // a pick.
        final ArrayMap<String, Integer> timeMap = new ArrayMap<>();
        timeMap.put("10 Seconds", 10000);
        timeMap.put("20 Seconds", 20000);
        timeMap.put("30 Seconds", 30000);
        timeMap.put("1 Minute", 60000);
        timeMap.put("2 Minutes", 120000);
        timeMap.put("3 Minutes", 180000);
        // ArrayMap orders its keys by hash, not by insertion, so this entry being added last does
        // not decide its place in the list.
        timeMap.put("5 Seconds", 5000);


        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item);
        // The list shows the keys in the map's iteration order, so a position in the list maps
        // back to its value only through the label.
        arrayAdapter.addAll(timeMap.keySet());

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clicked position is turned back into the label, and the label is looked up
                // in the map for its milliseconds.
                String strTimeLapse = arrayAdapter.getItem(which);
                AkZ_Logs.d("AkZActivity_LockerSettings", timeMap.get(strTimeLapse) + "", getContext());
                prefs.add("LOCKER_TIME_LAPSE", timeMap.get(strTimeLapse).intValue());
                // The new subtext repeats the label itself, so it reads in minutes or seconds as
                // chosen.
                binding.akztvSub.setText("Relock app after " + strTimeLapse);
            }
        });
        builderSingle.show();
    }
}
