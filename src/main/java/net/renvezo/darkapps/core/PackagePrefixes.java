/*
 * Holds two fixed prefix lists, one naming the module's and hook framework's own code and one
 * naming UI framework and library classes, and tests a name against a list. matchesAnyPrefix
 * returns true on the first prefix that StringUtil.startsWith accepts for the name.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;
import java.util.List;

public abstract class PackagePrefixes {
    public static final List hostPackagePrefixes = ArrayUtils.asList(new String[]{"net.renvezo.darkapps", "io.github.libxposed", "lsposed", "lspatch", "HookEntry", "HostAppearance", "UgreenAppearance", "PovoAppearance", "SesameAppearance", "SesameWebAppearance", "NativeAppearance", "DexSymbols"});

    public static final List frameworkPackagePrefixes = ArrayUtils.asList(new String[]{"android.view.", "android.widget.", "android.graphics.", "android.content.res.", "android.webkit.", "android.app.Activity", "android.app.Instrumentation", "android.app.Dialog", "androidx.compose.", "androidx.recyclerview.", "androidx.cardview.", "com.facebook.react.", "com.BV.LinearGradient.", "com.horcrux.svg.", "com.ugreen.uikit.drawable."});

    /**
     * Null or empty names and empty lists give false. Entries without a trailing dot also match
     * longer names: "android.app.ActivityThread" matches "android.app.Activity".
     */
    public static boolean matchesAnyPrefix(String instance, List prefixes) {
        if (instance == null || instance.length() == 0) {
            return false;
        }
        if (prefixes != null && prefixes.isEmpty()) {
            return false;
        }
        Iterator iterator = prefixes.iterator();
        while (iterator.hasNext()) {
            if (StringUtil.startsWith(instance, (String) iterator.next(), true)) {
                return true;
            }
        }
        return false;
    }
}
