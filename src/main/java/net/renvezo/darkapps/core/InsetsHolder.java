/*
 * What WindowInsetsHelper.attach gathers for a window: the window, its insets controller and the
 * keyboard access of the view.
 */
package net.renvezo.darkapps.core;

import android.view.Window;
import android.view.WindowInsetsController;

public final class InsetsHolder {
    public Window window;
    public WindowInsetsController controller;
    public ImeAccess imeAccess;
}
