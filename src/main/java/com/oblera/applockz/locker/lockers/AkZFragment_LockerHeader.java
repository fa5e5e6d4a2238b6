/*
 * Builds the lock screen header for one package. The factory stores the unregister flag and
 * package name as arguments. onCreate resolves that package's label and icon, draws the icon into
 * a bitmap and derives a Palette from it. onCreateView shows "Remove" or "Unlock" plus the label
 * in a palette color next to the icon. The palette is kept in a static field, so the keypad
 * fragment and the base lock screen can tint their own views from the same icon.
 */
package com.oblera.applockz.locker.lockers;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblera.applockz.R;

public class AkZFragment_LockerHeader extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_isCalledToUnRegister = "calledToUnRegister";
    private static final String ARG_packageToUnregister = "str_appToUnregister";

    /**
     * Copied from the arguments in onCreate; the package name drives both the label lookup and the
     * icon lookup.
     */
    private boolean mParam_isCalledToUnRegister;
    private String mParam_packageToUnregister;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param calledToUnRegisterApp whether the lock screen was opened to unregister the app
     * @param str_packageToUnregister package name of the app the header is shown for
     * @return A new instance of fragment AkZFragment_LockerHeader.
     */
    public static AkZFragment_LockerHeader newInstance(boolean calledToUnRegisterApp, String str_packageToUnregister) {
        AkZFragment_LockerHeader fragment = new AkZFragment_LockerHeader();
        Bundle args = new Bundle();
        args.putBoolean(ARG_isCalledToUnRegister,calledToUnRegisterApp);
        args.putString(ARG_packageToUnregister,str_packageToUnregister);
        fragment.setArguments(args);
        return fragment;
    }

    public AkZFragment_LockerHeader() {
        // Required empty public constructor
    }
    /**
     * Shared by every instance and written only through getVibrantColors, so it holds the palette
     * of whichever header ran onCreate most recently; the keypad's initUI and the base screen's
     * onStart read it and expect it to be set.
     */
    private static Palette akz_palette;
    public static Palette getAkz_palette() {
        return akz_palette;
    }

    public static void setAkz_palette(Palette akz_palette) {
        AkZFragment_LockerHeader.akz_palette = akz_palette;
    }


    /**
     * Label and icon of the package, filled in onCreate and shown by onCreateView; both stay null
     * when the package lookup fails.
     */
    private String str_callForApp;
    private Drawable appIcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam_isCalledToUnRegister = getArguments().getBoolean(ARG_isCalledToUnRegister);
            mParam_packageToUnregister = getArguments().getString(ARG_packageToUnregister);
        }
        ApplicationInfo applicationInformation;
        PackageManager packageManager = getContext().getPackageManager();
        try{
            // An unknown package throws NameNotFoundException here, which skips the rest of the
            // block, so no new palette is stored.
            str_callForApp = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(
                    mParam_packageToUnregister,
                    PackageManager.GET_META_DATA));
            applicationInformation = packageManager.getApplicationInfo(mParam_packageToUnregister,
                    PackageManager.GET_META_DATA);
            appIcon = applicationInformation.loadIcon(packageManager);
            // The icon may be any drawable (adaptive, vector), so it is drawn into a bitmap.
            Bitmap iconBitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            appIcon.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            appIcon.draw(new Canvas(iconBitmap));
            getVibrantColors(iconBitmap);
        }
        catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

    }
    /**
     * Generates the palette synchronously from the bitmap and publishes it through the static
     * setter.
     */
    private void getVibrantColors(Bitmap icon) {
        Palette.Builder paletteBuilder = new Palette.Builder(icon);
        setAkz_palette(paletteBuilder.generate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.akzfragment_locker_header, container, false);
        TextView tv_appName = view.findViewById(R.id.akztv_appname);
        ImageView akzimg_appIcon = view.findViewById(R.id.akzImgVw_appIcon);
        // Example: with the flag true and a label of Mail the text reads "Remove Mail", otherwise
        // "Unlock Mail".
        if (mParam_isCalledToUnRegister) {
            tv_appName.setText("Remove " + str_callForApp);
        }
        else{
            tv_appName.setText("Unlock " + str_callForApp);
        }
        Palette palette = getAkz_palette();
        // Falls back to the primary_text color when the palette has no dark muted swatch.
        int darkMutedColor = palette.getDarkMutedColor(getResources().getColor(R.color.primary_text));
        tv_appName.setTextColor(darkMutedColor);
        akzimg_appIcon.setImageDrawable(appIcon);
        return view;
    }
}
