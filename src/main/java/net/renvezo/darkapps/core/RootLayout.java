/*
 * Last step of building the settings screen: asks for the insets again, so the finished tree is
 * padded by the insets listener.
 */
package net.renvezo.darkapps.core;

import android.view.View;

public final class RootLayout {
    private RootLayout() {
    }

    public static void finish(View root) {
        root.requestApplyInsets();
    }
}
