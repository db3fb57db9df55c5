/*
 * Part of the DexKit stand-in: a list of string matchers handed to a class matcher.
 */
package org.luckypray.dexkit.query;

import java.util.ArrayList;
import java.util.Collection;

import org.luckypray.dexkit.query.matchers.base.StringMatcher;

public final class StringMatcherList extends ArrayList<StringMatcher> {
    public StringMatcherList(Collection<StringMatcher> matchers) {
        super(matchers);
    }
}
