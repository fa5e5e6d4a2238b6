/*
 * Plain holder of one installed app's name, icon, package name and system flag. Setters store
 * values without any checks, and every field stays null or false until it is set.
 */
package com.oblera.applockz.appLoader;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the lists and adapters show it.
 */
public class AkZ_AppStructure_Model {
    private String appName;
    private Drawable appIcons;
    private String packageName;
    /**
     * Stays false unless setIsSystemApp(true) is called.
     */
    private boolean isSystemApp;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcons() {
        return appIcons;
    }

    public void setAppIcons(Drawable appIcons) {
        this.appIcons = appIcons;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setIsSystemApp(boolean isSystemApp) {
        this.isSystemApp = isSystemApp;
    }
}
