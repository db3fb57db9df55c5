/*
 * Stand-in for DexKit's field result: c the access flags when the APK defines the field, d its
 * dex descriptor ("Lcom/a/B;->name:Ltype;"), g its declaring class when the APK defines it.
 */
package org.luckypray.dexkit.result;

import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Field;
import org.jf.dexlib2.iface.reference.FieldReference;
import org.luckypray.dexkit.DexKitBridge;
import org.luckypray.dexkit.wrap.DexField;

public final class FieldData {
    private final DexField signature;
    public final int c;
    public final String d;
    public final LazyValue<ClassData> g;

    public FieldData(DexKitBridge bridge, FieldReference reference) {
        signature = new DexField(reference);
        d = reference.getDefiningClass() + "->" + reference.getName() + ":" + reference.getType();
        int flags = 0;
        ClassDef owner = bridge.definition(signature.a);
        if (owner != null) {
            for (Field field : owner.getFields()) {
                if (field.getName().equals(signature.b) && field.getType().equals(reference.getType())) {
                    flags = field.getAccessFlags();
                }
            }
        }
        c = flags;
        g = new LazyValue<>(() -> bridge.G(signature.a));
    }

    public DexField b() {
        return signature;
    }
}
