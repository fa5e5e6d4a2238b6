/*
 * Stand-in for the Samsung Pass SDK (a device SDK no registry here serves): thrown when an
 * identify is asked for while the sensor is busy with another.
 */
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {

    public SpassInvalidStateException(String message) {
        super(message);
    }
}
