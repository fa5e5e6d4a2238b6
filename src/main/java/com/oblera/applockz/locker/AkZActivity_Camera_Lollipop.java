package com.oblera.applockz.locker;

/**
 * The camera activity started from Lollipop on.
 */
public class AkZActivity_Camera_Lollipop extends AkZActivity_Camera {
}
