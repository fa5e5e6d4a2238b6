/*
 * Holds one permission name string as a constant so code can refer to it.
 */
package com.oblera.applockz;

public final class Manifest {
    public static final class permission {
        public static final String WRITE_USE_APP_FEATURE_SURVEY = "com.samsung.android.providers.context.permission.WRITE_USE_APP_FEATURE_SURVEY";
    }
}
