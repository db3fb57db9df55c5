/*
 * Stand-in for DexKit's class result. A class outside the APK (such as a framework superclass)
 * has a name but no methods and no superclass.
 */
package org.luckypray.dexkit.result;

import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Method;
import org.luckypray.dexkit.DexKitBridge;
import org.luckypray.dexkit.wrap.DexClass;

public final class ClassData {
    private final DexKitBridge bridge;
    private final DexClass name;

    public ClassData(DexKitBridge bridge, String descriptor) {
        this.bridge = bridge;
        this.name = new DexClass(descriptor);
    }

    public DexClass toDexType() {
        return name;
    }

    /** The methods that the class declares, constructors included. */
    public MethodDataList getMethods() {
        MethodDataList methods = new MethodDataList();
        ClassDef def = bridge.definition(name.getTypeName());
        if (def != null) {
            for (Method method : def.getMethods()) {
                methods.add(new MethodData(bridge, method));
            }
        }
        return methods;
    }

    /** The direct superclass, or null when there is none or the class is outside the APK. */
    public ClassData getSuperClass() {
        ClassDef def = bridge.definition(name.getTypeName());
        return def == null || def.getSuperclass() == null ? null : new ClassData(bridge, def.getSuperclass());
    }
}
