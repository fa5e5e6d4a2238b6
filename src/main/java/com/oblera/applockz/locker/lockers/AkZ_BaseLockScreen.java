/*
 * Common lock screen activity. onCreate resets per-launch state, reads the target package and the
 * caller's extras from the intent into static fields, and keeps the activity manager. The header
 * and keypad fragments read those statics. onStart tints the status bar and stores success and
 * error colors from the palette, and subclasses call closeLockScreen after a successful check.
 * Back presses, the wrong-password limit and the home key are handled here, and the activity
 * manager is used to find and kill the locked package's background processes.
 */
package com.oblera.applockz.locker.lockers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.oblera.applockz.R;
import com.oblera.applockz.locker.AkZActivity_Camera;
import com.oblera.applockz.locker.AkZActivity_Camera_Lollipop;
import com.oblera.applockz.locker.lockers.fingerprint.AkZActivity_LockScreen_FingerPrint;
import com.oblera.applockz.utils.AkZ_Constants;
import com.oblera.applockz.utils.AkZ_Logs;
import com.oblera.applockz.utils.AkZ_Preferences;

import java.util.Iterator;

public abstract class AkZ_BaseLockScreen extends FragmentActivity {
    /**
     * Maps LOCK_TYPE to an activity class: FINGERPRINT gives the fingerprint screen, while PIN,
     * PATTERN and any other value give the PIN screen.
     */
    public static Class<?> getPresentLockScreen(Context context){
        AkZ_Preferences prefs = new AkZ_Preferences(context);
        String str_lockType = prefs.getString("LOCK_TYPE");
        AkZ_Logs.d(CLASSNAME, str_lockType, context);
        Class presentLockScreen;

        switch (str_lockType) {
            case "PIN":
                presentLockScreen = AkZActivity_LockScreen_PIN.class;
                break;
            case "FINGERPRINT":
                presentLockScreen = AkZActivity_LockScreen_FingerPrint.class;
                break;
            case "PATTERN":
            default:
                presentLockScreen = AkZActivity_LockScreen_PIN.class;
                break;
        }
        return presentLockScreen;
    }

    /**
     * Returns the PIN screen class regardless of settings.
     */
    public static Class<?> getAlternateFPLockScreen() {
        return AkZActivity_LockScreen_PIN.class;
    }

    private static final String CLASSNAME ="AkZ_BaseLockScreen";

    public static boolean iscalledToUnRegisterApp() {
        return bool_calledToUnRegisterApp;
    }

    /**
     * Static, so the keypad fragment can read it through iscalledToUnRegisterApp; initializer
     * resets it to false on each onCreate, and checkCallingActivity may set it.
     */
    private static boolean bool_calledToUnRegisterApp;

    public static String get_str_callForPackage() {
        return str_callForPackage;
    }

    public void set_str_callForPackage(String str_callForPackage) {
        AkZ_BaseLockScreen.str_callForPackage = str_callForPackage;
    }

    /**
     * Package the screen is shown for, shared statically with the fragments and written by
     * initializer and checkCallingActivity.
     */
    private static String str_callForPackage;
    protected int int_wrongPasswordCount;

    public static int getColorSuccess() {
        return color_success;
    }

    public static void setColorSuccess(int color_success) {
        AkZ_BaseLockScreen.color_success = color_success;
    }

    public static int getColorError() {
        return color_error;
    }

    public static void setColorError(int color_error) {
        AkZ_BaseLockScreen.color_error = color_error;
    }

