/*
 * Passes the anchor, offset and flag straight to PopupWindow.getMaxAvailableHeight and returns its
 * result.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupSizing {

	public static int getMaxHeight(PopupWindow popupWindow, View anchor, int yOffset, boolean positionBelow) {
		return popupWindow.getMaxAvailableHeight(anchor, yOffset, positionBelow);
	}
}
