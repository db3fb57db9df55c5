/*
 * Responds to global layout passes for one of four popup owners stored in target; the type picks
 * the owner class. The spinner variant shows its popup at most once and then unregisters itself.
 * The other three stay registered, and on each pass they either show their popup again at the new
 * layout or dismiss it when the anchor is gone.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * {@link ViewTreeObserver.OnGlobalLayoutListener} that keeps spinner and menu popups in step with layout changes;
 * the popup kind is selected by a variant byte.
 */
public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final byte type;
    public Object target;

    /**
     * Creates the listener for one variant.
     *
     * @param type the variant that selects which popup kind the target is
     */
    public GlobalLayoutDispatcher(byte type) {
        this.type = type;
    }

    @Override
    public final void onGlobalLayout() {
        switch (type) {
            case 0:
                CompatSpinner spinner = (CompatSpinner) this.target;

                // The popup is shown only if it is not already up, using the spinner's current
                // text direction and alignment.
                if (!spinner.getInternalPopup().isShowing()) {
                    spinner.popup.show(spinner.getTextDirection(), spinner.getTextAlignment());
                }
                ViewTreeObserver observer = spinner.getViewTreeObserver();
                if (observer != null) {
                    // Unregistering makes this a one-shot listener; otherwise the check would
                    // repeat on every later layout.
                    observer.removeOnGlobalLayoutListener(this);
                }
                break;

            case 1:
                DropdownPopup dropdown = (DropdownPopup) this.target;
                View owner = dropdown.ownerView;
                // getGlobalVisibleRect fills visibleRect and returns false when no part of the
                // owner is visible, so a detached or fully clipped owner dismisses the dropdown.
                if (!owner.isAttachedToWindow() || !owner.getGlobalVisibleRect(dropdown.visibleRect)) {
                    dropdown.dismiss();
                } else {
                    // The content width is recomputed before showing, so the popup follows the
                    // owner's new layout.
                    dropdown.computeContentWidth();
                    dropdown.show();
                }
                break;

            case 2:
                CascadingPopup cascading = (CascadingPopup) this.target;
                ArrayList showingMenus = cascading.showingMenus;
                // Only a non-modal cascade is adjusted, and only the first window's modal flag is
                // checked. An empty list or a popup that is not showing leaves everything
                // unchanged.
                if (cascading.isShowing() && showingMenus.size() > 0
                        && !((MenuWindowEntry) showingMenus.get(0)).window.modal) {
                    View anchor = cascading.shownAnchorView;
                    if (anchor != null && anchor.isShown()) {
                        // Every open level is shown again, so all submenu windows follow the
                        // anchor.
                        for (MenuWindowEntry entry : (ArrayList<MenuWindowEntry>) showingMenus) {
                            entry.window.show();
                        }
                    } else {
                        // A missing or hidden anchor dismisses the whole cascade, not just one
                        // level.
                        cascading.dismiss();
                    }
                }
                break;

            default:
                StandardPopup standard = (StandardPopup) this.target;
                ListPopup listPopup = standard.popup;
                // Same rule as the cascade, applied to a single list popup: skip it when it is
                // modal or not showing, show it again on a visible anchor, and dismiss it
                // otherwise.
                if (standard.isShowing() && !listPopup.modal) {
                    View anchorView = standard.shownAnchorView;
                    if (anchorView != null && anchorView.isShown()) {
                        listPopup.show();
                    } else {
                        standard.dismiss();
                    }
                }
        }
    }

}
