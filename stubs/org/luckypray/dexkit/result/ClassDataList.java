/*
 * Stand-in for DexKit's class result list.
 */
package org.luckypray.dexkit.result;

public final class ClassDataList extends BaseDataList<ClassData> {
    /** The only class, or null when there are none or several. */
    public ClassData singleOrNull() {
        return size() == 1 ? get(0) : null;
    }
}
