/*
 * Callback the PIN fragment calls on its host activity once the entered PIN matches.
 */
package com.oblera.applockz.locker.lockers;

public interface OnAuthCompleted {
    void authCompleted();
}
