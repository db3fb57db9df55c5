/*
 * Calls two Window.Callback overloads that were both added in API 23.
 */
package net.renvezo.darkapps.core;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

/**
 * Static forwarders to {@link Window.Callback} overloads.
 *
 * <p>Two entry points:</p>
 * <ol>
 *   <li>{@link #dispatchSearchRequested(Window.Callback, SearchEvent)}
 *       — invokes {@code onSearchRequested(SearchEvent)};</li>
 *   <li>{@link #startActionModeFromWindow(Window.Callback, ActionMode.Callback, int)}
 *       — invokes {@code onWindowStartingActionMode(ActionMode.Callback, int)}.</li>
 * </ol>
 */
public abstract class WindowCallbackCompat {
    public static boolean dispatchSearchRequested(Window.Callback callback, SearchEvent event) {
        return callback.onSearchRequested(event);
    }

    public static ActionMode startActionModeFromWindow(Window.Callback callback, ActionMode.Callback modeCallback, int type) {
        // type is an ActionMode type such as ActionMode.TYPE_PRIMARY or ActionMode.TYPE_FLOATING.
        return callback.onWindowStartingActionMode(modeCallback, type);
    }
}
