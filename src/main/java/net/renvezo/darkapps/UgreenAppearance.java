/*
 * Applies dark-theme changes to an app built on Compose and WebView in three ways: it replaces
 * drawables by resource entry name, injects CSS into https pages, and reflectively hooks Compose
 * functions. hookComposeBrush and hookIconTint find their targets by signature shape instead of by
 * method name, then register HookCallback or IconTintHook objects through the DrawableListener,
 * passing along the caller's shared recursionGuard. When a target cannot be found or built, the
 * hook methods report a short label to ErrorReporter instead of throwing. The instance fields are
 * not assigned here, so the caller must set iconFilter before replaceResourceDrawable runs and
 * injectedViews before injectFeedbackStyle runs.
 */
package net.renvezo.darkapps;

import android.content.res.Resources;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import net.renvezo.darkapps.compat.DexSymbols;
import net.renvezo.darkapps.core.ArrayUtils;
import net.renvezo.darkapps.core.CardStyler;
import net.renvezo.darkapps.core.Checks;
import net.renvezo.darkapps.core.CollectionUtils;
import net.renvezo.darkapps.core.ColorTint;
import net.renvezo.darkapps.core.DrawableListener;
import net.renvezo.darkapps.core.ErrorReporter;
import net.renvezo.darkapps.core.HookCallback;
import net.renvezo.darkapps.core.IconTintHook;
import net.renvezo.darkapps.core.Marker;
import net.renvezo.darkapps.core.MiscUtils;
import net.renvezo.darkapps.core.ReflectUtils;

public final class UgreenAppearance {
    /**
     * Color filter that replaceResourceDrawable applies to the six tab icons.
     */
    public ColorMatrixColorFilter iconFilter;
    public ColorTint colorTint;
    public Class targetClass;
    /**
     * Keyed weakly by WebView, so marking a view as styled does not keep that view alive.
     */
    public WeakHashMap injectedViews;
    /** Set once the card drawable's colour fields are found; styleCard does nothing before. */
    public CardStyler cardStyler;

    /** Darkens the drawable when it is one of the host's card drawables. */
    public final void styleCard(Drawable drawable) {
        if (cardStyler != null) {
            cardStyler.style(drawable);
        }
    }

    /**
     * Looks in BackgroundKt for one static three-argument function whose return type equals its
     * first parameter, an androidx.compose.ui interface. Its second parameter must be an
     * androidx.compose.ui.graphics class with a public (List, ArrayList, long, long) constructor,
     * and its third parameter must not be primitive. It then hooks that function with a
     * HookCallback that carries a brush built here.
     */
    public static void hookComposeBrush(ClassLoader classLoader, ThreadLocal recursionGuard,
            DrawableListener listener, ErrorReporter errorReporter) {
        try {
            var brushFunction = (Method) null;
            for (var method : DexSymbols
                    .loadClass("androidx.compose.foundation.BackgroundKt", false, classLoader).getDeclaredMethods()) {
                var parameters = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers()) && parameters.length == 3
                        && Checks.areEqual(method.getReturnType(), parameters[0]) && parameters[0].isInterface()
                        && parameters[0].getName().startsWith("androidx.compose.ui.")
                        && parameters[1].getName().startsWith("androidx.compose.ui.graphics.")) {
                    var matchesBrushConstructor = false;
                    // getConstructors returns public constructors only; the first one with exactly
                    // these parameter types decides the match.
                    for (var constructor : parameters[1].getConstructors()) {
                        if (ArrayUtils.toList(constructor.getParameterTypes()).equals(CollectionUtils
                                .listOf(new Class[] { List.class, ArrayList.class, Long.TYPE, Long.TYPE }))) {
                            matchesBrushConstructor = !parameters[2].isPrimitive();
                            break;
                        }
                    }

                    // the function must be unique
                    if (matchesBrushConstructor) {
                        // On a second match the result is cleared and the scan stops, which leads
                        // to the NoSuchMethodException below.
                        if (brushFunction != null) {
                            brushFunction = null;
                            break;
                        }
                        brushFunction = method;
                    }
                }
            }

            if (brushFunction == null) {
                throw new NoSuchMethodException("Compose brush background");
            }

            Constructor colorConstructor = ReflectUtils
                    .constructorOf(DexSymbols.loadClass("androidx.compose.ui.graphics.z", false, classLoader));
            // Looked up by the same exact signature the scan checked, so it exists whenever
            // brushFunction was found.
            var brushConstructor = brushFunction.getParameterTypes()[1].getConstructor(List.class, ArrayList.class,
                    Long.TYPE, Long.TYPE);
            // The brush gets a two-element color list built from fixed packed long values, null as
            // its second argument, and the two long arguments 0 and 2139095040.
            var brush = brushConstructor.newInstance(
                    CollectionUtils.listOf(new Object[] { colorConstructor.newInstance(-64404804130045952L),
                            colorConstructor.newInstance(-60458592473448448L) }),
                    null, 0L, 2139095040L);

