/*
 * A list that is filled in place and then handed on as it is.
 */
package net.renvezo.darkapps.core;

import java.util.ArrayList;

public final class GrowableList extends ArrayList {
    public GrowableList(int capacity) {
        super(capacity);
    }

    public int getSize() {
        return size();
    }
}
