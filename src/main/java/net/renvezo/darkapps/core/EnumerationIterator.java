/*
 * Walks an Enumeration, such as the entries of a zip file, as an Iterator.
 */
package net.renvezo.darkapps.core;

import java.util.Enumeration;
import java.util.Iterator;

public final class EnumerationIterator implements Iterator {
    public Enumeration enumeration;

    @Override
    public boolean hasNext() {
        return enumeration.hasMoreElements();
    }

    @Override
    public Object next() {
        return enumeration.nextElement();
    }
}
