/*
 * The shared empty map, for results that hold no bindings.
 */
package net.renvezo.darkapps.core;

import java.util.Collections;
import java.util.Map;

public abstract class EmptyMap {
    public static final Map INSTANCE = Collections.emptyMap();
}
