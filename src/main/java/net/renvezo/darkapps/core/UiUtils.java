/*
 * Small helpers for the settings screens. The app-wide dynamic color setting is one private
 * boolean preference that reads false until it is written.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.util.TypedValue;

public final class UiUtils {
    public static final String PREFERENCES = "appearance";
    public static final String DYNAMIC_COLOR = "dynamic_color";

    private UiUtils() {
    }

    public static boolean isDynamicColorEnabled(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(DYNAMIC_COLOR, false);
    }

    public static boolean areEqual(Object first, Object second) {
        return Checks.equalsSafe(first, second);
    }

    /**
     * A value that names a colour resource is read from it, so colour state lists give their
     * default colour; a literal colour is returned as it is.
     */
    public static int resolveColor(Context context, TypedValue value) {
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
