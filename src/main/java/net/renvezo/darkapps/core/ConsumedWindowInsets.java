/*
 * InsetsImpl subclass whose setRootView ignores its argument; loading the class builds an
 * InsetsHolder from WindowInsets.CONSUMED and discards the result.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.WindowInsets;

public abstract class ConsumedWindowInsets extends InsetsImpl {

    static {
        InsetsHolder.of(null, WindowInsets.CONSUMED);
    }

    public ConsumedWindowInsets(InsetsHolder holder, WindowInsets windowInsets) {
        super(holder, windowInsets);
    }

    // Intentionally does nothing.
    @Override
    public final void setRootView(View view) {
    }
}
