/*
 * Povo-specific helpers that identify views by the resource entry name of their id and test simple
 * layout shapes. The two static reflection caches are shared by every instance. processedViews and
 * pictureBitmapCache hold per-instance state that NativeAppearance reads and fills, and the bitmap
 * cache is weak-keyed by drawable.
 */
package net.renvezo.darkapps;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.Set;
import java.util.WeakHashMap;

import net.renvezo.darkapps.core.Checks;
import net.renvezo.darkapps.core.ReflectionCache;

public final class PovoAppearance {

    public static final ReflectionCache viewTintMap = new ReflectionCache((byte) 0);
    public static final ReflectionCache drawableFieldMap = new ReflectionCache((byte) 1);
    public static final Set darkIconIds = Set.of("planDetailsIcon", "planHistoryIcon", "navigation_bar_item_icon_view");

    public Set processedViews;
    public WeakHashMap pictureBitmapCache;

    /**
     * A failed lookup falls back to the empty string, which matches none of the names callers
     * compare against.
     */
    public static String entryName(View view) {
        // Resource entry name of the view id, or an empty string
        int id = view.getId();
        if (id != View.NO_ID) {
            try {
                Resources res = view.getResources();
                return res.getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                // Ignore
            }
        }
        return "";
    }

    /** Whether the view is a list, a RecyclerView or an AbsListView. */
    public static boolean isListView(View view) {
        for (Class type = view.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals("androidx.recyclerview.widget.RecyclerView") || type == AbsListView.class) {
                return true;
            }
        }
        return false;
    }

    /** Whether one of the list's rows is a navigation row, as in the profile list. */
    public static boolean looksLikeProfileList(View view) {
        var list = (ViewGroup) view;
        for (int i = 0; i < list.getChildCount(); ++i) {
            if (isNavigationRow(list.getChildAt(i))) return true;
        }
        return false;
    }

    /**
     * Checks the view itself first, then each ancestor up to the root.
     */
    public static boolean isInProfileList(View view) {
        for (var v = view; v != null; ) {
            if (Checks.areEqual(entryName(v), "profile_list")) return true;
            var parent = v.getParent();
            if (parent instanceof View) {
                v = (View) parent;
            } else {
                v = null;
            }
        }
        return false;
    }

    /**
     * Only direct children are examined: a row needs an ivNavArrow child and at least one child
     * with any of the three text names.
     */
    public static boolean isNavigationRow(View view) {
        if (view instanceof ViewGroup) {
            var container = (ViewGroup) view;
            int size = container.getChildCount();
            boolean arrow = false, text = false;
            for (int i = 0; i < size; ++i) {
                String name = entryName(container.getChildAt(i));
                arrow |= Checks.areEqual(name, "ivNavArrow");
                text |= Checks.areEqual(name, "tvUnderlinedHelpText");
                text |= Checks.areEqual(name, "tvAddress") || Checks.areEqual(name, "tvCardNo");
            }
            return arrow && text;
        }
        return false;
    }
}
