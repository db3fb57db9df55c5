/*
 * Stand-in for DexKit's class query: the packages to search (all when null) and the matcher that
 * each class must pass.
 */
package org.luckypray.dexkit.query;

import java.util.List;

import org.luckypray.dexkit.query.matchers.ClassMatcher;

public final class FindClass {
    private List<String> searchPackages;
    private ClassMatcher matcher;

    public FindClass searchPackages(List<String> packages) {
        searchPackages = packages;
        return this;
    }

    public FindClass matcher(ClassMatcher classMatcher) {
        matcher = classMatcher;
        return this;
    }

    public List<String> getSearchPackages() {
        return searchPackages;
    }

    public ClassMatcher getMatcher() {
        return matcher;
    }
}
