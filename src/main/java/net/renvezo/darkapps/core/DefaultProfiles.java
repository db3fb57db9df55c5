/*
 * What the POVO discovery looks for: the classes whose names it finds, and the method shape it
 * accepts.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.luckypray.dexkit.result.MethodData;

public abstract class DefaultProfiles {
    public static final List<String> classNames = Arrays.asList(
            "Md.g", "Md.g$b", "androidx.recyclerview.widget.RecyclerView$Adapter", "androidx.cardview.widget.CardView");

    /** True for a public instance method returning returns and taking exactly params. */
    public static boolean hasSignature(MethodData method, String returns, String... params) {
        return method.toDexMethod().getReturnTypeName().equals(returns) && method.toDexMethod().getParamTypeNames().equals(Arrays.asList(params))
                && Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers());
    }
}
