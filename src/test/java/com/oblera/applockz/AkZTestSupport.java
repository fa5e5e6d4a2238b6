package com.oblera.applockz;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.TextView;

import com.oblera.applockz.appLoader.AppLockedListner;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets up the device the way the tests need it: the fingerprint sensor, the accessibility
 * setting and installed apps.
 */
public class AkZTestSupport {

    /** AsyncTask work waits here until runBackground() runs it. */
    public static final List<Runnable> background = new ArrayList<>();

    /**
     * Holds AsyncTask work back for runBackground() and drops the lock-list observers that earlier
     * tests' fragments left behind in the app-wide Observable.
     */
    public static void reset() {
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AppLockedListner.getInstance().deleteObservers();
    }

    /** Runs the waiting AsyncTask work, then everything it posts to the main thread. */
    public static void runBackground() {
        while (!background.isEmpty()) {
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app names a list shows, top to bottom. */
    public static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.akztv_mainText)).getText().toString());
        }
        return labels;
    }

    /** Filters on the filter's own thread and waits until the results are published. */
    public static void filter(Filter filter, String text) throws InterruptedException {
        final boolean[] done = {false};
        filter.filter(text, count -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowFingerprintManager fingerprint(boolean hardware, boolean enrolled) {
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(hardware);
        sensor.setHasEnrolledFingerprints(enrolled);
        return sensor;
    }

    public static void accessibility(boolean on) {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? "com.oblera.applockz/com.oblera.applockz.locker.AKZService_LockerAccessibility" : "");
    }

    /** Zeta and alpha, and Beta, a system app. */
    public static void installSampleApps() {
        installApp("com.example.zeta", "Zeta", false);
        installApp("com.example.alpha", "alpha", false);
        installApp("com.example.beta", "Beta", true);
    }

    /**
     * Installs a launchable app with a label and a bitmap icon.
     */
    public static void installApp(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        shadowOf(app().getPackageManager()).installPackage(info);
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(200, 40, 40));
        shadowOf(app().getPackageManager()).setUnbadgedApplicationIcon(packageName, new BitmapDrawable(app().getResources(), icon));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
    }
}
