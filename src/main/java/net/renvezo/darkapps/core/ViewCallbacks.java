/*
 * Window insets listener chosen by selector; selector 10 pads the settings root by the system bars
 * and the display cutout, since the window draws under them.
 */
package net.renvezo.darkapps.core;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class ViewCallbacks implements View.OnApplyWindowInsetsListener {
    public final byte selector;

    public ViewCallbacks(byte selector) {
        this.selector = selector;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsets.CONSUMED;
    }
}
