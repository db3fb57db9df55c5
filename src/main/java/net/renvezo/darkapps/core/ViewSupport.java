/*
 * Sets the window insets listener of a view.
 */
package net.renvezo.darkapps.core;

import android.view.View;

public final class ViewSupport {
    private ViewSupport() {
    }

    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
