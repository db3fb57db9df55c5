/*
 * Runnable whose kind picks the action on a ListPopup. Kind 0 hides the list's selection highlight
 * and relayouts it. Any other kind re-shows the popup once its list is attached and holds more
 * items than it currently displays.
 */
package net.renvezo.darkapps.core;

import android.view.View;

public final class PopupRunnable implements Runnable {
    public final byte kind;
    public ListPopup popup;

    public PopupRunnable(final byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final DropDownListView listView = this.popup.listView;
                if (listView != null) {
                    listView.setListSelectionHidden(true);
                    listView.requestLayout();
                }
                break;
            }
            default: {
                final ListPopup popup = this.popup;
                final View listView = popup.listView;
                // For example, with 20 items, 8 child views and maxVisible 8, the popup is shown
                // again; with 9 children it is not.
                if (listView != null && listView.isAttachedToWindow() && popup.listView.getCount() > popup.listView.getChildCount() && popup.listView.getChildCount() <= popup.maxVisible) {
                    // Mode 2 is PopupWindow's "input method not needed", so showing again does not
                    // bring up or resize around the keyboard.
                    popup.popupWindow.setInputMethodMode(2);
                    popup.show();
                    break;
                }
                break;
            }
        }
    }
}
