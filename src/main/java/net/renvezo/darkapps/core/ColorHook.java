/*
 * Darkens the colour that React Native code passes on: kind 0 the background colour argument of
 * BackgroundStyleApplicator.setBackgroundColor(view, colour), kind 1 the colour of a new
 * ReactForegroundColorSpan.
 */
package net.renvezo.darkapps.core;

import io.github.libxposed.api.XposedInterface;

import net.renvezo.darkapps.DarkPalette;

public final class ColorHook implements XposedInterface.Hooker {
    public final byte kind;

    public ColorHook(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        if (kind == 0) {
            Integer color = (Integer) chain.getArg(1);
            return chain.proceed(new Object[] {chain.getArg(0), color == null ? null : DarkPalette.background(color)});
        }
        return chain.proceed(new Object[] {DarkPalette.foreground((Integer) chain.getArg(0))});
    }
}
