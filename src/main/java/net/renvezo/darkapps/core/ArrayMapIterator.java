/*
 * Cursor over an EntryArrayMap's slots, or, for readShort, over a ByteBuffer held in the same map
 * field. skipRemoved moves index past removed slots, hasNext tests index against the map's length,
 * and remove drops the last returned slot, with modCount guarding against outside changes.
 */
package net.renvezo.darkapps.core;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class ArrayMapIterator {
    public Object map;
    public int index;
    /**
     * Slot last returned, or -1 when there is none to remove.
     */
    public int lastIndex;
    public int expectedModCount;

    public ArrayMapIterator() {
        if (FieldAccess.instance == null) {
            FieldAccess.instance = new FieldAccess();
        }
    }

    public ArrayMapIterator(int i) {
    }

    // Reads a 16-bit value at lastIndex + delta when delta is below expectedModCount.
    public final int readShort(int delta) {
        // With lastIndex 10 and expectedModCount 4, readShort(2) reads the short at byte 12 and
        // readShort(4) gives 0.
        return delta < expectedModCount
                ? ((ByteBuffer) map).getShort(lastIndex + delta)
                : 0;
    }

    public final void checkForComodification() {
        if (((EntryArrayMap) map).modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public final void skipRemoved() {
        while (true) {
            int i = index;
            EntryArrayMap entryMap = (EntryArrayMap) map;
            // Slots with a negative presence value are skipped; the loop stops at length.
            if (i >= entryMap.length || entryMap.presenceArray[i] >= 0) {
                return;
            }
            index = i + 1;
        }
    }

    public final boolean hasNext() {
        return index < ((EntryArrayMap) map).length;
    }

    public final void remove() {
        EntryArrayMap entryMap = (EntryArrayMap) map;
        checkForComodification();
        int i = lastIndex;
        if (i != -1) {
            entryMap.checkIsMutable();
            entryMap.removeEntryAt(i);
            // Resyncing expectedModCount after its own removal keeps the next check from failing.
            lastIndex = -1;
            expectedModCount = entryMap.modCount;
            return;
        }
        Logger.error("Call next() before removing element from the iterator.");
    }
}
