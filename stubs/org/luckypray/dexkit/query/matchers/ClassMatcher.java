/*
 * Stand-in for DexKit's class matcher. It holds the string matchers that a class passes when each
 * of them matches some string that the class's methods use.
 */
package org.luckypray.dexkit.query.matchers;

import java.util.ArrayList;
import java.util.List;

import org.luckypray.dexkit.query.StringMatcherList;
import org.luckypray.dexkit.query.enums.StringMatchType;
import org.luckypray.dexkit.query.matchers.base.StringMatcher;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.MethodData;

public final class ClassMatcher {
    private List<StringMatcher> usingStringsMatcher;

    /** Requires each of the strings, matched exactly. */
    public ClassMatcher usingStrings(List<String> strings) {
        ArrayList<StringMatcher> matchers = new ArrayList<>(strings.size());
        for (String value : strings) {
            matchers.add(new StringMatcher(value, StringMatchType.Equals));
        }
        usingStringsMatcher = matchers;
        return this;
    }

    public ClassMatcher usingStrings(StringMatcherList matchers) {
        usingStringsMatcher = matchers;
        return this;
    }

    /**
     * Matching runs here in Java over the strings that each method uses, unlike DexKit, which
     * hands the matcher to its native search to evaluate.
     */
    public boolean matches(ClassData data) {
        if (usingStringsMatcher == null || usingStringsMatcher.isEmpty()) {
            return true;
        }
        ArrayList<String> used = new ArrayList<>();
        for (MethodData method : data.getMethods()) {
            used.addAll(method.getUsingStrings());
        }
        for (StringMatcher matcher : usingStringsMatcher) {
            boolean hit = false;
            for (String value : used) {
                if (matcher.matches(value)) {
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }
}
