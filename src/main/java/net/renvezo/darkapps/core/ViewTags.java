/*
 * Values kept per view for as long as the view lives.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import java.util.WeakHashMap;

public abstract class ViewTags {
    public static final WeakHashMap<View, Object> tags = new WeakHashMap<>();
}
