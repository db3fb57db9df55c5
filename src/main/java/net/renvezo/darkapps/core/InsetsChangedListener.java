/*
 * Records in changed whether the keyboard's insets are under the app's control.
 */
package net.renvezo.darkapps.core;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InsetsChangedListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public AtomicBoolean changed;

    @Override
    public void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
        changed.set((typeMask & WindowInsets.Type.ime()) != 0);
    }
}
