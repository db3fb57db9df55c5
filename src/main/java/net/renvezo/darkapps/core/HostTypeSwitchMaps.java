/*
 * The case that a switch over SupportedApp takes for each host, by ordinal: POVO 1, UGREEN 2, SESAME 3.
 */
package net.renvezo.darkapps.core;

import net.renvezo.darkapps.SupportedApp;

public abstract class HostTypeSwitchMaps {
    public static final int[] $SwitchMap$net$renvezo$darkapps$core$SupportedApp = new int[SupportedApp.values().length];

    static {
        $SwitchMap$net$renvezo$darkapps$core$SupportedApp[SupportedApp.POVO.ordinal()] = 1;
        $SwitchMap$net$renvezo$darkapps$core$SupportedApp[SupportedApp.UGREEN.ordinal()] = 2;
        $SwitchMap$net$renvezo$darkapps$core$SupportedApp[SupportedApp.SESAME.ordinal()] = 3;
    }
}
