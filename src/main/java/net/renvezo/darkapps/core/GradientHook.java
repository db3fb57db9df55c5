/*
 * Kind 0 answers the colours of MineScreen's colour resources: while a MineScreen composable runs
 * (scope is set), the colour lookup t(composer, id) gives the dark colour listed for id in colors,
 * packed as compose packs an sRGB colour. Kind 1 darkens the colours that a linear gradient gets,
 * by building a new colour array with pushInt.
 */
package net.renvezo.darkapps.core;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.renvezo.darkapps.DarkPalette;
import net.renvezo.darkapps.UgreenAppearance;

public final class GradientHook implements XposedInterface.Hooker {
    public final byte kind;
    public ThreadLocal scope;
    public Map<Integer, Integer> colors;
    public UgreenAppearance appearance;
    public Method toArrayList;
    public Constructor arrayConstructor;
    public Method pushInt;

    public GradientHook(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        if (kind == 0) {
            Integer color = scope.get() == null ? null : colors.get((Integer) chain.getArg(1));
            return color == null ? chain.proceed() : (color & 0xFFFFFFFFL) << 32;
        }
        Object source = chain.getArg(1);
        if (source == null) {
            return chain.proceed();
        }
        try {
            Object darkened = arrayConstructor.newInstance();
            for (Object color : (List) toArrayList.invoke(source)) {
                pushInt.invoke(darkened, DarkPalette.background(((Number) color).intValue()));
            }
            return chain.proceed(new Object[] {chain.getArg(0), darkened});
        } catch (ReflectiveOperationException e) {
            return chain.proceed();
        }
    }
}
