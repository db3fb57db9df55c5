/*
 * The lines of text, split at "\r\n", "\n" or "\r"; text that ends in a line break ends with an
 * empty line.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator<String> {
    public String text;
    private int position;

    @Override
    public boolean hasNext() {
        return position <= text.length();
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int end = position;
        while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') {
            end++;
        }
        String line = text.substring(position, end);
        position = end + (text.startsWith("\r\n", end) ? 2 : 1);
        return line;
    }
}
