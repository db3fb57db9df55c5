/*
 * Shared empty values for lists.
 */
package net.renvezo.darkapps.core;

import java.util.List;

public abstract class ListDefaults {
    public static final List EMPTY = EmptyValues.LIST;
}
