/*
 * Hands the window insets that a view receives to an InsetsListener.
 */
package net.renvezo.darkapps.core;

import android.view.View;

public abstract class InsetsCompat {
    public static void attachInsets(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(
                (v, insets) -> listener.onApplyInsets(v, new InsetsSnapshot(insets)).impl.insets);
    }
}
