/*
 * What the UGREEN discovery looks for: the classes whose names it finds, and how it tells the
 * compose Color class apart from other classes of its package.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.MethodData;

public final class ApiProfiles {
    public static final ApiProfiles INSTANCE = new ApiProfiles();

    public static final List<String> classNames = Arrays.asList(
            "com.ugreen.iot.connect.ui.user.g0", "ag.b", "androidx.compose.runtime.i");

    private ApiProfiles() {
    }

    /**
     * True for the inline Color class: its packed long value is printed by a static
     * toString(long), which wrappers such as SolidColor do not declare.
     */
    public static boolean isComposeColorClass(ClassData type) {
        for (MethodData method : type.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.toDexMethod().getReturnTypeName().equals("java.lang.String")
                    && method.toDexMethod().getParamTypeNames().equals(Arrays.asList("long"))) {
                return true;
            }
        }
        return false;
    }
}
