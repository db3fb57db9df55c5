/*
 * Walks a NodeMap's linked nodes forward, registered as a RemovalObserver. atHead marks the
 * position before the start node, and current holds the last node returned. When at head, next
 * reads list.start at call time, so a start node set before the first call is picked up.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;

/**
 * Iterator over the nodes of a {@link NodeMap} that stays valid when the current node is removed.
 *
 * <p>Before the first call to {@link #next()} the iterator sits ahead of the start node; when the current node is
 * removed it steps back to the previous node, or back ahead of the start when there is none.</p>
 */
public final class NodeIterator extends RemovalObserver implements Iterator {
    public MapNode current;
    public NodeMap list;
    public boolean atHead;

    @Override
    public final void onNodeRemoved(MapNode node) {
        if (node == this.current) {
            this.current = this.current.previous;
            // If the removed node was first it has no previous node, and the iterator goes back to
            // before the start.
            this.atHead = this.current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.atHead) {
            return this.list.start != null;
        } else {
            // Reads current.next at call time, so links changed after the last next are reflected.
            return this.current != null && this.current.next != null;
        }
    }

    @Override
    public final Object next() {
        MapNode result;
        if (this.atHead) {
            this.atHead = false;
            this.current = this.list.start;
            result = this.current;
        } else {
            // Past the end, next returns null and sets current to null, after which hasNext
            // reports false.
            if (this.current != null) {
                result = this.current.next;
            } else {
                result = null;
            }

            this.current = result;
        }
        return result;
    }
}
