/*
 * Reapplies an appearance on every global layout pass. The view is held weakly so it can be
 * collected. Once the reference is cleared each pass does nothing, but the listener stays
 * registered because it never removes itself.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import net.renvezo.darkapps.HostAppearance;

/**
 * Global layout listener that reapplies a {@link HostAppearance} to a weakly held view while it is still alive.
 */
public final class HostAppearanceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public WeakReference<View> viewRef;
    public HostAppearance appearance;

    @Override
    public final void onGlobalLayout() {
        Reference<View> reference = this.viewRef;
        HostAppearance appearance = this.appearance;
        View view = reference.get();
        if (view != null) {
            appearance.applyToView(view);
        }
    }

}
