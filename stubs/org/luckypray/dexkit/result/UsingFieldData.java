/*
 * Stand-in for DexKit's field use: a the field, b whether the method reads or writes it.
 */
package org.luckypray.dexkit.result;

public final class UsingFieldData {
    public final FieldData a;
    public final FieldUsingType b;

    public UsingFieldData(FieldData field, FieldUsingType type) {
        this.a = field;
        this.b = type;
    }
}
