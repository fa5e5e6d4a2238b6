/*
 * Holds binding variable ids, and _all, id 0, is the only one.
 */
package com.oblera.applockz;

public class BR {
  public static final int _all = 0;
}
