/*
 * Shared empty values.
 */
package net.renvezo.darkapps.core;

import java.util.Collections;
import java.util.List;

public abstract class EmptyValues {
    /**
     * The list is immutable, so adding to it throws UnsupportedOperationException.
     */
    public static final List LIST = Collections.emptyList();
}
