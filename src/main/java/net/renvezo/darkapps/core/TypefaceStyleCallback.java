/*
 * Sits between a font source and a delegate callback, marking the shared TextAppearanceState as
 * loaded before each result is forwarded.
 */
package net.renvezo.darkapps.core;

import android.graphics.Typeface;

/**
 * Callback that records font results on a {@link TextAppearanceState} and forwards them to a delegate.
 *
 * <p>A loaded typeface is combined with the state's text style before being passed on.</p>
 */
public final class TypefaceStyleCallback extends ColorUtils {
    public ColorUtils delegate;
    public TextAppearanceState state;

    @Override
    public final void onTextSizeChanged(int value) {
        this.state.fontLoaded = true;
        // A text size result marks the state as loaded too, the same as a typeface result.
        this.delegate.onTextSizeChanged(value);
    }

    @Override
    public final void onTypefaceApplied(Typeface typeface) {
        TextAppearanceState state = this.state;
        // Applies the state's textStyle to the incoming typeface and keeps the styled result,
        // which is the font the delegate then receives.
        state.font = Typeface.create(typeface, state.textStyle);
        state.fontLoaded = true;
        this.delegate.deliverTypeface(state.font, false);
    }
}
