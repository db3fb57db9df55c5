/*
 * Stand-in for DexKit's method result list.
 */
package org.luckypray.dexkit.result;

public final class MethodDataList extends BaseDataList<MethodData> {
}
