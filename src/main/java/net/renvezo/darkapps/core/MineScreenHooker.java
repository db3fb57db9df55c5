/*
 * Installs color and styling hooks into the host app's MineScreen composables, its card drawable
 * and its feedback web client. This happens only when the hook entry is running, is tied to this
 * host appearance, and dark mode is active. The work runs as three stages, each inside its own
 * try, so a failed lookup is reported under that stage's label and the next stage still runs. All
 * stages configure the same UgreenAppearance, and the first stage's hooks share one ThreadLocal.
 * call returns UnitValue.LAUNCHER_CONTRACT on every path.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.invoke.VarHandle;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.renvezo.darkapps.DarkPalette;
import net.renvezo.darkapps.HookEntry;
import net.renvezo.darkapps.HostAppearance;
import net.renvezo.darkapps.UgreenAppearance;
import net.renvezo.darkapps.compat.DexKitConfig;
import net.renvezo.darkapps.compat.DexSymbols;

public final class MineScreenHooker implements Callback {
    public HookEntry hookEntry;
    public HostAppearance hostAppearance;
    public UgreenAppearance ugreenAppearance;
    public Context context;
    public ErrorReporter logger;
    @Override
    public final Object call() {
        HookEntry entry = hookEntry;
        HostAppearance host = hostAppearance;
        UgreenAppearance uacct = ugreenAppearance;
        Context ctx = context;
        ErrorReporter logger = this.logger;
        Object result = UnitValue.LAUNCHER_CONTRACT;
        Class<Void> voidClass = void.class;
        // Returns early, with nothing hooked, when the entry is stopped, points to a different
        // appearance object, or dark mode is off.
        if (entry.stopped || entry.appearance != host || !host.darkActive) {
            return result;
        }
        // First-stage hooks go through this listener, which is bound to HookEntry.intercept by its
        // JVM descriptor. The feedback hook later calls entry.hookMethod directly instead.
        DrawableListener listener = new DrawableListener(entry, HookEntry.class, "intercept", "intercept(Ljava/lang/reflect/Executable;Lio/github/libxposed/api/XposedInterface$Hooker;)V", (byte) 2);
        // These calls dereference uacct and ctx, so a null value throws NullPointerException
        // before any hooking.
        Objects.requireNonNull(uacct);
        Objects.requireNonNull(ctx);

        try {
            ClassLoader loader = ctx.getClassLoader();
            String mineName = "com.ugreen.iot.connect.ui.screen.MineScreen";
            Class mineScreen = DexSymbols.loadClass(mineName, false, loader);
            Class composerClass = DexSymbols.loadClass("androidx.compose.runtime.i", false, loader);
            Class longClass = long.class;
            Class intClass = int.class;
            // The scope method is t(composer, int) on class ag.b. It must be static and return
            // long, otherwise the stage aborts through IllegalStateException.
            Method scopeMethod = FieldAccess.findMethod(DexSymbols.loadClass("ag.b", false, loader),
                    "t", new Class[]{composerClass, intClass});
            if (!Checks.equal(scopeMethod.getReturnType(), longClass) || !Modifier.isStatic(scopeMethod.getModifiers())) {
                throw new IllegalStateException("Check failed.");
            }
            Method[] allMethods = mineScreen.getDeclaredMethods();
            ArrayList<Method> candidates = new ArrayList<>();
            // Candidates are MineScreen methods that are non-static, non-synthetic and return
            // void, and whose list from ArrayJoiner.dropFirst(paramTypes, 2) equals [composer
            // class, int]. Finding none aborts the stage.
            for (Method method : allMethods) {
                if (!Checks.equal(method.getReturnType(), voidClass) || Modifier.isStatic(method.getModifiers()) || method.isSynthetic()) {
                    continue;
                }
                Class[] paramTypes = method.getParameterTypes();
                List<Class> skipped = ArrayJoiner.dropFirst(paramTypes, 2);
                List<Class> expected = ArrayUtils.toList(new Class[]{composerClass, intClass});
                if (skipped.equals(expected)) {
                    candidates.add(method);
                }
            }
            if (!candidates.isEmpty()) {
                // Resource names are paired with fixed color ints, and each name is resolved to a
                // color id in the host package. getIdentifier returns 0 for an unknown name and
                // the next filter drops id 0, so a missing color_line_weak simply gets no entry.
                Map<String, Integer> nameColors = MapCapacity.mapOf(new ObserverBinding[]{
                        new ObserverBinding("color_font_primary", DarkPalette.TEXT),
                        new ObserverBinding("color_font_weak", DarkPalette.SECONDARY),
                        new ObserverBinding("color_line_weak", DarkPalette.CARD_OUTLINE),
                        new ObserverBinding("color_card_bg_solid_secondary", DarkPalette.CARD),
                        new ObserverBinding("color_card_bg_opacity", 858338875)
                });
                LinkedHashMap<Integer, Integer> colorPairs = new LinkedHashMap<>(MapCapacity.capacityFor(nameColors.size()));
                for (Map.Entry<String, Integer> entryItem : nameColors.entrySet()) {
                    colorPairs.put(ctx.getResources().getIdentifier(entryItem.getKey(), "color", ctx.getPackageName()), entryItem.getValue());
                }
                LinkedHashMap<Integer, Integer> filteredColors = new LinkedHashMap<>();
                for (Map.Entry<Integer, Integer> entryItem : colorPairs.entrySet()) {
                    if (entryItem.getKey() != 0) {
                        filteredColors.put(entryItem.getKey(), entryItem.getValue());
                    }
                }
                // One ThreadLocal is handed to every composable hook, to the gradient hook on the
                // scope method, and to the brush and icon hooks, so they share per-thread state.
                ThreadLocal<Long> packedScope = new ThreadLocal<>();
                for (Method composable : candidates) {
                    // Each candidate gets its own kind-0 PaintHook, and the fence orders the
                    // captured field write before the hook is registered.
                    PaintHook initHook = new PaintHook((byte) 0);
                    initHook.captured = packedScope;
                    VarHandle.storeStoreFence();
                    listener.hook(composable, initHook);
                }
                // The gradient hook gets the shared scope, the filtered id-to-color map and the
                // appearance before it is installed on the scope method.
                GradientHook gradHook = new GradientHook((byte) 0);
                gradHook.scope = packedScope;
                gradHook.colors = filteredColors;
                gradHook.appearance = uacct;
                VarHandle.storeStoreFence();
                listener.hook(scopeMethod, gradHook);
                Objects.requireNonNull(loader);
                UgreenAppearance.hookComposeBrush(loader, packedScope, listener, logger);
                uacct.hookIconTint(loader, composerClass, packedScope, listener, logger);
            } else {
                throw new IllegalStateException("Check failed.");
            }
        } catch (ReflectiveOperationException | IllegalStateException e) {
            logger.report("account profile");
        }
        ClassLoader loader = ctx.getClassLoader();
        Object versionCode;
        try {
            // getLongVersionCode requires API level 28. Any Throwable, including a missing
            // package, is turned into a FailureResult.
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).getLongVersionCode();
        } catch (Throwable e) {
            versionCode = CoreUtils.createFailure(e);
        }
        // an unreadable version code counts as -1
        long version = ((Number) (versionCode instanceof FailureResult ? Long.valueOf(-1L) : versionCode)).longValue();
        Set knownVersions = (Set) DexKitConfig.KNOWN_VERSIONS.get("com.ugreen.aiot.connect");
        // If KNOWN_VERSIONS has no entry for this package, the empty set is used, so every version
        // counts as unknown and the literal field-name fallbacks stay off.
        boolean knownVersion = (knownVersions == null ? Collections.EMPTY_SET : knownVersions).contains(version);
        try {
            Class cardDrawable = DexSymbols.loadClass("com.ugreen.uikit.drawable.UCardDrawable", false, loader);
            // fall back to the known field names only for known app versions
            String fieldE = DexSymbols.resolveSymbol(loader, "F:com.ugreen.uikit.drawable.UCardDrawable#e");
            if (fieldE == null && knownVersion) {
                fieldE = "e";
            }
            String fieldF = DexSymbols.resolveSymbol(loader, "F:com.ugreen.uikit.drawable.UCardDrawable#f");
            if (fieldF == null && knownVersion) {
                fieldF = "f";
            }
            String fieldG = DexSymbols.resolveSymbol(loader, "F:com.ugreen.uikit.drawable.UCardDrawable#g");
            if (fieldG == null && knownVersion) {
                fieldG = "g";
            }
            String fieldK = DexSymbols.resolveSymbol(loader, "F:com.ugreen.uikit.drawable.UCardDrawable#k");
            if (fieldK == null && knownVersion) {
                fieldK = "k";
            }
            // Any field name still unresolved, which happens when resolveSymbol returns null on an
            // unknown version, aborts the stage. NoSuchFieldException is a
            // ReflectiveOperationException, so the catch below handles it.
            if (fieldE == null || fieldF == null || fieldG == null || fieldK == null) {
                throw new NoSuchFieldException("UCardDrawable \u306e\u30d5\u30a3\u30fc\u30eb\u30c9\u89e3\u6c7a\u7d50\u679c\u304c\u4e0d\u8db3\u3057\u3066\u3044\u307e\u3059");
            }
            // The four names resolve into a field set held by a new CardStyler. The fence comes
            // before the styler is stored on the appearance, so readers see its fields set.
            GradientFields cardFields = CardFieldResolver.resolve(cardDrawable, fieldE, fieldF, fieldG, fieldK);
            CardStyler styler = new CardStyler();
            styler.fields = cardFields;
            VarHandle.storeStoreFence();
            uacct.cardStyler = styler;
        } catch (ReflectiveOperationException e) {
            logger.report("account cards");
        }
        try {
            String feedbackName = "com.ugreen.iot.connect.ui.user.g0";
            // asSubclass throws ClassCastException if g0 does not extend WebViewClient, which is
            // why the catch below lists that exception.
            Class feedbackClient = DexSymbols.loadClass(feedbackName, false, loader)
                    .asSubclass(WebViewClient.class);
            String finishedName = "onPageFinished";
            Class<?>[] finishedParams = new Class[]{WebView.class, String.class};
            Method finishedListener = feedbackClient.getDeclaredMethod(finishedName, finishedParams);
            // getDeclaredMethod searches only g0 itself, so onPageFinished must be declared there,
            // must be an instance method, and must return void.
            if (!Checks.equal(finishedListener.getReturnType(), voidClass) || Modifier.isStatic(finishedListener.getModifiers())) {
                throw new IllegalStateException("Check failed.");
            }
            // The kind-1 PaintHook captures the appearance. targetClass is recorded only after the
            // hook call returns without throwing.
            PaintHook feedbackHook = new PaintHook((byte) 1);
            feedbackHook.captured = uacct;
            VarHandle.storeStoreFence();
            entry.hookMethod(finishedListener, feedbackHook);
            uacct.targetClass = feedbackClient;
        } catch (ReflectiveOperationException | IllegalStateException | ClassCastException e) {
            logger.report("feedback form");
        }
        // Runs whichever stages failed, passing the host's own view references back to it.
        host.refreshViews(host.getViewReferences());
        return result;
    }
}
