/*
 * The names that discovery found in a host's APK, by symbolic key ("C:", "M:" or "F:" and the
 * logical name); a key whose search found nothing maps to null.
 */
package net.renvezo.darkapps.core;

import java.util.Map;

public final class SymbolTable {
    public Map<String, String> resolved;
}
