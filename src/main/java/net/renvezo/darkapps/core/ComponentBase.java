/*
 * Abstract type that bundles component, context-menu, activity and menu callback interfaces into
 * one supertype without implementing any of them.
 */
package net.renvezo.darkapps.core;

import android.content.ComponentCallbacks;
import android.view.View;

public abstract class ComponentBase implements
        ComponentCallbacks,
        View.OnCreateContextMenuListener,
        ActivityCallbacks,
        MenuCallbacks,
        ContextMenuHost {
}
