/*
 * The host apps the module supports, each with its package name.
 */
package net.renvezo.darkapps.core;

public enum HostApp {
    SESAME("co.candyhouse.sesame2"),
    POVO("com.kddi.kdla.jp"),
    UGREEN("com.ugreen.aiot.connect");

    public final String packageName;

    HostApp(String packageName) {
        this.packageName = packageName;
    }

    /** The host with that package name, or null for any other package. */
    public static HostApp hostFor(String packageName) {
        for (HostApp host : values()) {
            if (host.packageName.equals(packageName)) {
                return host;
            }
        }
        return null;
    }
}
