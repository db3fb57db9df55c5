/*
 * Stand-in for DexKit's class query: f the packages to search (all when null), g the matcher that
 * each class must pass.
 */
package org.luckypray.dexkit.query;

import java.util.List;

import org.luckypray.dexkit.query.matchers.ClassMatcher;

public final class FindClass {
    public List<String> f;
    public ClassMatcher g;
}
