/*
 * Process-wide Observable singleton; refreshList marks it changed, then notifies every registered
 * Observer with no argument, since notifyObservers skips observers unless changed.
 */
package com.oblera.applockz.appLoader;

import java.util.Observable;

public class AppLockedListner extends Observable {
    private static AppLockedListner instance = new AppLockedListner();

    public static AppLockedListner getInstance() {
        return instance;
    }

    public void refreshList() {
        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }
}
