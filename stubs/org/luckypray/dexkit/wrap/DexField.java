/*
 * Stand-in for DexKit's field descriptor wrapper, in Java names: a declaring class, b field
 * name, c field type.
 */
package org.luckypray.dexkit.wrap;

import org.jf.dexlib2.iface.reference.FieldReference;

public final class DexField {
    public final String a;
    public final String b;
    public final String c;

    public DexField(FieldReference field) {
        a = DexClass.javaName(field.getDefiningClass());
        b = field.getName();
        c = DexClass.javaName(field.getType());
    }
}
