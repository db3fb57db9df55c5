/*
 * Maps the logical class and member names that the hooks use to the names found in a host's APK.
 * configure keeps the context that later lookups and discovery run with.
 */
package net.renvezo.darkapps.compat;

import android.content.Context;

public final class DexSymbols {
    static volatile Context context;

    private DexSymbols() {
    }

    public static void configure(Context context) {
        DexSymbols.context = context;
    }

    /**
     * The name under which a type stands in symbolic keys: its Java type name, such as
     * "android.content.res.ColorStateList" or "int[]".
     */
    public static String mappedTypeName(Class<?> type) {
        return type.getTypeName();
    }
}
