/*
 * The solid line a DividerView draws, in the divider's colour.
 */
package net.renvezo.darkapps.core;

import android.graphics.drawable.ColorDrawable;

public final class DividerDrawable extends ColorDrawable {
}
