/*
 * Installs Xposed hooks that recolour a matched host app: onPackageReady picks the host by package
 * name and installHooks registers platform hooks for activity creation, dialogs, drawables, text
 * colours and backgrounds. setupHostAppearance then builds a HostAppearance for the host's
 * context, retrying with growing delays while configuration is not yet available, and adds
 * host-specific hooks for recycler binding, the SESAME activity appearance method or React Native
 * view classes. Every hook goes through hookMethod, which records its handle so unhookAll can
 * remove them all. Hot reload hands a saved state array to a main-thread task that rebuilds the
 * appearance and refreshes views.
 */
package net.renvezo.darkapps;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.renvezo.darkapps.compat.DexSymbols;
import net.renvezo.darkapps.core.ConfigRequiredException;
import net.renvezo.darkapps.core.CoreUtils;
import net.renvezo.darkapps.core.CollectionUtils;
import net.renvezo.darkapps.core.Checks;
import net.renvezo.darkapps.core.Logger;
import net.renvezo.darkapps.core.ErrorReporter;
import net.renvezo.darkapps.core.ArrayJoiner;
import net.renvezo.darkapps.core.DrawableListener;
import net.renvezo.darkapps.core.Callback;
import net.renvezo.darkapps.core.FieldAccess;
import net.renvezo.darkapps.core.GradientLookup;
import net.renvezo.darkapps.core.DelayedTask;
import net.renvezo.darkapps.core.AppearanceHooker;
import net.renvezo.darkapps.core.HotReloadTask;
import net.renvezo.darkapps.core.ListIteratorWrapper;
import net.renvezo.darkapps.core.CleanupTask;
import net.renvezo.darkapps.core.SnapshotList;
import net.renvezo.darkapps.core.UserUnlockCheck;
import net.renvezo.darkapps.core.UnlockedTask;
import net.renvezo.darkapps.core.ColorTint;
import net.renvezo.darkapps.core.HookCallback;
import net.renvezo.darkapps.core.PendingAction;
import net.renvezo.darkapps.core.DelayedHostInit;
import net.renvezo.darkapps.core.PaintHook;
import net.renvezo.darkapps.core.SymbolTable;
import net.renvezo.darkapps.core.MineScreenHooker;
import net.renvezo.darkapps.core.GradientHook;
import net.renvezo.darkapps.core.ConstructorHook;
import net.renvezo.darkapps.core.ColorHook;
import net.renvezo.darkapps.core.ConditionalCallback;

public final class HookEntry extends XposedModule {
    public static final int defaultMode = 0;
    /**
     * Holds an AtomicBoolean (set in the constructor) so initializeWhenUnlocked registers at most
     * one wait for user unlock, however often it is called while the user is locked.
     */
    public final ColorTint guard = new ColorTint();
    /**
     * Weak, so a remembered activity can still be collected; setupHostAppearance reads it once and
     * then clears it.
     */
    public WeakReference activityRef = new WeakReference(null);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every handle returned by hookMethod, in registration order; unhookAll drains it.
     */
    public final ArrayList hookHandles = new ArrayList();
    /**
     * Weak-keyed set, so views recorded here do not outlive their window.
     */
    public final Set observedViews = Collections.newSetFromMap(new WeakHashMap());
    public final LinkedHashSet pendingViews = new LinkedHashSet();
    public SupportedApp host;
    public boolean packageMatched;
    public HostAppearance appearance;
    /**
     * Volatile because hot reload and main-thread tasks check it; once true, applyHotReload and
     * setupHostAppearance do nothing.
     */
    public volatile boolean stopped;
    /**
     * Number of delayed setup retries already scheduled after ConfigRequiredException; it also
     * sets the delay exponent.
     */
    public int retryCount;
    public boolean retryScheduled;
    public boolean listBindingHooked;
    public boolean sesameHooked;
    public boolean reactHooksInstalled;
    /**
     * Cleared once a hot reload has applied its state to the appearance.
     */
    public Object[] savedState;

    public HookEntry() {
        guard.value = new AtomicBoolean();
    }

