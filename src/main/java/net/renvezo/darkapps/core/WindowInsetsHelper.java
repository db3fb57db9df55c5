/*
 * Gathers the window, its insets controller and the keyboard access of a view into impl.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.Window;

public final class WindowInsetsHelper {
    public final InsetsHolder impl = new InsetsHolder();

    public static WindowInsetsHelper attach(Window window, View view) {
        WindowInsetsHelper helper = new WindowInsetsHelper();
        ImeHolder ime = new ImeHolder();
        ime.host = view;
        ime.focus = view;
        helper.impl.window = window;
        helper.impl.controller = window.getInsetsController();
        helper.impl.imeAccess = new ImeAccess();
        helper.impl.imeAccess.holder = ime;
        return helper;
    }
}
