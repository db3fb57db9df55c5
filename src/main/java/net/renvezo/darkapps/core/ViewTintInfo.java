/*
 * The card accessors of a CardView class: its background tint getter and setter and, when it has
 * them, its stroke colour setter, stroke width setter and stroke colour getter. EMPTY stands for a
 * class without them.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Method;

public final class ViewTintInfo {
    public static final ViewTintInfo EMPTY = new ViewTintInfo(null, null, null, null, null);
    public final Method tintGetter;
    public final Method tintSetter;
    public final Method strokeColorSetter;
    public final Method strokeWidthSetter;
    public final Method strokeColorGetter;

    public ViewTintInfo(Method tintGetter, Method tintSetter, Method strokeColorSetter, Method strokeWidthSetter, Method strokeColorGetter) {
        this.tintGetter = tintGetter;
        this.tintSetter = tintSetter;
        this.strokeColorSetter = strokeColorSetter;
        this.strokeWidthSetter = strokeWidthSetter;
        this.strokeColorGetter = strokeColorGetter;
    }
}
