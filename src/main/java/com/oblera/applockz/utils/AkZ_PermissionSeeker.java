package com.oblera.applockz.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class AkZ_PermissionSeeker {
    /**
     * Request code that identifies this request in the activity's permission result callback.
     */
    private final static int AKZ_PERMISSIONS_USE_FINGERPRINT = 23;

    /**
     * This method will seek the FingerPrint permission and request it if it is missing
     * and no explanation has to be shown
     * @param activity
     * @return boolean always false
     */
    public static boolean hasFingerPrintPermission(Activity activity) {

        // The grant arrives asynchronously, so the return value never reflects the permission
        // state; callers must wait for the result callback or check the permission again.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            // This will return true only if the user has denied the request before but not selected
            // "Don't ask again"
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.USE_FINGERPRINT)) {

                // TODO: call a custumized alert dialog saying that this permission is required

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.USE_FINGERPRINT},
                        AKZ_PERMISSIONS_USE_FINGERPRINT);

                // AKZ_PERMISSIONS_USE_FINGERPRINT is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        }

        // Always false, even when the permission is already granted.
        return false;
    }


}
