/*
 * Builds the fingerprint that discovery results are kept under: every input that can change the
 * names found, joined with "|".
 */
package net.renvezo.darkapps.core;

import java.util.List;

public final class BindingKeys {
    public static String build(long providerVersion, int sdk, String packageName, long versionCode, long lastUpdateTime, List<String> files) {
        return providerVersion + "|" + sdk + "|" + packageName + "|" + versionCode + "|" + lastUpdateTime + "|" + String.join("|", files);
    }
}
