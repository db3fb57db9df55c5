/*
 * Small helpers for the screens: theme attributes, styled contexts and reading text.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;

public abstract class CoreUtils {
    /** The resource id that the view's theme gives attr. */
    public static int resolveAttrId(View view, int attr) {
        return ThemeAttributes.resolveForView(view, attr).resourceId;
    }

    /**
     * The context a view styled by attrs, defStyleAttr and defStyleRes is built in: wrapped in the
     * theme overlay the style names as android:theme, else context itself.
     */
    public static Context createAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.theme}, defStyleAttr, defStyleRes);
        int theme = a.getResourceId(0, 0);
        a.recycle();
        return theme != 0 ? new ContextThemeWrapper(context, theme) : context;
    }

    /** Reads reader to its end. */
    public static String readText(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        for (int n; (n = reader.read(buffer)) >= 0; ) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }
}
