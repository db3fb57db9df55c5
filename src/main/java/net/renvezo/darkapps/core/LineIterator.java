/*
 * The lines of text, split at "\r\n", "\n" or "\r" by Kotlin's lineSequence; text that ends in a
 * line break ends with an empty line.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;

public final class LineIterator implements Iterator<String> {
    public String text;
    private Iterator<String> lines;

    private Iterator<String> lines() {
        if (lines == null) {
            lines = kotlin.text.StringsKt.lineSequence(text).iterator();
        }
        return lines;
    }

    @Override
    public boolean hasNext() {
        return lines().hasNext();
    }

    @Override
    public String next() {
        return lines().next();
    }
}
