/*
 * Keeps the owner's end icon out of the accessibility tree while touch exploration is on, but only
 * when the owner's edit text has input type 0.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public EndIconLayout owner;

    @Override
    // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean enabled) {
        EndIconLayout owner = this.owner;
        TextView textView = owner.editText;
        // With no edit text attached, state changes are ignored.
        if (textView != null) {
            if (textView.getInputType() != 0) {
                return;
            }
            owner.iconView.setImportantForAccessibility(enabled
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }
}
