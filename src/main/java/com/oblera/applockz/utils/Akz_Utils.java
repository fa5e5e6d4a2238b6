package com.oblera.applockz.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class Akz_Utils {
    private static final String TAG = "Akz_Utils";

    /**
     * @param context The context from where it is called
     * @return The Progress Dialog
     */
    public static ProgressDialog displayLoadingDialog(Context context) {
        // Cannot be dismissed by back or outside touch; the caller must close it with closeDialog.
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Loading Applications");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        return mProgressDialog;
    }

    /**
     * Closes the given progress dialog
     *
     * @param mProgressDialog
     */
    public static void closeDialog(ProgressDialog mProgressDialog) {
        try {
            // Failures such as a null dialog or an already detached window are only logged, and
            // even that only when DEBUG is on.
            mProgressDialog.dismiss();
        } catch (Exception e) {
            AkZ_Logs.e(TAG, "Error while closing dialog, "+e);
        }
    }

    /**
     * This will display an dialog for given input
     * @param context
     * @param title
     * @param msg
     * @param btnTxt
     * @param listener
     * @return the shown dialog
     */
    public static AlertDialog displayDialog(Context context, String title, String msg, String btnTxt, DialogInterface.OnClickListener listener){
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.setTitle(title);
        mAlertDialog.setMessage(msg);
        // Without a listener no button is added and the dialog stays cancelable; with one, only
        // the button dismisses it.
        if (listener != null) {
            mAlertDialog.setPositiveButton(btnTxt, listener);
            mAlertDialog.setCancelable(false);
        }
        // show() both displays the dialog and returns it.
        return mAlertDialog.show();
    }
}
