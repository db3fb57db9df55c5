/*
 * Stand-in for DexKit's string matcher: one value compared by its match type.
 */
package org.luckypray.dexkit.query.matchers.base;

import org.luckypray.dexkit.query.enums.StringMatchType;

public final class StringMatcher {
    public final String value;
    public final StringMatchType type;

    public StringMatcher(String value, StringMatchType type) {
        this.value = value;
        this.type = type;
    }

    public boolean matches(String candidate) {
        return type == StringMatchType.Contains ? candidate.contains(value) : candidate.equals(value);
    }
}
