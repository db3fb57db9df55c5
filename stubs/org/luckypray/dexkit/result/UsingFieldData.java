/*
 * Stand-in for DexKit's field use: the field, and whether the method reads or writes it.
 */
package org.luckypray.dexkit.result;

public final class UsingFieldData {
    private final FieldData field;
    private final FieldUsingType usingType;

    public UsingFieldData(FieldData field, FieldUsingType type) {
        this.field = field;
        this.usingType = type;
    }

    public FieldData getField() {
        return field;
    }

    public FieldUsingType getUsingType() {
        return usingType;
    }
}
