/*
 * The divider style's attributes, in the order their indices are read: 0 colour, 1 inset end,
 * 2 inset start, 3 thickness.
 */
package net.renvezo.darkapps.core;

import net.renvezo.darkapps.R;

public abstract class DividerStyleable {
    public static final int[] MATERIAL_DIVIDER_ATTRS = {
        R.attr.dividerColor, R.attr.dividerInsetEnd, R.attr.dividerInsetStart, R.attr.dividerThickness
    };
}
