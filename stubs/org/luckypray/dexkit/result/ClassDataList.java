/*
 * Stand-in for DexKit's class result list.
 */
package org.luckypray.dexkit.result;

import java.util.ArrayList;

import net.renvezo.darkapps.core.ObjectFunction;

public final class ClassDataList extends ArrayList<ClassData> {
    /** The only class, or null when there are none or several. */
    public ClassData a() {
        return size() == 1 ? get(0) : null;
    }

    /** The only class for which the predicate answers true, or null when none or several do. */
    public ClassData b(ObjectFunction predicate) {
        ClassData found = null;
        for (ClassData data : this) {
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