    /**
     * Runs UnlockedTask right away when the UserManager reports the user unlocked; otherwise it
     * waits for unlock through an ErrorReporter registration. Only the first locked call
     * registers; later locked calls return without scheduling anything.
     */
    public final void initializeWhenUnlocked(final Context context) {
        UnlockedTask unlockedTask = new UnlockedTask((byte) 0);
        unlockedTask.context = context;
        unlockedTask.entry = this;
        ColorTint guard = this.guard;
        // Falls back to the given context when no application context exists yet, as happens early
        // in process start.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        UserManager userManager = appContext.getSystemService(UserManager.class);
        if (userManager != null && userManager.isUserUnlocked()) {
            unlockedTask.run();
        } else if (((AtomicBoolean)guard.value).compareAndSet(false, true)) {
            UserUnlockCheck unlockCheck = new UserUnlockCheck(appContext);
            ErrorReporter reporter = new ErrorReporter((byte) 1);
            reporter.target = appContext;
            ColorTint unlockHolder = new ColorTint();
            unlockHolder.value = unlockCheck;
            PendingAction pendingAction = new PendingAction();
            pendingAction.task = unlockedTask;

            // UserUnlockCheck is asked again because the user may have unlocked between the
            // UserManager check and now.
            if (unlockCheck.isUnlocked()) {
                pendingAction.run();
            } else {
                AtomicBoolean completed = new AtomicBoolean();
                AtomicBoolean satisfied = new AtomicBoolean();
                AtomicReference cancelRef = new AtomicReference(null);
                // completed and satisfied are shared with ConditionalCallback; cancelRef is set
                // only after register returns, so the callback may run before the handle is
                // stored.
                cancelRef.set(reporter.register(new ConditionalCallback(unlockHolder, completed, pendingAction, cancelRef, satisfied)));
                // If the callback already completed during register, its handle was not yet
                // stored, so it is invoked here instead; satisfied ensures it is invoked at most
                // once.
                if (completed.get()) {
                    Callback callback = (Callback) cancelRef.get();
                    if (callback != null && satisfied.compareAndSet(false, true)) {
                        callback.invoke();
                    }
                } else if (unlockCheck.isUnlocked()
                           && completed.compareAndSet(false, true)) {
                    Callback callback = (Callback) cancelRef.get();
                    if (callback != null && satisfied.compareAndSet(false, true)) {
                        callback.invoke();
                    }

                    pendingAction.run();
                }
            }
        }
    }

    /**
     * Re-creates the appearance after a hot reload. While it is still missing, it reposts itself
     * through DelayedHostInit every 350 ms and passes the remaining retry count on; with no
     * retries left, it removes all hooks instead of leaving them without an appearance.
     */
    public static final void applyHotReload(HookEntry entry, final Context context, final Object[] state, int pendingRetries) {
        if (!entry.stopped) {
            entry.setupHostAppearance(context);
            HostAppearance appearance = entry.appearance;
            if (appearance == null) {
                if (pendingRetries > 0) {
                    DelayedHostInit retry = new DelayedHostInit();
                    retry.retries = pendingRetries;
                    retry.entry = entry;
                    retry.context = context;
                    retry.state = state;
                    entry.mainHandler.postDelayed(retry, 350L);
                } else {
                    entry.unhookAll();
                }
            } else {
                // The restored state is applied only once an appearance exists, and savedState is
                // dropped afterwards so it is not replayed.
                appearance.refreshViews(state);
                entry.savedState = null;
                entry.log(Log.INFO, "DarkAppTools", "ONEUI_MODS_HOT_RELOAD package=net.example.darkapps version=69 pid=" + android.os.Process.myPid());
            }
        }
    }

