/*
 * The shared empty list.
 */
package net.renvezo.darkapps.core;

import java.util.List;

public abstract class EmptyList {
    public static final List INSTANCE = EmptyValues.LIST;
}
