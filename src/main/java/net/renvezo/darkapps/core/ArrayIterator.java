/*
 * Iterates an ArrayMap's slots, yielding entry references, keys or values depending on kind. Each
 * next checks for concurrent modification, rejects a position at or past the map's length, records
 * the position in lastIndex, advances index and calls skipRemoved before returning.
 */
package net.renvezo.darkapps.core;

import java.lang.invoke.VarHandle;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator extends ArrayMapIterator implements Iterator, MappedMarker {
    /**
     * 0 yields MapEntryRef objects, 1 yields keys, and any other value yields values.
     */
    public final byte kind;

    public ArrayIterator(ArrayMap arrayMap, byte b) {
        super(0);
        this.kind = b;
        this.map = arrayMap;
        // -1 means next has not returned anything yet.
        this.lastIndex = -1;
        // Captures the map's modCount so checkForComodification can detect changes made after this
        // iterator was created.
        this.expectedModCount = arrayMap.modCount;
        // Runs once up front so index is positioned before the first next call.
        skipRemoved();
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                checkForComodification();
                int current = this.index;
                ArrayMap arrayMap = (ArrayMap) this.map;
                if (current >= arrayMap.length) {
                    throw new NoSuchElementException();
                }
                this.index = current + 1;
                this.lastIndex = current;
                // The entry reference records the map, the slot and the map's modCount at this
                // moment.
                MapEntryRef entry = new MapEntryRef();
                entry.map = arrayMap;
                entry.index = current;
                entry.expectedModCount = arrayMap.modCount;
                VarHandle.storeStoreFence();
                skipRemoved();
                return entry;
            case 1:
                checkForComodification();
                int current2 = this.index;
                ArrayMap arrayMap2 = (ArrayMap) this.map;
                if (current2 >= arrayMap2.length) {
                    throw new NoSuchElementException();
                }
                this.index = current2 + 1;
                this.lastIndex = current2;
                Object obj = arrayMap2.keysArray[current2];
                skipRemoved();
                return obj;
            default:
                checkForComodification();
                int current3 = this.index;
                ArrayMap arrayMap3 = (ArrayMap) this.map;
                if (current3 >= arrayMap3.length) {
                    throw new NoSuchElementException();
                }
                this.index = current3 + 1;
                this.lastIndex = current3;
                Object[] objArr = arrayMap3.valuesArray;
                // Reads through lastIndex, which was just set to the current slot, so it equals
                // current3.
                Object obj2 = objArr[this.lastIndex];
                skipRemoved();
                return obj2;
        }
    }
}
