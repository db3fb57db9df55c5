/*
 * The case that a switch over HostApp takes for each host, by ordinal: POVO 1, UGREEN 2, SESAME 3.
 */
package net.renvezo.darkapps.core;

public abstract class HostTypeSwitchMaps {
    public static final int[] $SwitchMap$net$renvezo$darkapps$core$HostApp = new int[HostApp.values().length];

    static {
        $SwitchMap$net$renvezo$darkapps$core$HostApp[HostApp.POVO.ordinal()] = 1;
        $SwitchMap$net$renvezo$darkapps$core$HostApp[HostApp.UGREEN.ordinal()] = 2;
        $SwitchMap$net$renvezo$darkapps$core$HostApp[HostApp.SESAME.ordinal()] = 3;
    }
}
