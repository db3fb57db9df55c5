/*
 * The shared empty list.
 */
package net.renvezo.darkapps.core;

import java.util.List;

public abstract class EmptyLists {
    public static final List EMPTY = EmptyValues.LIST;
}
