/*
 * Asks a view for a new dispatch of the window insets.
 */
package net.renvezo.darkapps.core;

import android.view.View;

public abstract class ViewRequests {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
