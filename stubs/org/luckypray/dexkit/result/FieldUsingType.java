/*
 * Stand-in for DexKit's field access kinds.
 */
package org.luckypray.dexkit.result;

public enum FieldUsingType {
    Read,
    Write
}
