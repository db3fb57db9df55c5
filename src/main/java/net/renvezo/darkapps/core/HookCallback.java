/*
 * Hookers of the hook entry, chosen by kind. Kind 0 wraps the hooker in value and lets calls
 * through untouched once the entry has stopped. Kind 1 follows RecyclerView.Adapter.bindViewHolder
 * and darkens the bound holder's itemView, read through the field in value. Kind 2 swaps the brush
 * argument of a compose background for the brush in value while a MineScreen composable runs (its
 * recursionGuard is set).
 */
package net.renvezo.darkapps.core;

import android.view.View;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;

import net.renvezo.darkapps.HookEntry;

public final class HookCallback implements XposedInterface.Hooker {
    public final byte kind;
    public HookEntry entry;
    public Object value;
    public ThreadLocal recursionGuard;

    public HookCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        switch (kind) {
            case 0:
                return entry.stopped ? chain.proceed() : ((XposedInterface.Hooker) value).intercept(chain);
            case 1: {
                Object result = chain.proceed();
                if (entry.appearance != null) {
                    try {
                        entry.appearance.applyToView((View) ((Field) value).get(chain.getArg(0)));
                    } catch (IllegalAccessException ignored) {
                        // The field was made accessible when it was found.
                    }
                }
                return result;
            }
            default:
                if (recursionGuard.get() == null) {
                    return chain.proceed();
                }
                return chain.proceed(new Object[] {chain.getArg(0), value, chain.getArg(2)});
        }
    }
}
