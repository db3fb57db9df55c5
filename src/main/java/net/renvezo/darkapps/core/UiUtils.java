/*
 * Small helpers for the settings screens. The app-wide dynamic color setting is one private
 * boolean preference that reads false until it is written.
 */
package net.renvezo.darkapps.core;

import android.content.Context;

public final class UiUtils {
    public static final String PREFERENCES = "appearance";
    public static final String DYNAMIC_COLOR = "dynamic_color";

    private UiUtils() {
    }

    public static boolean isDynamicColorEnabled(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(DYNAMIC_COLOR, false);
    }
}
