/*
 * Static helpers that attach per-view data and accessibility settings. getInfo lazily creates one
 * ViewHandle per view, setDelegate installs an accessibility delegate, and setPaneTitle stores a
 * title through a tag and registers or unregisters the view with one shared PaneVisibilityTracker.
 * Both maps use weak keys, so they do not keep views alive.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import java.lang.invoke.VarHandle;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import net.renvezo.darkapps.R;

public abstract class ViewHelper {
    public static final PaneVisibilityTracker paneTracker;
    public static WeakHashMap<View, ViewHandle> infoMap = null;

    static {
        PaneVisibilityTracker tracker = new PaneVisibilityTracker();
        tracker.paneVisibility = new WeakHashMap<>();
        // The fence orders the map store before the tracker is published in the static field.
        VarHandle.storeStoreFence();
        paneTracker = tracker;
    }

    public static ViewHandle getInfo(View view) {
        // Created on the first call and reused afterwards.
        if (infoMap == null) {
            infoMap = new WeakHashMap<>();
        }
        ViewHandle handle = infoMap.get(view);
        if (handle == null) {
            handle = new ViewHandle();
            // The handle refers to its view only weakly, matching the weak map key.
            handle.viewRef = new WeakReference<>(view);
            VarHandle.storeStoreFence();
            infoMap.put(view, handle);
        }
        return handle;
    }

    public static void setDelegate(View view, AccessibilityDelegateWrapper delegate) {
        // When a null delegate is passed but the view holds a DelegateAdapter, a fresh wrapper is
        // installed instead of clearing the delegate.
        if (delegate == null && (DelegateAccess.getDelegate(view) instanceof DelegateAdapter)) {
            delegate = new AccessibilityDelegateWrapper();
        }
        // An auto setting is raised to yes so the delegate is consulted.
        if (view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        view.setAccessibilityDelegate(delegate == null ? null : delegate.platformDelegate);
    }

    public static void setPaneTitle(View view, CharSequence charSequence) {
        new TagProperty(R.id.tag_accessibility_pane_title, CharSequence.class, 8, 28, (byte) 0).set(view, charSequence);
        PaneVisibilityTracker tracker = paneTracker;
        if (charSequence != null) {
            // Records the current visibility: shown and with a window visibility of VISIBLE (0).
            tracker.paneVisibility.put(view, view.isShown() && view.getWindowVisibility() == 0);
            view.addOnAttachStateChangeListener(tracker);
            // The layout listener is added only while attached; the attach listener covers views
            // attached later.
            if (view.isAttachedToWindow()) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(tracker);
                return;
            }
            return;
        }
        // A null title removes the view's entry and both listeners.
        tracker.paneVisibility.remove(view);
        view.removeOnAttachStateChangeListener(tracker);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(tracker);
    }
}
