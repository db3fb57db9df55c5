/*
 * A callback whose behavior is picked by its selector. Selector 4 is the dynamic color
 * precondition of ModuleApplication: it asks ModuleApplication.isDynamicColorActive for the owner.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;

import net.renvezo.darkapps.ModuleApplication;

public final class ModuleCallback {
    public final byte selector;
    public Object owner;

    public ModuleCallback(byte selector) {
        this.selector = selector;
    }

    public boolean shouldApply(Activity activity, int theme) {
        return ModuleApplication.isDynamicColorActive((ModuleApplication) owner, activity, theme);
    }
}
