/*
 * Callback that receives a loaded adapter, passed as an untyped Object.
 */
package com.oblera.applockz.appLoader;

public interface AppLoaderListner {
    void loadedAdapter(Object object);
}
