/*
 * Stand-in for DexKit's method result list.
 */
package org.luckypray.dexkit.result;

import java.util.ArrayList;

import net.renvezo.darkapps.core.ObjectFunction;

public final class MethodDataList extends ArrayList<MethodData> {
    /** The only method for which the predicate answers true, or null when none or several do. */
    public MethodData b(ObjectFunction predicate) {
        MethodData found = null;
        for (MethodData data : this) {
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
