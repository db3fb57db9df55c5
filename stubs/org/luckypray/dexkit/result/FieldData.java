/*
 * Stand-in for DexKit's field result: the access flags when the APK defines the field, its dex
 * descriptor ("Lcom/a/B;->name:Ltype;"), and its declaring class when the APK defines it.
 */
package org.luckypray.dexkit.result;

import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Field;
import org.jf.dexlib2.iface.reference.FieldReference;
import org.luckypray.dexkit.DexKitBridge;
import org.luckypray.dexkit.wrap.DexField;

public final class FieldData {
    private final DexField signature;
    private final int modifiers;
    private final String descriptor;
    private final LazyValue<ClassData> declaredClass;

    public FieldData(DexKitBridge bridge, FieldReference reference) {
        signature = new DexField(reference);
        descriptor = reference.getDefiningClass() + "->" + reference.getName() + ":" + reference.getType();
        int flags = 0;
        ClassDef owner = bridge.definition(signature.getClassName());
        if (owner != null) {
            for (Field field : owner.getFields()) {
                if (field.getName().equals(signature.getName()) && field.getType().equals(reference.getType())) {
                    flags = field.getAccessFlags();
                }
            }
        }
        modifiers = flags;
        declaredClass = new LazyValue<>(() -> bridge.getClassData(signature.getClassName()));
    }

    public int getModifiers() {
        return modifiers;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public ClassData getDeclaredClass() {
        return declaredClass.get();
    }

    public DexField toDexField() {
        return signature;
    }
}
