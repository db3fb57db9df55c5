/*
 * Runs one of two teardown actions, chosen by kind. Kind 0 unregisters the HookReceiver in payload
 * from the Context in target. Any other kind treats target as a HookEntry and payload as the
 * hot-reload parameter: it hands state over to the parameter and tears down hooks, handler
 * messages, page elements and layout listeners. The caller must set target and payload before
 * call(), because each branch casts them to fixed types.
 */
package net.renvezo.darkapps.core;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import io.github.libxposed.api.XposedModuleInterface;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.renvezo.darkapps.HookEntry;
import net.renvezo.darkapps.HostAppearance;
import net.renvezo.darkapps.SesameWebAppearance;
import net.renvezo.darkapps.UgreenAppearance;
import net.renvezo.darkapps.compat.DexSymbols;

public final class CleanupTask implements Callback {
    public final byte kind;
    public Object target;
    public Object payload;

    public CleanupTask(final byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        // Only 0 is matched explicitly, so every other byte value, not just 1, takes the
        // hot-reload teardown path.
        switch (kind) {
            case 0: {
                // Detach the receiver from the context it was registered on.
                ((Context) target).unregisterReceiver(((HookReceiver) payload));
                return UnitValue.LAUNCHER_CONTRACT;
            }
            default: {
                // Save state for the hot reload and undo everything injected into the host.
                final HookEntry hookEntry = (HookEntry) target;
                final XposedModuleInterface.HotReloadingParam param = (XposedModuleInterface.HotReloadingParam) payload;
                final HostAppearance appearance = hookEntry.appearance;
                boolean handled = false;
                // Without an appearance, the teardown runs only when savedState is set; otherwise
                // the result stays false and nothing is changed.
                if (appearance == null) {
                    final Object[] savedState = hookEntry.savedState;
                    if (savedState != null) {
                        param.setSavedInstanceState(savedState);
                        // Nulling savedState means any pending DelayedInjectTask, which checks
                        // that savedState is still the same array it captured, will do nothing
                        // when it runs.
                        hookEntry.savedState = null;
                        hookEntry.stopped = true;
                        // Passing null drops every pending callback and message on the main
                        // handler, not just those posted by this class.
                        hookEntry.mainHandler.removeCallbacksAndMessages(null);
                        DexSymbols.unregisterObserver();
                        hookEntry.unhookAll();
                        handled = true;
                    }
                } else if (Checks.areEqual(Application.getProcessName(), appearance.host.getPackageName())) {
                    // The saved state is a two-element array holding the appearance context
                    // followed by its view references.
                    param.setSavedInstanceState(new Object[]{appearance.context, appearance.getViewReferences()});
                    hookEntry.stopped = true;
                    final Set observedViews = hookEntry.observedViews;
                    final Iterable views = CollectionUtils.toList(observedViews);
                    final String tabStyleScript = SesameWebAppearance.tabStyleScript;
                    // The script removes the injected tabs element only when the page is on that
                    // origin, so other pages in the same WebView are left alone.
                    for (WebView view : (Iterable<WebView>) views) {
                        SesameWebAppearance.injectScript(view,
                                "if (location.origin === 'https://biz.candyhouse.co') document.getElementById('dark-app-tools-sesame-tabs')?.remove();");
                    }
                    hookEntry.observedViews.clear();
                    appearance.darkActive = false;
                    final UgreenAppearance ugreenAppearance = appearance.ugreenAppearance;
                    if (ugreenAppearance != null) {
                        final WeakHashMap viewStates = ugreenAppearance.injectedViews;
                        final Set set = viewStates.keySet();
                        for (WebView view : (List<WebView>) CollectionUtils.toList(set)) {
                            view.evaluateJavascript("document.getElementById('dark-app-tools-feedback')?.remove()",
                                    null);
                        }
                        viewStates.clear();
                    }
                    // A listener is removed only while its ViewTreeObserver is alive, since
                    // removing from a dead observer throws; the map is cleared afterwards either
                    // way.
                    for (Map.Entry entry : (Set<Map.Entry>) (Set) appearance.viewListeners.entrySet()) {
                        final View key = (View) entry.getKey();
                        final ViewTreeObserver.OnGlobalLayoutListener value = (ViewTreeObserver.OnGlobalLayoutListener) entry.getValue();
                        final ViewTreeObserver viewTreeObserver = key.getViewTreeObserver();
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnGlobalLayoutListener(value);
                        }
                    }
                    appearance.viewListeners.clear();
                    DexSymbols.unregisterObserver();
                    handled = true;
                }
                // The result is returned boxed as a Boolean, and it is true only when one of the
                // two teardown branches ran.
                return handled;
            }
        }
    }
}
