/*
 * Stand-in for DexKit's method descriptor wrapper, in Java names: a declaring class, b method
 * name ("<init>" for a constructor), c parameter types, d return type.
 */
package org.luckypray.dexkit.wrap;

import java.util.ArrayList;

import org.jf.dexlib2.iface.reference.MethodReference;

public final class DexMethod {
    public final String a;
    public final String b;
    public final ArrayList<String> c = new ArrayList<>();
    public final String d;

    public DexMethod(MethodReference method) {
        a = DexClass.javaName(method.getDefiningClass());
        b = method.getName();
        for (CharSequence parameter : method.getParameterTypes()) {
            c.add(DexClass.javaName(parameter));
        }
        d = DexClass.javaName(method.getReturnType());
    }

    public boolean equalsSignature(DexMethod other) {
        return a.equals(other.a) && b.equals(other.b) && c.equals(other.c) && d.equals(other.d);
    }
}
