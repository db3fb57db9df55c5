/*
 * Part of the DexKit stand-in: what the class and method result lists share.
 */
package org.luckypray.dexkit.result;

import java.util.ArrayList;

import net.renvezo.darkapps.core.ObjectFunction;

public abstract class BaseDataList<T> extends ArrayList<T> {
    /** The only element for which the predicate answers true, or null when none or several do. */
    public T singleOrNull(ObjectFunction predicate) {
        T found = null;
        for (T data : this) {
            if ((Boolean) predicate.apply(data)) {
                if (found != null) {
                    return null;
                }
                found = data;
            }
        }
        return found;
    }
}
