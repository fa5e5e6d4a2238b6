/*
 * Wraps android.util.Log behind one static DEBUG switch, so every debug, error, verbose and info
 * call here is silent unless DEBUG is true. Each message's tag joins the shared TAG prefix, a
 * comma, the caller name and an arrow. The overloads that take a Context also show the message as
 * a short Toast. A NullPointerException raised while logging or toasting is caught and written
 * with Log.e under the tag "LOG".
 */
package com.oblera.applockz.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AkZ_Logs {
    /**
     * Public and mutable; it defaults to false, so nothing is logged or toasted until some code
     * sets it to true at run time.
     */
    public static boolean DEBUG = false;

    // Without Toast

    public static void d(String callingClass, String msg) {
        try {
            if (DEBUG == true) {
                Log.d(AkZ_Constants.TAG +", "+ callingClass + " -->", msg);
            }
        } catch (NullPointerException e) {
            // This fallback line runs whenever the exception is caught and is not gated by DEBUG.
            Log.e("LOG", "From:d Exception", e);
        }
    }

    public static void e(String callingClass, String msg) {
        try {
            if (DEBUG) {
                Log.e(AkZ_Constants.TAG +", "+ callingClass + " -->", msg);
            }
        } catch (NullPointerException e) {
            Log.e("LOG", "From:e Exception", e);
        }
    }

    public static void v(String callingClass, String msg) {
        try {
            if (DEBUG == true) {
                Log.v(AkZ_Constants.TAG +", "+ callingClass + " -->", msg);
            }
        } catch (NullPointerException e) {
            Log.e("LOG", "From:v Exception", e);
        }
    }

    public static void i(String callingClass, String msg) {
        try {
            if (DEBUG == true) {
                Log.i(AkZ_Constants.TAG +", "+ callingClass + " -->", msg);
            }
        } catch (NullPointerException e) {
            Log.e("LOG", "From:i Exception ", e);
        }
    }

    // With Toast

    public static void d(String callingClass, String msg, Context context) {
        try {
            if (DEBUG == true) {
                Log.d(AkZ_Constants.TAG +", "+ callingClass + " -->", msg);
                // Toast.makeText needs a thread with a Looper, usually the UI thread; on another
                // thread it throws a RuntimeException, which this NullPointerException catch does
                // not handle.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (NullPointerException e) {
            Log.e("LOG", "From:d Exception", e);
        }
    }

    public static void e(String callingClass, String msg, Context context) {
        try {
            if (DEBUG) {
                Log.e(AkZ_Constants.TAG +", "+ callingClass + " -->", msg);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (NullPointerException e) {
            Log.e("LOG", "From:e Exception", e);
        }
    }

    public static void v(String callingClass, String msg, Context context) {
        try {
            if (DEBUG == true) {
                Log.v(AkZ_Constants.TAG +", "+ callingClass + " -->", msg);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (NullPointerException e) {
            Log.e("LOG", "From:v Exception", e);
        }
    }

    public static void i(String callingClass, String msg, Context context) {
        try {
            if (DEBUG == true) {
                Log.i(AkZ_Constants.TAG +", "+ callingClass + " -->", msg);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (NullPointerException e) {
            Log.e("LOG", "From:i Exception", e);
        }
    }


}
