/*
 * Keeps one int constant, 0. The static block creates two Locale instances and discards them,
 * since no field stores either one.
 */
package net.renvezo.darkapps.core;

import java.util.Locale;

/**
 * Static holder whose initializer creates the en-XA and ar-XB pseudolocales.
 */
public abstract class LocaleConstants {
    /**
     * Constant {@code 0}.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new Locale("en", "XA");
        new Locale("ar", "XB");
    }
}
