/*
 * Resolves a theme attribute to its TypedValue, throwing when the theme does not set it.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * All members are static and the constructor is private, so no instance is made.
 */
public final class ThemeAttributes {
    private ThemeAttributes() {
    }

    /**
     * The attribute is resolved through the context's current theme, following references to their
     * final value, and a new TypedValue is returned on each call; component only names the caller
     * in the exception message.
     */
    public static TypedValue resolveOrThrow(Context context, int attr, String component) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException(component + " requires the theme attribute "
                    + context.getResources().getResourceName(attr));
        }
        return value;
    }

    public static TypedValue resolveForView(View view, int attr) {
        return resolveOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