    /**
     * Does nothing once stopped, once an appearance exists, or for a context from another package,
     * so repeated calls from several hooks are cheap.
     */
    public final void setupHostAppearance(final Context context) {
        if (!this.stopped && this.appearance == null) {
            if (this.host.getPackageName().equals(context.getPackageName())) {
                try {
                    // Passes a reference to observeSesameWebView to HostAppearance, which can call
                    // back into this entry when it needs to observe a WebView.
                    DrawableListener observer = new DrawableListener(this, HookEntry.class, "observeSesameWebView", "observeSesameWebView(Landroid/webkit/WebView;)V", (byte) 1);
                    HostAppearance appearance = new HostAppearance(context, this.host, observer);
                    this.appearance = appearance;
                    // Host-specific hooks are added only when the dark appearance is active; each
                    // installer keeps its own flag, so a later call does not hook twice.
                    if (appearance.darkActive) {
                        if (this.host == SupportedApp.POVO) {
                            this.hookRecyclerBinding(context.getClassLoader());
                        }

                        if (this.host == SupportedApp.SESAME) {
                            this.installSesameBinding(appearance);
                        }

                        if (appearance.ugreenAppearance != null) {
                            this.installReactHooks(appearance);
                        }
                    }

                    // Applies the theme to an activity captured before the appearance existed,
                    // skipping one that is destroyed or finishing.
                    Activity activity = (Activity)this.activityRef.get();
                    if (activity != null) {
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            activity = null;
                        }

                        if (activity != null) {
                            appearance.applyActivityTheme(activity);
                            appearance.applySplash(activity);
                            if (this.host == SupportedApp.SESAME && appearance.darkActive) {
                                // For SESAME the extra activity work is posted, so it runs after
                                // the current main-thread message instead of inside this setup.
                                DelayedTask task = new DelayedTask((byte) 3);
                                task.entry = this;
                                task.target = activity;
                                this.mainHandler.post(task);
                            }
                        }
                    }

                    // Cleared even when no activity was used, so a stale activity is never themed
                    // on a later call.
                    this.activityRef.clear();
                } catch (ConfigRequiredException err) {
                    if (this.host == SupportedApp.SESAME && this.retryCount == 0) {
                        Log.w("DarkAppTools", "Sesame initialization failed", err);
                    }

                    // Schedules at most one retry at a time and stops after five. The delay
                    // doubles each time: retryCount 0 gives 250 ms, then 500, 1000, 2000 and 4000
                    // ms.
                    if (!this.retryScheduled) {
                        if (this.retryCount != 5) {
                            // ConfigurationAccess.request is tried only on the first and third attempt;
                            // its failure is logged and does not stop the retry.
                            if (this.retryCount == 0 || this.retryCount == 2) {
                                try {
                                    ConfigurationAccess.request(context);
                                } catch (Throwable t) {
                                    CoreUtils.logThrowable(t);
                                }
                            }

                            this.retryScheduled = true;
                            DelayedTask task = new DelayedTask((byte) 4);
                            task.entry = this;
                            task.target = context;
                            this.mainHandler.postDelayed(task, 250L << this.retryCount++);
                            this.log(Log.WARN, "DarkAppTools", "Configuration access requested: " + ConfigRequiredException.class.getSimpleName());
                        }
                    }
                } catch (Exception cause) {
                    // Any other exception ends this attempt without a retry; appearance stays
                    // null, so a later call tries again.
                    this.log(Log.ERROR, "DarkAppTools", "Host initialization aborted: " + cause.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Hooks the hidden ResourcesImpl.loadDrawable so drawables are seen as they load. If the class
     * or method cannot be found, only this hook is skipped and the view-level hooks remain.
     */
    public final void hookDrawableLoading() {
        try {
            SymbolTable symbols = DexSymbols.snapshot;
            Class resourcesImpl = DexSymbols.loadClass("android.content.res.ResourcesImpl", true, DexSymbols.class.getClassLoader());
            Class[] args = new Class[]{Resources.class, TypedValue.class, int.class, int.class, Resources.Theme.class};
            Method loadDrawable = FieldAccess.findMethod(resourcesImpl, "loadDrawable", args);
            AppearanceHooker hooker = new AppearanceHooker((byte) 3);
            hooker.entry = this;
            this.hookMethod(loadDrawable, hooker);
        } catch (ReflectiveOperationException e) {
            this.log(Log.WARN, "DarkAppTools", "Using native view fallback for drawable colors");
        }
    }

    /**
     * Registers the hooks in a fixed order. Application.attach is hooked only when
     * applicationAttached is true, and WebView.loadUrl only for SESAME. If any lookup fails, every
     * hook registered so far is removed and false is returned, so the host never runs with a
     * partial set.
     */
    public final boolean installHooks(boolean applicationAttached) {
        try {
            if (applicationAttached) {
                Method attach = FieldAccess.findMethod(Application.class, "attach", Context.class);
                AppearanceHooker attachHooker = new AppearanceHooker((byte) 4);
                attachHooker.entry = this;
                this.hookMethod(attach, attachHooker);
            }

            Method callActivityOnCreate = FieldAccess.findMethod(Instrumentation.class, "callActivityOnCreate", Activity.class, Bundle.class);
            AppearanceHooker createHooker = new AppearanceHooker((byte) 8);
            createHooker.entry = this;
            this.hookMethod(callActivityOnCreate, createHooker);

            Method callActivityOnResume = FieldAccess.findMethod(Instrumentation.class, "callActivityOnResume", Activity.class);
            AppearanceHooker resumeHooker = new AppearanceHooker((byte) 9);
            resumeHooker.entry = this;
            this.hookMethod(callActivityOnResume, resumeHooker);

            if (this.host == SupportedApp.SESAME) {
                Method loadUrl = FieldAccess.findMethod(WebView.class, "loadUrl", String.class);
                AppearanceHooker webViewHooker = new AppearanceHooker((byte) 10);
                webViewHooker.entry = this;
                this.hookMethod(loadUrl, webViewHooker);
            }

            Method show = FieldAccess.findMethod(Dialog.class, "show");
            AppearanceHooker dialogHooker = new AppearanceHooker((byte) 11);
            dialogHooker.entry = this;
            this.hookMethod(show, dialogHooker);

            Method getDrawable = FieldAccess.findMethod(Resources.class, "getDrawable", int.class, Resources.Theme.class);
            AppearanceHooker drawableHooker = new AppearanceHooker((byte) 12);
            drawableHooker.entry = this;
            this.hookMethod(getDrawable, drawableHooker);

            // Has its own catch, so a missing ResourcesImpl method never reaches the rollback
            // below.
            this.hookDrawableLoading();

            // Both setTextColor overloads, one taking an int and one a ColorStateList, share the
            // same hooker kind.
            Class[] colorTypes = new Class[]{int.class, ColorStateList.class};
            for (int i = 0; i < colorTypes.length; i++) {
                Method setTextColor = FieldAccess.findMethod(TextView.class, "setTextColor", colorTypes[i]);
                AppearanceHooker textColorHooker = new AppearanceHooker((byte) 13);
                textColorHooker.entry = this;
                this.hookMethod(setTextColor, textColorHooker);
            }

            Method onAttachedToWindow = FieldAccess.findMethod(View.class, "onAttachedToWindow");
            AppearanceHooker attachWindowHooker = new AppearanceHooker((byte) 0);
            attachWindowHooker.entry = this;
            this.hookMethod(onAttachedToWindow, attachWindowHooker);

            Method setBackgroundColor = FieldAccess.findMethod(View.class, "setBackgroundColor", int.class);
            AppearanceHooker backgroundColorHooker = new AppearanceHooker((byte) 1);
            backgroundColorHooker.entry = this;
            this.hookMethod(setBackgroundColor, backgroundColorHooker);

            Method setBackgroundDrawable = FieldAccess.findMethod(View.class, "setBackgroundDrawable", Drawable.class);
            AppearanceHooker backgroundDrawableHooker = new AppearanceHooker((byte) 2);
            backgroundDrawableHooker.entry = this;
            this.hookMethod(setBackgroundDrawable, backgroundDrawableHooker);

            Method setBackgroundTintList = FieldAccess.findMethod(View.class, "setBackgroundTintList", ColorStateList.class);
            AppearanceHooker tintHooker = new AppearanceHooker((byte) 6);
            tintHooker.entry = this;
            this.hookMethod(setBackgroundTintList, tintHooker);

            Method setImageDrawable = FieldAccess.findMethod(ImageView.class, "setImageDrawable", Drawable.class);
            AppearanceHooker imageHooker = new AppearanceHooker((byte) 7);
            imageHooker.entry = this;
            this.hookMethod(setImageDrawable, imageHooker);
            return true;
        } catch (ReflectiveOperationException err) {
            this.unhookAll();
            this.log(Log.ERROR, "DarkAppTools", "Platform contract unavailable: " + err.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Finds RecyclerView.Adapter's public final, non-static bindViewHolder(holder, int) returning
     * void, checks that the holder's itemView field is a non-static View, and hooks the first
     * match with that field. If nothing matches, it only logs, and POVO views are themed through
     * onViewAttached instead.
     */
    public final void hookRecyclerBinding(ClassLoader loader) {
        if (!this.listBindingHooked) {
            try {
                Method[] declaredMethods = DexSymbols.loadClass("androidx.recyclerview.widget.RecyclerView$Adapter", false, loader).getDeclaredMethods();
                for (Method method : declaredMethods) {
                    Class[] parameterTypes = method.getParameterTypes();
                    // Matches on shape rather than a fixed signature, so the holder type only
                    // needs to declare the itemView field.
                    if (FieldAccess.methodName(method).equals("bindViewHolder") && parameterTypes.length == 2 && Checks.equal(parameterTypes[1], int.class) && Checks.equal(method.getReturnType(), void.class) && !Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers()) && Modifier.isFinal(method.getModifiers())) {
                        Field itemView = FieldAccess.findField(parameterTypes[0], "itemView");
                        if (Checks.equal(itemView.getType(), View.class) && !Modifier.isStatic(itemView.getModifiers())) {
                            HookCallback bindingHook = new HookCallback((byte) 1);
                            bindingHook.entry = this;
                            bindingHook.value = itemView;
                            this.hookMethod(method, bindingHook);
                            this.listBindingHooked = true;
                            return;
                        }
                    }
                }

                this.log(Log.WARN, "DarkAppTools", "List binding contract unavailable; using attached-view fallback");
            } catch (ReflectiveOperationException e) {
                this.log(Log.WARN, "DarkAppTools", "List binding contract unavailable; using attached-view fallback");
            }
        }
    }

    /**
     * Applies only to POVO and only while the view is attached, since applyToView is meant for
     * views already in a window.
     */
    public final void onViewAttached(View view) {
        if (this.host == SupportedApp.POVO && this.appearance != null && view.isAttachedToWindow()) {
            HostAppearance appearance = this.appearance;
            appearance.applyToView(view);
        }
    }

    /**
     * Hooks the SESAME activity's appearance method so that each state passed to it can be
     * rewritten. Any unexpected shape returns without hooking and leaves sesameHooked false, so a
     * later setup can try again.
     */
    public final void installSesameBinding(HostAppearance appearance) {
        try {
            Integer barColor = -14408664;
            if (!this.sesameHooked) {
                try {
                    Context context = appearance.context;
                    SupportedApp host = appearance.host;
                    ClassLoader classLoader = context.getClassLoader();
                    Class stateClass;
                    if (DexSymbols.hasUpdatedClass(classLoader, "sesame.appearance.state")) {
                        stateClass = DexSymbols.loadClass("sesame.appearance.state", false, classLoader);
                    } else {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(host.getPackageName(), 0);
                        // NameNotFoundException is not a ReflectiveOperationException, so a
                        // missing package skips the inner catch and reaches the outer one.
                        if (packageInfo.getLongVersionCode() != 956L || !Checks.equal(packageInfo.versionName, "3.0.266")) {
                            return;
                        }
                        stateClass = DexSymbols.loadClass("g8", false, classLoader);
                    }
                    Class activityClass = DexSymbols.loadClass("co.candyhouse.app.SesameActivity", false, classLoader);

                    String methodName = DexSymbols.lookupUpdate(classLoader, "M:co.candyhouse.app.SesameActivity#appearance(appearance)");
                    if (methodName == null) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(host.getPackageName(), 0);
                        if (packageInfo.getLongVersionCode() != 956L || !Checks.equal(packageInfo.versionName, "3.0.266")) {
                            return;
                        }

                        methodName = "d";
                    }

                    ArrayList candidates = new ArrayList();
                    for (Method method : activityClass.getDeclaredMethods()) {
                        // Accepts only public, non-static, void methods with the resolved name
                        // that take exactly one state parameter.
                        if (Checks.equal(method.getName(), methodName) && Arrays.equals(method.getParameterTypes(), new Class[]{stateClass}) && Checks.equal(method.getReturnType(), void.class) && Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers())) {
                            candidates.add(method);
                        }
                    }

                    // Zero matches or more than one both abort, since hooking the wrong overload
                    // would rewrite unrelated calls.
                    if (candidates.size() != 1) {
                        this.log(Log.WARN, "DarkAppTools", "Sesame appearance method signature changed");
                        return;
                    }

                    // Only a single matching constructor or field is accepted; ambiguity disables the binding.
                    Constructor stateConstructor = null;
                    for (Constructor candidate : stateClass.getDeclaredConstructors()) {
                        if (Arrays.equals(candidate.getParameterTypes(), new Class[]{boolean.class, int.class, int.class, Integer.class})) {
                            if (stateConstructor != null) {
                                stateConstructor = null;
                                break;
                            }
                            stateConstructor = candidate;
                        }
                    }

                    if (stateConstructor == null) {
                        return;
                    }

                    Field booleanField = null;
                    for (Field candidate : stateClass.getDeclaredFields()) {
                        if (Checks.equal(candidate.getType(), boolean.class)) {
                            if (booleanField != null) {
                                booleanField = null;
                                break;
                            }
                            booleanField = candidate;
                        }
                    }

                    if (booleanField == null) {
                        return;
                    }

                    Field integerField = null;
                    for (Field candidate : stateClass.getDeclaredFields()) {
                        if (Checks.equal(candidate.getType(), Integer.class)) {
                            if (integerField != null) {
                                integerField = null;
                                break;
                            }
                            integerField = candidate;
                        }
                    }

                    if (integerField == null) {
                        return;
                    }

                    // The single candidate is hooked with the unique constructor and fields, which
                    // ConstructorHook uses to read and rebuild state objects.
                    Executable target = (Executable) CollectionUtils.first(candidates);
                    ConstructorHook constructorHook = new ConstructorHook();
                    constructorHook.entry = this;
                    constructorHook.booleanField = booleanField;
                    constructorHook.integerField = integerField;
                    constructorHook.constructor = stateConstructor;
                    this.hookMethod(target, constructorHook);
                    // Set before the immediate re-apply below, so a failure in that call still
                    // leaves the hook counted as installed.
                    this.sesameHooked = true;
                    Activity activity = (Activity)this.activityRef.get();
                    if (activity != null) {
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            activity = null;
                        }

                        if (activity != null) {
                            // Re-applies at once only for a live activity of the SESAME activity
                            // class, because the hook alone affects only later calls.
                            if (!activityClass.isInstance(activity)) {
                                activity = null;
                            }

                            if (activity != null) {
                                SharedPreferences preferences = activity.getSharedPreferences("appearance", Context.MODE_PRIVATE);
                                // Without a stored cover value, null is passed as the Integer
                                // argument rather than a default.
                                Integer cover = preferences.contains("cover")
                                        ? preferences.getInt("cover", 0)
                                        : null;

                                // Builds the state with TRUE and the bar colour for both int
                                // parameters, which reflection unboxes from the Integer.
                                Object[] args = new Object[]{
                                    stateConstructor.newInstance(Boolean.TRUE, barColor, barColor, cover)
                                };
                                ((Method) CollectionUtils.first(candidates)).invoke(activity, args);
                            }
                        }
                    }

                    this.log(Log.INFO, "DarkAppTools", "Sesame appearance system-bar binding installed");
                } catch (ReflectiveOperationException failure) {
                    this.log(Log.WARN, "DarkAppTools", "Sesame appearance binding unavailable: " + failure.getClass().getSimpleName() + ": " + failure.getMessage());
                }
            }
        } catch (PackageManager.NameNotFoundException missing) {
            // Rethrows the checked NameNotFoundException without declaring it; the generic cast
            // lets the compiler accept it.
            throw sneakyThrow(missing);
        }
    }

    /**
     * Installs four independent groups of React Native hooks: background colour, text colour
     * spans, linear gradient colours and SVG paint setup. A missing class or method fails only its
     * own group, and that group's label is reported. The flag is set first, so failed groups are
     * not retried.
     */
    public final void installReactHooks(HostAppearance appearance) {
        UgreenAppearance act = appearance.ugreenAppearance;
        if (act != null && !this.reactHooksInstalled) {
            this.reactHooksInstalled = true;
            Context context = appearance.context;
            ErrorReporter report = new ErrorReporter((byte) 2);
            report.target = this;
            ClassLoader classLoader = context.getClassLoader();

            try {
                Method method = DexSymbols.loadClass("com.facebook.react.uimanager.BackgroundStyleApplicator", false, classLoader)
                        .getDeclaredMethod("setBackgroundColor", View.class, Integer.class);
                this.hookMethod(method, new ColorHook((byte) 0));
            } catch (ReflectiveOperationException e) {
                report.report("background");
            }

            try {
                Constructor constructor = DexSymbols.loadClass("com.facebook.react.views.text.internal.span.ReactForegroundColorSpan", false, classLoader)
                        .getDeclaredConstructor(int.class);
                this.hookMethod(constructor, new ColorHook((byte) 1));
            } catch (ReflectiveOperationException e) {
                report.report("text");
            }

            try {
                Class linear = DexSymbols.loadClass("com.BV.LinearGradient.LinearGradientManager", false, classLoader);
                Class colors = DexSymbols.loadClass("com.facebook.react.bridge.ReadableArray", false, classLoader);
                Class readableColors = DexSymbols.loadClass("com.facebook.react.bridge.JavaOnlyArray", false, classLoader);
                // A null result means no usable setColors on the gradient manager; it is turned
                // into NoSuchMethodException so it takes the same reporting path.
                Method writable = GradientLookup.findSetColors(linear, colors);
                if (writable == null) {
                    throw new NoSuchMethodException("BVLinearGradient.setColors");
                }
                // GradientHook gets toArrayList, the array constructor and pushInt so it can read
                // the incoming colours and build a replacement array.
                Method listBase = colors.getMethod("toArrayList");
                Constructor newArray = readableColors.getConstructor();
                Method pushInt = readableColors.getMethod("pushInt", int.class);
                GradientHook gradientHook = new GradientHook((byte) 1);
                gradientHook.toArrayList = listBase;
                gradientHook.arrayConstructor = newArray;
                gradientHook.pushInt = pushInt;
                this.hookMethod(writable, gradientHook);
            } catch (ReflectiveOperationException e) {
                report.report("gradient");
            }

            try {
                Class renderableView = DexSymbols.loadClass("com.horcrux.svg.RenderableView", false, classLoader);
                Class virtualView = DexSymbols.loadClass("com.horcrux.svg.VirtualView", false, classLoader);
                Class colors = DexSymbols.loadClass("com.facebook.react.bridge.ReadableArray", false, classLoader);
                Method getSvg = virtualView.getDeclaredMethod("getSvgView");
                // getSvgView is not public, so it is made accessible before PaintHook calls it on
                // each hooked setupPaint.
                getSvg.setAccessible(true);
                Method setupPaint = renderableView.getDeclaredMethod("setupPaint", Paint.class, float.class, colors);
                PaintHook paintHook = new PaintHook((byte) 2);
                paintHook.svgViewGetter = getSvg;
                this.hookMethod(setupPaint, paintHook);
            } catch (ReflectiveOperationException e) {
                report.report("dashboard icons");
            }

            SymbolTable symbols = DexSymbols.snapshot;
            MineScreenHooker callback = new MineScreenHooker();
            callback.hookEntry = this;
            callback.hostAppearance = appearance;
            callback.ugreenAppearance = act;
            callback.context = context;
            callback.logger = report;
            // Hands the remaining screen hooks to DexSymbols.runWhenReady, which runs
            // MineScreenHooker once it is ready and gives it the same reporter for failures.
            DexSymbols.runWhenReady(context, false, callback);
        }
    }

    /**
     * Keeps the SESAME WebView for the hot reload's cleanup and gives it the dark tab bar style.
     */
    public final void observeSesameWebView(WebView view) {
        this.observedViews.add(view);
        SesameWebAppearance.injectScript(view, SesameWebAppearance.tabStyleScript);
    }

    /**
     * Every hook is tagged with the module's id and PROTECTIVE exception mode. The hooker is
     * wrapped in a HookCallback bound to this entry, and the handle is stored so unhookAll can
     * remove it.
     */
    public final void hookMethod(Executable executable, XposedInterface.Hooker hooker) {
        XposedInterface.HookBuilder builder = this.hook(executable).setId("dark-app-tools")
                .setExceptionMode(XposedInterface.ExceptionMode.PROTECTIVE);
        HookCallback callback = new HookCallback((byte) 0);
        callback.entry = this;
        callback.value = hooker;
        XposedInterface.HookHandle handle = builder.intercept(callback);
        this.hookHandles.add(handle);
    }

    /**
     * Unhooks from a snapshot of the handles, then clears the list so a later hookMethod starts
     * empty and no handle is unhooked twice.
     */
    public final void unhookAll() {
        ListIterator iterator = new SnapshotList(this.hookHandles).listIterator(0);

        // Walk the registered hooks from last to first.
        while (true) {
            ListIterator delegate = ((ListIteratorWrapper) iterator).delegate;
            if (!delegate.hasPrevious()) {
                break;
            }
            ((XposedInterface.HookHandle) delegate.previous()).unhook();
        }

        this.hookHandles.clear();
    }

    /**
     * Cleanup runs on the host's main thread; the return value reports only whether the task could
     * be posted.
     */
    public boolean onHotReloading(XposedModuleInterface.HotReloadingParam param) {
        CleanupTask task = new CleanupTask((byte) 1);
        task.target = this;
        task.payload = param;
        return Checks.post(this.mainHandler, task);
    }

    /**
     * Expects the saved state as an Object[] holding the Context at index 0 and an Object[] of
     * arguments at index 1. Anything else is ignored, as is a process whose name differs from the
     * package, such as a secondary process.
     */
    public void onHotReloaded(XposedModuleInterface.HotReloadedParam param) {
        Object savedState = param.getSavedInstanceState();
        Object[] state;
        if (savedState instanceof Object[]) {
            state = (Object[])savedState;
        } else {
            state = null;
        }

        if (state != null) {
            Object context = ArrayJoiner.at(state, 0);
            Context ctx;
            if (context instanceof Context) {
                ctx = (Context)context;
            } else {
                ctx = null;
            }

            if (ctx != null && Checks.equal(param.getProcessName(), ctx.getPackageName())) {
                String packageName = ctx.getPackageName();
                SupportedApp matchedHost = SupportedApp.find(packageName);
                if (matchedHost != null) {
                    Object view = ArrayJoiner.at(state, 1);
                    Object[] args;
                    if (view instanceof Object[]) {
                        args = (Object[])view;
                    } else {
                        args = null;
                    }

                    if (args != null) {
                        // Apply the reload on the host's main thread
                        HotReloadTask task = new HotReloadTask();
                        task.entry = this;
                        task.state = state;
                        task.param = param;
                        task.host = matchedHost;
                        task.context = ctx;
                        task.args = args;
                        // If the main thread cannot take the task, the reload is dropped and only
                        // an error is logged.
                        if (!Checks.post(this.mainHandler, task)) {
                            Logger.error("Dark App Tools host main thread was unavailable");
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only for the first package that maps to a SupportedApp; later packages ready in the same
     * process are ignored once packageMatched is set.
     */
    public void onPackageReady(XposedModuleInterface.PackageReadyParam param) {
        if (!this.packageMatched) {
            String packageName = param.getPackageName();
            this.host = SupportedApp.find(packageName);
            if (this.host != null) {
                this.packageMatched = true;
                // Passes true so Application.attach is hooked as well, since the application is
                // not yet attached when the package becomes ready.
                this.installHooks(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