            // The hook shares the caller's recursionGuard and holds the brush as its value.
            var hook = new HookCallback((byte) 2);
            hook.recursionGuard = recursionGuard;
            hook.value = brush;
            listener.hook(brushFunction, hook);
        } catch (ReflectiveOperationException | IllegalStateException ignored) {
            // Reflective failures and IllegalStateException end here, so a missing function only
            // produces a report and hooking continues elsewhere.
            errorReporter.report("account profile gradient");
        }
    }

    public final void injectFeedbackStyle(WebView view) {
        var url = view.getUrl();
        if (url != null && url.startsWith("https://")) {
            // The view is recorded before the script runs, so it is marked even if the script
            // later returns early.
            injectedViews.put(view, Marker.VALUE);

            // The script returns when its style id already exists, so repeated calls add nothing.
            // It restyles disabled buttons and input placeholders, and document.head?. skips
            // appending when the page has no head.
            var script = """
                (() => {
                  if (document.getElementById('dark-app-tools-feedback')) return;
                  const style = document.createElement('style');
                  style.id = 'dark-app-tools-feedback';
                  style.textContent = `
                    :is(button:disabled, uni-button[disabled], [role="button"][aria-disabled="true"],
                        .u-button--disabled) {
                      background-color: #283438 !important;
                      color: #adb9c0 !important;
                    }
                    :is(button:disabled, uni-button[disabled], [role="button"][aria-disabled="true"],
                        .u-button--disabled) :is(span, uni-text) {
                      color: inherit !important;
                    }
                    :is(input, textarea)::placeholder { color: #aab5bb !important; }
                  `;
                  document.head?.appendChild(style);
                })();""";

            view.evaluateJavascript(script, null);
        }
    }

    public final Drawable replaceResourceDrawable(Resources resources, int id, Drawable drawable) {
        // only resources of the app's own package (id 0x7f......)
        if ((id >>> 24) == 127 && drawable != null) {
            try {
                // An id with no resource throws Resources.NotFoundException, which the catch below
                // turns into returning the drawable unchanged.
                var name = resources.getResourceEntryName(id);
                if (name == null) {
                    return drawable;
                }

                switch (name) {
                    // Replaced outright with a new top-to-bottom gradient of two fixed colors,
                    // whatever the original drawable was.
                    case "bg_app_page":
                        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[] { -14995412, DarkPalette.BACKGROUND });
                    case "tab_devices":
                    case "tab_devices_select":
                    case "tab_events":
                    case "tab_events_select":
                    case "tab_mine":
                    case "tab_mine_select":
                        // mutate gives this drawable its own state, so the filter does not spread
                        // to other drawables sharing the same constant state; drawables that are
                        // not VectorDrawable pass through unchanged.
                        if (drawable instanceof VectorDrawable) {
                            var filtered = drawable.mutate();
                            filtered.setColorFilter(iconFilter);
                            return filtered;
                        }
                        return drawable;
                    case "list_check_2":
                    case "slideshow_view":
                        if (drawable instanceof VectorDrawable) {
                            var tinted = drawable.mutate();
                            // Tinted with one fixed color after mutate, for the same reason as the
                            // tab icons.
                            tinted.setTint(DarkPalette.TEXT);
                            return tinted;
                        }
                        return drawable;
                    case "uikit_segmented_tab_selected_pill":
                        if (drawable instanceof GradientDrawable) {
                            // mutate returns a Drawable, so it is cast back to set the fill color
                            // on this copy only.
                            var shape = (GradientDrawable) drawable.mutate();
                            shape.setColor(DarkPalette.CARD);
                            return shape;
                        }
                        return drawable;
                    default:
                        return drawable;
                }
            } catch (Resources.NotFoundException ignored) {
                return drawable;
            }
        }

        return drawable;
    }

    /**
     * Collects every static void seven-parameter function in IconKt that takes a String second and
     * an androidx.compose.ui interface third, and whose last four parameters are exactly (long,
     * parameterClass, int, int). Unlike the brush search, more than one match is allowed, and each
     * match is hooked.
     */
    public final void hookIconTint(ClassLoader classLoader, Class parameterClass, ThreadLocal recursionGuard,
            DrawableListener listener, ErrorReporter errorReporter) {
        try {
            var hookedMethods = new ArrayList<Method>();

            for (var method : DexSymbols.loadClass("androidx.compose.material3.IconKt", false, classLoader)
                    .getDeclaredMethods()) {
                var parameters = method.getParameterTypes();
                if (Checks.areEqual(method.getReturnType(), Void.TYPE) && Modifier.isStatic(method.getModifiers())
                        && parameters.length == 7 && Checks.areEqual(parameters[1], String.class)
                        && parameters[2].isInterface()
                        && parameters[2].getName()
                                .startsWith("androidx.compose.ui.")
                        && ArrayUtils.takeLast(parameters, 4).equals(CollectionUtils
                                .listOf(new Class[] { Long.TYPE, parameterClass, Integer.TYPE, Integer.TYPE }))) {
                    hookedMethods.add(method);
                }
            }

            // Reports failure only when nothing matched at all.
            if (hookedMethods.isEmpty()) {
                throw new NoSuchMethodException("Compose icon tint");
            }

            Class colorClass = DexSymbols.loadClass("androidx.compose.ui.graphics.z", false, classLoader);
            ReflectUtils.constructorOf(colorClass);
            // Read once and handed to every hook as brushOffset.
            long brushOffset = ReflectUtils.readLong(colorClass, MiscUtils.lookupMember(colorClass, "g"));

            // Each matched method gets its own IconTintHook, which holds that method, the shared
            // recursionGuard and a reference back to this instance.
            for (var method : hookedMethods) {
                var hook = new IconTintHook();
                hook.recursionGuard = recursionGuard;
                hook.brushOffset = brushOffset;
                hook.method = method;
                hook.appearance = this;
                listener.hook(method, hook);
            }
        } catch (ReflectiveOperationException | IllegalStateException ignored) {
            // Any reflective failure or IllegalStateException, including one during registration,
            // is reported under this label and leaves the remaining hooks in place.
            errorReporter.report("account profile icons");
        }
    }
}
