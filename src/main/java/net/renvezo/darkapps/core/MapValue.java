/*
 * Turns arrays into read-only lists.
 */
package net.renvezo.darkapps.core;

import java.util.Arrays;
import java.util.List;

public abstract class MapValue {
    public static List<String> listOf(String[] values) {
        return Arrays.asList(values);
    }
}
