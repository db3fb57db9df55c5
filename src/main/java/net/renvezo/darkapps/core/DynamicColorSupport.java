/*
 * The theme attribute that names the dynamic color overlay.
 */
package net.renvezo.darkapps.core;

import net.renvezo.darkapps.R;

public final class DynamicColorSupport {
    public static final int[] themeOverlayAttrs = {R.attr.dynamicColorThemeOverlay};

    private DynamicColorSupport() {
    }
}
