/*
 * Binds installed apps to RecyclerView rows that show the name, the icon and an open or closed
 * lock, and toggles the lock when a row is tapped. Lock markers at bind time come from a snapshot
 * of locked package names taken in the constructor, while a tap asks the locker for the current
 * state. Locking refreshes the snapshot and sets AkZFragment_DisplayAppsList.isLockedApp.
 * ViewHolder looks up the row's views once, so binding only fills them.
 */
package com.oblera.applockz.appLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblera.applockz.R;
import com.oblera.applockz.locker.AkZ_Locker;
import com.oblera.applockz.utils.AkZ_Logs;

import java.util.ArrayList;
import java.util.List;

public class AkZ_InstalledApp_RecyclerViewAdapter extends RecyclerView.Adapter<AkZ_InstalledApp_RecyclerViewAdapter.ViewHolder> {

    private final List<AkZ_AppStructure_Model> akzArrayList_AppStructure;
    private final AkZ_Locker akz_Locker;
    private final AkZFragment_DisplayAppsList.AppsToShow appsToShow;
    private Context akzContext;
    /**
     * Snapshot checked by onBindViewHolder and read again after each lock made from a row.
     */
    private ArrayList<String> akzArrayList_lockedAppsPackage;

    public AkZ_InstalledApp_RecyclerViewAdapter(List<AkZ_AppStructure_Model> items, Context akzContext, AkZFragment_DisplayAppsList.AppsToShow appsToShow) {
        akzArrayList_AppStructure = items;
        this.akzContext = akzContext;
        akz_Locker = new AkZ_Locker(akzContext);
        akzArrayList_lockedAppsPackage = akz_Locker.getLockedAppsList();
        this.appsToShow = appsToShow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.akzlistitem_all_apps, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Set all elements of for this index/list_item
        final AkZ_AppStructure_Model app = akzArrayList_AppStructure.get(position);
        holder.tv_appName.setText(app.getAppName());

        // Both branches set an image, so a recycled row never keeps the lock state of the app it
        // showed before.
        if (akzArrayList_lockedAppsPackage.contains(app.getPackageName())) {
            holder.imgView_lock.setImageDrawable(akzContext.getResources().getDrawable(R.drawable.ic_lock));
            AkZ_Logs.d(getClass().getSimpleName(), "onBindViewHolder : " + app.getPackageName());
        } else {
            holder.imgView_lock.setImageDrawable(akzContext.getResources().getDrawable(R.drawable.ic_lock_open));
        }

        try {
            Bitmap bp = ((BitmapDrawable) akzArrayList_AppStructure.get(position).getAppIcons()).getBitmap();
            holder.imgView_appIcon.setImageBitmap(bp);
        } catch (ClassCastException e) {
            // An icon that is not a BitmapDrawable is logged and shown as the drawable it is, so a
            // recycled row does not keep another app's icon.
            AkZ_Logs.e(getClass().getCanonicalName(), e.toString());
            holder.imgView_appIcon.setImageDrawable(app.getAppIcons());
        }

        // Set on CLICK event
        holder.ll_appBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the locker at tap time rather than the snapshot, so a row bound before a
                // change still toggles the right way.
                if (!akz_Locker.isLocked(app.getPackageName())) {
                    akz_Locker.lockApp(app.getPackageName());
                    akzArrayList_lockedAppsPackage = akz_Locker.getLockedAppsList();
                    holder.imgView_lock.setImageDrawable(akzContext.getResources().getDrawable(R.drawable.ic_lock));
                    AkZFragment_DisplayAppsList.isLockedApp = true;
                    Toast.makeText(akzContext,"Locked " + app.getAppName(), Toast.LENGTH_SHORT).show();
                } else {
                    // For a locked app the icon switches to open, and the unlocking itself is left
                    // to promptAppUnlock.
                    holder.imgView_lock.setImageDrawable(akzContext.getResources().getDrawable(R.drawable.ic_lock_open));
                    akz_Locker.promptAppUnlock(app.getPackageName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return akzArrayList_AppStructure.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView tv_appName;
        private final ImageView imgView_lock;
        private final ImageView imgView_appIcon;
        private final LinearLayout ll_appBox;

        /**
         * Views are found once per holder; the ids belong to the akzlistitem_all_apps layout
         * inflated in onCreateViewHolder.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_appName = view.findViewById(R.id.akztv_mainText);
            imgView_appIcon = view.findViewById(R.id.akzimg_app);
            imgView_lock = view.findViewById(R.id.akzimg_lock);
            ll_appBox = view.findViewById(R.id.akzll_AppBox);
        }

    }
}
