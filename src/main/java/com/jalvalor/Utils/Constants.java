/*
 * Holds a single shared int constant, portrait, equal to 1.
 */
package com.jalvalor.Utils;

public class Constants {
    public static final int portrait = 1;
}
