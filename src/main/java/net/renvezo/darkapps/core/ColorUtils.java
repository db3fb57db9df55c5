/*
 * Small helpers shared by the colour code: one-element lists.
 */
package net.renvezo.darkapps.core;

import java.util.Collections;
import java.util.List;

public abstract class ColorUtils {
    public static List listOf(Object value) {
        return Collections.singletonList(value);
    }
}
