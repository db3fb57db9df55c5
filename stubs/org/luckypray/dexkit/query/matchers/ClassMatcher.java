/*
 * Stand-in for DexKit's class matcher. f holds the string matchers that a class passes when each
 * of them matches some string that the class's methods use.
 */
package org.luckypray.dexkit.query.matchers;

import java.util.ArrayList;
import java.util.List;

import org.luckypray.dexkit.query.enums.StringMatchType;
import org.luckypray.dexkit.query.matchers.base.StringMatcher;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.MethodData;

public final class ClassMatcher {
    public List<StringMatcher> f;

    /** Requires each of the strings, matched exactly. */
    public static ClassMatcher b(ClassMatcher matcher, List<String> strings) {
        ArrayList<StringMatcher> matchers = new ArrayList<>(strings.size());
        for (String value : strings) {
            matchers.add(new StringMatcher(value, StringMatchType.Equals));
        }
        matcher.f = matchers;
        return matcher;
    }

    public boolean matches(ClassData data) {
        if (f == null || f.isEmpty()) {
            return true;
        }
        ArrayList<String> used = new ArrayList<>();
        for (MethodData method : data.c()) {
            used.addAll(method.k.a());
        }
        for (StringMatcher matcher : f) {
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
