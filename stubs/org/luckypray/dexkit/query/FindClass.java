/*
 * Stand-in for DexKit's class query: g is the matcher that each class must pass.
 */
package org.luckypray.dexkit.query;

import org.luckypray.dexkit.query.matchers.ClassMatcher;

public final class FindClass {
    public ClassMatcher g;
}
