/*
 * The views the keyboard is hidden through: host, whose window token the input method manager
 * takes, and focus, whose insets controller hides the keyboard when it has one.
 */
package net.renvezo.darkapps.core;

import android.view.View;

public final class ImeHolder {
    public View host;
    public View focus;
}
