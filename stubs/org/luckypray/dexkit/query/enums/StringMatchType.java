/*
 * Stand-in for DexKit's string match modes.
 */
package org.luckypray.dexkit.query.enums;

public enum StringMatchType {
    Equals,
    Contains
}
