/*
 * Stand-in for DexKit's method descriptor wrapper, in Java names: declaring class, method
 * name ("<init>" for a constructor), parameter types, return type.
 */
package org.luckypray.dexkit.wrap;

import java.util.ArrayList;

import org.jf.dexlib2.iface.reference.MethodReference;

public final class DexMethod {
    private final String className;
    private final String name;
    private final ArrayList<String> paramTypeNames = new ArrayList<>();
    private final String returnTypeName;

    public DexMethod(MethodReference method) {
        className = DexClass.javaName(method.getDefiningClass());
        name = method.getName();
        for (CharSequence parameter : method.getParameterTypes()) {
            paramTypeNames.add(DexClass.javaName(parameter));
        }
        returnTypeName = DexClass.javaName(method.getReturnType());
    }

    public String getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getParamTypeNames() {
        return paramTypeNames;
    }

    public String getReturnTypeName() {
        return returnTypeName;
    }

    public boolean equalsSignature(DexMethod other) {
        return className.equals(other.className) && name.equals(other.name)
                && paramTypeNames.equals(other.paramTypeNames) && returnTypeName.equals(other.returnTypeName);
    }
}
