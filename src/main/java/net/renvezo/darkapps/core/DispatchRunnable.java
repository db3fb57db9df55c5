/*
 * Runs one of three deferred actions chosen by the final type byte, reading its inputs from the
 * untyped target and argument fields. Both fields must hold the types that variant casts to before
 * run is called, or a ClassCastException is thrown.
 */
package net.renvezo.darkapps.core;

import android.graphics.Typeface;
import android.view.View;

/**
 * Runnable whose action is selected by a variant byte.
 *
 * <p>Variant 0 opens an overflow popup for a menu presenter, variant 1 hands a typeface to a stored callback, and
 * any other variant passes the argument to a consumer.</p>
 */
public final class DispatchRunnable implements Runnable {
    public final byte type;
    public Object target;
    public Object argument;

    /**
     * Creates a runnable for one variant.
     *
     * @param type the variant that selects the action performed by {@link #run()}
     */
    public DispatchRunnable(byte type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                PopupHelper popup = (PopupHelper) target;
                OverflowMenuPresenter presenter = (OverflowMenuPresenter) argument;
                // A missing menu or callback skips the mode-change notice, but the popup is still
                // handled below.
                MenuModel menu = presenter.menu;
                if (menu != null) {
                    MenuCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onMenuModeChange(menu);
                    }
                }
                View menuView = (View) presenter.menuView;
                // A non-null window token shows that the menu view is attached to a window;
                // without it nothing is shown and overflowPopup is left unchanged.
                if (menuView != null && menuView.getWindowToken() != null) {
                    // A popup that is already showing is only recorded. A hidden popup is shown
                    // and recorded only when it has an anchor view; otherwise it is neither shown
                    // nor recorded.
                    if (popup.isShowing()) {
                        presenter.overflowPopup = popup;
                    } else if (popup.anchorView != null) {
                        popup.showPopup(0, 0, false, false);
                        presenter.overflowPopup = popup;
                    }
                }
                // This is cleared on every path, so the presenter stops treating this runnable as
                // pending even when no popup was shown.
                presenter.pendingOpenRunnable = null;
                return;

            case 1:
                ColorTint tint = (ColorTint) target;
                Typeface typeface = (Typeface) argument;
                // When the tint has no callback, the typeface is dropped without any error.
                ColorUtils fontCallback = (ColorUtils) tint.callback;
                if (fontCallback != null) {
                    fontCallback.onTypefaceApplied(typeface);
                }
                return;
            // Any type other than 0 or 1, negative bytes included, forwards the argument unchanged
            // to the target consumer.
            default:
                ((ValueConsumer) target).accept(argument);
        }
    }
}
