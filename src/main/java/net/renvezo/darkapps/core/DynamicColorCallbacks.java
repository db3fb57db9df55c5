/*
 * Before each activity is created, layers the theme overlay named by the theme's first
 * DynamicColorSupport.themeOverlayAttrs entry on top of the activity's theme, when there is one
 * and the options' precondition allows it.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;

public final class DynamicColorCallbacks extends ActivityLifecycleAdapter {
    public DynamicColorOptions options;

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        TypedArray attributes = activity.obtainStyledAttributes(DynamicColorSupport.themeOverlayAttrs);
        int themeOverlay = attributes.getResourceId(0, 0);
        attributes.recycle();
        if (themeOverlay != 0 && options.precondition.shouldApply(activity, themeOverlay)) {
            activity.getTheme().applyStyle(themeOverlay, true);
        }
    }
}
