/*
 * Stand-in for DexKit's field descriptor wrapper, in Java names: declaring class, field
 * name, field type.
 */
package org.luckypray.dexkit.wrap;

import org.jf.dexlib2.iface.reference.FieldReference;

public final class DexField {
    private final String className;
    private final String name;
    private final String typeName;

    public DexField(FieldReference field) {
        className = DexClass.javaName(field.getDefiningClass());
        name = field.getName();
        typeName = DexClass.javaName(field.getType());
    }

    public String getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }
}
