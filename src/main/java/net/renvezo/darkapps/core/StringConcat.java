/*
 * Joins texts end to end.
 */
package net.renvezo.darkapps.core;

public abstract class StringConcat {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