    private static int color_success;
    private static int color_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(CLASSNAME, "onCreate: BaseLockScreen");
        // initializer must run before checkCallingActivity: it resets the unregister flag and sets
        // the package from LOCKER_CALLED_FOR_APP, which checkCallingActivity may then replace.
        initializer();
        // Subclasses call setContentView after super.onCreate, so this no-title request comes
        // before the content is set, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);   // Show the lockscreen over a non-secure keyguard
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        checkCallingActivity();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Relies on the header fragment having stored a palette; status bar coloring needs
        // Lollipop, while the success and error colors are stored on every version.
        Palette palette = AkZFragment_LockerHeader.getAkz_palette();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int dominentColor = palette.getDominantColor(getResources().getColor(R.color.primary));
            window.setStatusBarColor(dominentColor);
        }
        setColorSuccess(palette.getVibrantColor(getResources().getColor(R.color.primary)));
        setColorError(palette.getMutedColor(getResources().getColor(R.color.primary_text)));
    }

    protected void attachHeader(int id_lockerHeader){
        AkZFragment_LockerHeader fragment = AkZFragment_LockerHeader.newInstance(bool_calledToUnRegisterApp,str_callForPackage);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(id_lockerHeader,fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets the String of app recently unlocked as PREVIOUS
     * Sets the String of app whose password was entered as PRESENT
     * Closes the lockscreen
     */
    public void closeLockScreen(){
        // Example: if PRESENT_UNLOCKED_APP was A and this screen is for B, PREVIOUS becomes A and
        // PRESENT becomes B before the activity finishes.
        prefs.add("PREVIOUS_UNLOCKED_APP",prefs.getString("PRESENT_UNLOCKED_APP"));
        prefs.add("PRESENT_UNLOCKED_APP",str_callForPackage);
        AkZ_BaseLockScreen.this.finish();
    }
    private void checkCallingActivity(){
        Log.d(CLASSNAME,"checkCallingActivity: called");
        Intent i = getIntent();

        /**
         * CALLED_ACTIVITY_NAME names the activity that called the current lockscreen.
         * When it is AkZ_Locker, the extras tell whether the lockscreen was opened
         * for self uninstall or for unregistering an app, and give the package
         * the lockscreen is shown for.
         */
        if(i.hasExtra(AkZ_Constants.IntentKey.CALLED_ACTIVITY_NAME)){
            str_calledActivity = i.getStringExtra(AkZ_Constants.IntentKey.CALLED_ACTIVITY_NAME);
            // Only a launch from AkZ_Locker can set the self-uninstall or unregister flags or
            // override the package; other callers keep the values from initializer.
            if(str_calledActivity.equals("AkZ_Locker")){
                if(i.hasExtra("CALLED_FOR_SELF_UNINSTALL")){
                    if(i.getBooleanExtra("CALLED_FOR_SELF_UNINSTALL", false)){
                        bool_calledToSelfUninstall = true;
                    }
                }
                if(i.hasExtra("CALLED_FOR_UNREGISTERING")){
                    if(i.getBooleanExtra("CALLED_FOR_UNREGISTERING",false)){

                        calledToUnRegisterApp(true);
                    }
                }
                // Runs even when PACKAGE_NAME is absent; getStringExtra then returns null, which
                // replaces the package set in initializer.
                set_str_callForPackage(i.getStringExtra(AkZ_Constants.IntentKey.PACKAGE_NAME));
            }
        }
    }
    private int int_backPresCount;
    private final int WRONG_PASSWORD_LIMIT = 3;// after this many wrong passwords the camera activity is started
    private boolean bool_calledToSelfUninstall;

    private String str_calledActivity;
    protected String str_lockedAppPackageName;
    protected AkZ_Preferences prefs;

    protected void initializer(){
        set_str_callForPackage(getIntent().getStringExtra("LOCKER_CALLED_FOR_APP"));
        // Captured before checkCallingActivity runs, so this copy keeps the LOCKER_CALLED_FOR_APP
        // value even if the static package is later replaced; back handling and process killing
        // use it.
        str_lockedAppPackageName = get_str_callForPackage();
        prefs = new AkZ_Preferences(getApplicationContext());
        str_calledActivity = null;
        int_backPresCount = 0;
        bool_calledToUnRegisterApp = false;
        int_wrongPasswordCount = 0;
    }

    @Override
    public void onBackPressed(){
        // In unregister mode a single back press closes the screen without touching the target
        // app.
        if(bool_calledToUnRegisterApp){
            AkZ_BaseLockScreen.this.finish();
            return;
        }
        // Example: the first press makes the count 1 and shows the toast; the second makes it 2,
        // kills the locked app's background processes if it is running, and finishes. The count is
        // reset only when a running process was found.
        int_backPresCount++;
        if(int_backPresCount > 1){
            if(isPackageRunning(str_lockedAppPackageName)){
                killPackageProcesses(str_lockedAppPackageName);
                int_backPresCount = 0;
            }
            AkZ_BaseLockScreen.this.finish();
        }
        else{
            Toast.makeText(getApplicationContext(),"Press back again to close.",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Once int_wrongPasswordCount reaches WRONG_PASSWORD_LIMIT (e.g. 3 >= 3), a camera activity is
     * started, using the Lollipop variant on API 21 and up, and the locked package's background
     * processes are killed; below the limit nothing happens.
     */
    protected void onTappedOk(View v){
        if (int_wrongPasswordCount >= WRONG_PASSWORD_LIMIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent i = new Intent(AkZ_BaseLockScreen.this, AkZActivity_Camera_Lollipop.class);
                startActivity(i);
            } else {
                Intent i = new Intent(AkZ_BaseLockScreen.this, AkZActivity_Camera.class);
                startActivity(i);
            }
            killPackageProcesses(str_lockedAppPackageName);
        }
    }
    private ActivityManager activityManager;
    /**
     * Kills the background processes of that packageName
     * @param packagename package whose processes are killed
     * @return : true if process killed successfully
     */
    public boolean killPackageProcesses(String packagename){
        // Returns true only when the manager exists and the package no longer appears in the
        // running process list after killBackgroundProcesses.
        boolean killed = false;
        if(this.activityManager!=null)
        {
            this.activityManager.killBackgroundProcesses(packagename);
            killed = !isPackageRunning(packagename);
        }
        else
        {
            killed = false;
        }
        return killed;
    }

    /**
     * Find the packages PID
     * @param packagename process name to look for
     * @return PID of the packageName, or -1 if not running
     */
    public int findPIDbyPackageName(String packagename)
    {
        int result = -1;
        if(this.activityManager!=null)
        {
            // Returns the pid of the first running process whose name equals the package, ignoring
            // case; returns -1 when none matches or there is no activity manager. Processes with
            // other names, such as a ":" suffix, are not matched.
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = this.activityManager.getRunningAppProcesses().iterator();
            while(iterator.hasNext())
            {
                ActivityManager.RunningAppProcessInfo pi = iterator.next();
                if(pi.processName.equalsIgnoreCase(packagename))
                {
                    result = pi.pid;
                }
                if(result!=-1)
                {
                    return result;
                }
            }
        }
        else
        {
            return -1;
        }
        return result;
    }

    public boolean isPackageRunning(String packagename)
    {
        return findPIDbyPackageName(packagename)!=-1;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    // Only the home key is held back; every other key event is passed on
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Returning true for HOME marks it as handled without calling super; the power and
        // volume-down branch leaves disable false, the same as for unlisted keys.
        boolean disable = false;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_POWER)
                || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (event.getKeyCode() == KeyEvent.KEYCODE_POWER)) {
            disable = false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            disable = true;
        }

        return disable || super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Writes the static flag, so the value is seen by every lock screen instance and by the keypad
     * fragment until the next initializer call.
     */
    public void calledToUnRegisterApp(boolean bool_calledToUnRegisterApp) {
        AkZ_BaseLockScreen.bool_calledToUnRegisterApp = bool_calledToUnRegisterApp;
    }
}
