/*
 * Hookers of the UGREEN screens, chosen by kind. Kind 0 marks, in the ThreadLocal in captured,
 * that a MineScreen composable runs, for as long as it runs. Kind 1 styles the feedback page once
 * the UgreenAppearance in captured sees it finish loading. Kind 2 lightens the neutral paint of
 * dashboard icons that an SVG view draws, found through svgViewGetter.
 */
package net.renvezo.darkapps.core;

import android.graphics.Paint;
import android.webkit.WebView;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

import net.renvezo.darkapps.DarkPalette;
import net.renvezo.darkapps.UgreenAppearance;

public final class PaintHook implements XposedInterface.Hooker {
    public final byte kind;
    public Object captured;
    public Method svgViewGetter;

    public PaintHook(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        switch (kind) {
            case 0: {
                ThreadLocal<Long> depth = (ThreadLocal<Long>) captured;
                Long outer = depth.get();
                depth.set(outer == null ? 1L : outer + 1);
                try {
                    return chain.proceed();
                } finally {
                    depth.set(outer);
                }
            }
            case 1: {
                Object result = chain.proceed();
                ((UgreenAppearance) captured).injectFeedbackStyle((WebView) chain.getArg(0));
                return result;
            }
            default: {
                Object result = chain.proceed();
                try {
                    Paint paint = (Paint) chain.getArg(0);
                    if (paint != null && svgViewGetter.invoke(chain.getThisObject()) != null) {
                        paint.setColor(DarkPalette.icon(paint.getColor()));
                    }
                } catch (ReflectiveOperationException ignored) {
                    // A view that is not in an SVG view keeps its paint.
                }
                return result;
            }
        }
    }
}
