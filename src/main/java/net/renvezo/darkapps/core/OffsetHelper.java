/*
 * Wraps a size value in an adjustment that subtracts the owner's inset, folding in any adjustments
 * it already carries.
 */
package net.renvezo.darkapps.core;

import java.lang.invoke.VarHandle;

public final class OffsetHelper {

    public InsetSource owner;

    public final SizeValue withNegatedOffset(SizeValue transaction) {
        if (transaction instanceof UnadjustedSize) {
            return transaction;
        }
        float adjustment = -this.owner.getInset();
        AdjustedSize adjusted = new AdjustedSize();
        // Collapse nested adjustments into a single one.
        while (transaction instanceof AdjustedSize) {
            AdjustedSize nested = (AdjustedSize) transaction;
            transaction = nested.base;
            adjustment += nested.adjustment;
        }
        adjusted.base = transaction;
        adjusted.adjustment = adjustment;
        VarHandle.storeStoreFence();
        return adjusted;
    }
}
