/*
 * Applies window insets to a view and answers the insets left for its children.
 */
package net.renvezo.darkapps.core;

import android.view.View;

public interface InsetsListener {
    InsetsSnapshot onApplyInsets(View v, InsetsSnapshot windowInsets);
}
