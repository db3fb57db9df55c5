/*
 * Decides when the host process starts whether a host app should be drawn dark, then applies that
 * choice to themes, windows, splash screens and view trees. The constructor builds the per-host
 * helpers, reads the host's version, queries the module's config provider, checks that unknown
 * host builds resolve every DexSymbols entry, and runs a crash guard kept in SharedPreferences
 * that blocks styling after repeated crashes. Its outcome is darkActive, and applySplash,
 * applyActivityTheme, styleWindow and watchView skip their dark work while it is false. watchView
 * darkens a view through applyToView and keeps one weak-keyed layout listener per view, and
 * getViewReferences and refreshViews let callers run it again on attached views. Outcomes are sent
 * back through reportState to the provider's status call.
 */
package net.renvezo.darkapps;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.invoke.VarHandle;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import net.renvezo.darkapps.compat.DexSymbols;
import net.renvezo.darkapps.core.AnimationController;
import net.renvezo.darkapps.core.BlockWindow;
import net.renvezo.darkapps.core.CollectionSizes;
import net.renvezo.darkapps.core.ConfigRequiredException;
import net.renvezo.darkapps.core.DrawableListener;
import net.renvezo.darkapps.core.GuardState;
import net.renvezo.darkapps.core.HookContext;
import net.renvezo.darkapps.core.HostAppearanceListener;
import net.renvezo.darkapps.core.ImageViewHelper;
import net.renvezo.darkapps.core.LruCache;
import net.renvezo.darkapps.core.PackagePrefixes;
import net.renvezo.darkapps.core.ResourceCache;
import net.renvezo.darkapps.core.SplashRunnable;
import net.renvezo.darkapps.core.StringUtil;
import net.renvezo.darkapps.core.SymbolTable;

public final class HostAppearance {

  /**
   * Name of the SharedPreferences file whose "overridden" flag records the dark state last applied
   * to the splash screen.
   */
  private static final String SPLASH_STATE = "net.example_dev.darkapps.splash";

  public final SupportedApp host;
  public final ImageViewHelper state;
  public final NativeAppearance nativeAppearance;
  public final UgreenAppearance ugreenAppearance;
  /**
   * Weak keys let a detached view be collected; each value is the listener watchView registered on
   * that view, and the key set is what getViewReferences snapshots.
   */
  public final WeakHashMap<View, HostAppearanceListener> viewListeners;
  public final Context context;
  public final String versionName;
  public final ResourceCache styleRegistry;
  public final AnimationController animationController = new AnimationController();
  /**
   * When true, applyDarkTheme applies the platform Material style alone instead of looking up the
   * host's AppCompat overlay.
   */
  public final boolean versionMatched;
  /**
   * Chooses between the two window colours in applyActivityTheme and styleWindow; it needs the
   * SESAME host and either the updated state class or a version code of at least 956.
   */
  public final boolean sesameStateAvailable;
  // Stays null when the host build is not supported
  public GuardState guard;
  /**
   * Volatile so a write that turns dark off, as applyToView does after errors, is seen by any
   * thread that reads the flag next.
   */
  public volatile boolean darkActive;
  /**
   * Counts consecutive failed applyToView passes; a successful pass sets it back to 0.
   */
  public int errorCount;

  /**
   * Throws ConfigRequiredException when the provider row can't be read, and throws
   * NameNotFoundException unchecked when the host package is missing; an early return for an
   * unsupported build leaves guard null and darkActive false.
   */
  public HostAppearance(Context base, SupportedApp hostApp, DrawableListener drawableListener) {
    ImageViewHelper stateCompat = new ImageViewHelper();
    stateCompat.defaultColor = DarkPalette.TEXT;
    stateCompat.target = new HashMap<>();
    stateCompat.colorState = Collections.newSetFromMap(new WeakHashMap<>());
    // The fence makes the helper's field writes visible before its reference is published in a
    // final field.
    VarHandle.storeStoreFence();
    state = stateCompat;
    UgreenAppearance ugreen = null;
    if (hostApp == SupportedApp.UGREEN) {
      ugreen = new UgreenAppearance();
      // Each colour channel c becomes -0.76 times c plus an offset, alpha untouched: red 255 maps
      // to 232 - 193.8, about 38, and red 0 maps to 232, so light and dark swap.
      ugreen.iconFilter = new ColorMatrixColorFilter(new float[] {
          -0.76f, 0, 0, 0, 232,
          0, -0.76f, 0, 0, 239,
          0, 0, -0.76f, 0, 241,
          0, 0, 0, 1, 0
      });
      ugreen.injectedViews = new WeakHashMap<>();
      VarHandle.storeStoreFence();
    }
    ugreenAppearance = ugreen;
    viewListeners = new WeakHashMap<>();
    host = hostApp;
    if (hostApp == SupportedApp.POVO) {
      this.state.defaultColor = 0xffff_ffff;
    }
    // Built only for the host that has a ugreenAppearance; it points NativeAppearance at that
    // object's styleCard(Drawable) method.
    DrawableListener installedDrawableListener = ugreenAppearance != null
        ? new DrawableListener(ugreenAppearance, UgreenAppearance.class, "styleCard",
        "styleCard(Landroid/graphics/drawable/Drawable;)V", (byte) 3)
        : null;
    HookContext webDarkener = new HookContext((byte) 1);
    webDarkener.appearance = this;
    webDarkener.listener = drawableListener;
    VarHandle.storeStoreFence();
    NativeAppearance native_ = new NativeAppearance();
    native_.drawableListener = installedDrawableListener;
    native_.webDarkener = webDarkener;
    native_.mutatedDrawables = Collections.newSetFromMap(new WeakHashMap<>());
    // An identity set, so drawables that compare equal are still tracked one by one; applyToView
    // empties it around every pass.
    native_.visitedDrawables = Collections.newSetFromMap(new IdentityHashMap<>());
    native_.greenAccent = hostApp == SupportedApp.UGREEN;
    native_.drawableTinter = state;
    PovoAppearance povo = null;
    if (hostApp == SupportedApp.POVO) {
      povo = new PovoAppearance();
      povo.processedViews = Collections.newSetFromMap(new WeakHashMap<>());
      povo.pictureBitmapCache = new WeakHashMap<>();
      VarHandle.storeStoreFence();
    }
    native_.povoTheme = povo;
    native_.sesameTheme = hostApp == SupportedApp.SESAME ? new SesameAppearance() : null;
    VarHandle.storeStoreFence();
    nativeAppearance = native_;
    ResourceCache resources = new ResourceCache();
    resources.cache = new LruCache(32, 0.75f, true, (byte) 1);
    resources.povoHost = hostApp == SupportedApp.POVO;
    // Hosts other than these two start with an empty, insertion-ordered entry set.
    resources.entries = switch (hostApp) {
      case UGREEN -> ResourceCache.UGREEN_ENTRIES;
      case POVO -> ResourceCache.POVO_ENTRIES;
      default -> new LinkedHashSet<>();
    };
    VarHandle.storeStoreFence();
    styleRegistry = resources;
    // The application context is kept when there is one, so the stored context is not an activity;
    // base is used when it is null.
    Context allowedContext = base;
    if (base.getApplicationContext() != null) {
      allowedContext = base.getApplicationContext();
    }
    context = allowedContext;
    // Every DexSymbols lookup of this process asks the provider under the host's package.
    DexSymbols.configure(base);
    PackageInfo packageInfo;
    try {
      packageInfo = base.getPackageManager().getPackageInfo(hostApp.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException missing) {
      // rethrow throws itself, so the throw keyword only tells the compiler this path ends.
      throw rethrow(missing);
    }
    versionName = packageInfo.versionName;
    versionMatched = hostApp.accepts(packageInfo.getLongVersionCode(), versionName)
        || hostApp == SupportedApp.SESAME && DexSymbols.hasUpdatedClass(base.getClassLoader(), "sesame.web.client");
    sesameStateAvailable = hostApp == SupportedApp.SESAME && (DexSymbols.hasUpdatedClass(base.getClassLoader(), "sesame.appearance.state")
        || packageInfo.getLongVersionCode() >= 956L);
    long enabledAt;
    String mode;
    boolean enabled;
    try {
      ContentResolver resolver = base.getContentResolver();
      Uri configuration = hostApp.uri();
      // A null Uri throws NullPointerException here, which the RuntimeException handler below
      // turns into "Configuration query failed".
      Objects.requireNonNull(configuration);
      try (Cursor values = resolver.query(
          configuration,
          null, null, null, null)) {
        // A null cursor or an empty result means the provider row is not visible to this process.
        if (values != null && values.moveToFirst()) {
          enabled = values.getInt(
              values.getColumnIndexOrThrow("enabled")) != 0;
          mode = values.getString(values.getColumnIndexOrThrow("mode"));
          // A null mode fails the same way, so mode is non-null from here on.
          Objects.requireNonNull(mode);
          // This "reset" stamp is compared with the guard's stored "reset" value below.
          enabledAt = values.getLong(values.getColumnIndexOrThrow("reset"));
        } else {
          throw new ConfigRequiredException("Configuration not visible", null);
        }
      }
    } catch (ConfigRequiredException configError) {
      throw configError;
    } catch (SecurityException securityError) {
      throw new ConfigRequiredException("Configuration access denied", securityError);
    } catch (RuntimeException queryError) {
      throw new ConfigRequiredException("Configuration query failed", queryError);
    }
    // Every host but the one with a ugreenAppearance runs this check; a build that matches neither
    // the verified code and name nor isSupportedVersion needs every DexSymbols entry to resolve.
    if (hostApp != SupportedApp.UGREEN) {
      long longVersionCode = packageInfo.getLongVersionCode();
      if ((hostApp.getCode() != longVersionCode || !hostApp.getVersion().equals(versionName))
          && !hostApp.accepts(longVersionCode, versionName)) {
        // Unknown build: every symbol has to resolve in the host's dex files
        if (!DexSymbols.available) {
          reportState("unsupported");
          return;
        }
        // Each early return reports "unsupported" and leaves guard null and darkActive false, so
        // the later methods do nothing.
        SymbolTable symbols = DexSymbols.load(base.getClassLoader());
        if (symbols == null) {
          reportState("unsupported");
          return;
        }
        Map<?, ?> resolved = symbols.resolved;
        if (resolved == null || resolved.isEmpty()) {
          reportState("unsupported");
          return;
        }
        for (Object symbol : resolved.values()) {
          if (symbol == null) {
            reportState("unsupported");
            return;
          }
        }
      }
    }
    GuardState guardState = new GuardState();
    guardState.executor = GuardState.EXECUTOR;
    SharedPreferences guardPreferences = base.getSharedPreferences("dark-apps.guard", Context.MODE_PRIVATE);
    guardState.preferences = guardPreferences;
    // Defaults of 0 and "" make a fresh preferences file fail the module version test below, so it
    // is stamped on first run.
    int moduleVersion = guardPreferences.getInt("moduleVersion", 0);
    long hostVersion = guardPreferences.getLong("hostVersion", 0L);
    String storedFingerprint = guardPreferences.getString("fingerprint", "");
    if (storedFingerprint == null) {
      storedFingerprint = "";
    }
    String fingerprint = Build.FINGERPRINT != null ? Build.FINGERPRINT : "";
    long ownVersion;
    try {
      // A failed lookup gives 0, which the reset test treats as unknown, not as a changed version.
      ownVersion = base.getPackageManager().getPackageInfo(base.getPackageName(), 0).getLongVersionCode();
    } catch (Throwable lookupError) {
      ownVersion = 0L;
    }
    // Start over after a reset, a module update, a host update or a system update
    if (enabledAt != guardState.preferences.getLong("reset", 0L) || moduleVersion != 69
        || hostVersion > 0L && ownVersion > 0L && hostVersion != ownVersion
        || fingerprint.length() > 0 && !storedFingerprint.equals(fingerprint)) {
      // clear() drops every stored key, including blocked and the crash window, before the new
      // stamps go in; commit() writes synchronously before styling starts.
      guardState.preferences.edit().clear().putLong("reset", enabledAt).putInt("moduleVersion", 69)
          .putLong("hostVersion", ownVersion).putString("fingerprint", fingerprint).commit();
    }
    guardState.blocked = guardState.preferences.getBoolean("blocked", false);
    // A pid of -1 or an operation of 0 means no earlier operation is recorded, and the crash check
    // below is skipped.
    int lastPid = guardState.preferences.getInt("pid", -1);
    long operationStart = guardState.preferences.getLong("operation", 0L);
    long consumed = guardState.preferences.getLong("consumed", 0L);
    // Look for a crash of an earlier process that happened while styling was running
    if (lastPid > 0 && lastPid != android.os.Process.myPid() && operationStart > 0L) {
      ActivityManager activityManager = base.getSystemService(ActivityManager.class);
      List<ApplicationExitInfo> exits = activityManager != null
          ? activityManager.getHistoricalProcessExitReasons(base.getPackageName(), lastPid, 4)
          : null;
      ApplicationExitInfo exit = null;
      long timestamp = 0L;
      for (ApplicationExitInfo candidate : exits == null
          ? Collections.<ApplicationExitInfo>emptyList() : exits) {
        timestamp = candidate.getTimestamp();
        // The first exit at or after the operation start that consumed has not already counted is
        // used.
        if (timestamp >= operationStart && timestamp > consumed) {
          exit = candidate;
          break;
        }
      }
      if (exit != null) {
        int reason = exit.getReason();
        String trace = null;
        // Only Java crashes get a trace read; native crashes are judged by description and
        // importance.
        if (reason == ApplicationExitInfo.REASON_CRASH) {
          InputStream stream;
          try {
            stream = exit.getTraceInputStream();
          } catch (Throwable traceError) {
            stream = null;
          }
          if (stream != null) {
            // Reads at most 64 KiB of the trace
            try (InputStream in = stream) {
              byte[] buffer = new byte[4096];
              ByteArrayOutputStream out = new ByteArrayOutputStream();
              int read;
              // At most 16 reads of 4096 bytes; anything past 65536 bytes is dropped, and a read
              // error leaves trace null.
              for (int remaining = 65536; remaining > 0; remaining -= read) {
                read = in.read(buffer, 0, Math.min(4096, remaining));
                if (read <= 0) {
                  break;
                }
                out.write(buffer, 0, read);
              }
              trace = out.toString(StandardCharsets.UTF_8.name());
            } catch (Throwable readError) {
              trace = null;
            }
          }
        }
        int importance = exit.getImportance();
        String description = exit.getDescription();
        boolean crashed = reason == ApplicationExitInfo.REASON_CRASH;
        // Example: an operation at 10000 and a crash at 70000 is 60000 ms later and counts; a
        // crash at 140000 is past the 120000 ms limit and is ignored.
        if ((crashed || reason == ApplicationExitInfo.REASON_CRASH_NATIVE) && operationStart > 0L
            && timestamp >= operationStart && timestamp - operationStart < 120000L && timestamp > consumed) {
          // The crash is put on styling when a module package shows in the trace or description,
          // or when importance is 200 or lower and the exit was native, had no usable trace, had
          // no "at " frames, or named a host package.
          if (PackagePrefixes.matchesAnyPrefix(trace, PackagePrefixes.hostPackagePrefixes)
              || PackagePrefixes.matchesAnyPrefix(description, PackagePrefixes.hostPackagePrefixes)
              || importance <= 200 && (!crashed || trace == null || StringUtil.isBlank(trace)
                  || !StringUtil.contains(trace, "\tat ", false) && !StringUtil.contains(trace, "at ", false)
                  || PackagePrefixes.matchesAnyPrefix(trace, PackagePrefixes.frameworkPackagePrefixes))) {
            long windowStart = guardState.preferences.getLong("start", 0L);
            int count = guardState.preferences.getInt("count", 0);
            BlockWindow crashWindow;
            // Example: a window starting at 1000 with count 2 and a crash at 100000 is 99000 ms
            // in, so the count becomes 3; a crash at 130000 instead opens a new window at 130000
            // with count 1.
            if (timestamp >= windowStart && timestamp - windowStart <= 120000L && count != 0) {
              crashWindow = new BlockWindow(windowStart, count + 1);
            } else {
              crashWindow = new BlockWindow(timestamp, 1);
            }
            // Three crashes within two minutes block styling
            guardState.blocked = guardState.blocked || crashWindow.count >= 3;
            // consumed keeps this exit's timestamp so a later start does not count the same exit
            // again.
            guardState.preferences.edit().putLong("start", crashWindow.start).putInt("count", crashWindow.count)
                .putLong("consumed", timestamp).putBoolean("blocked", guardState.blocked)
                .commit();
          }
        }
      }
    }
    VarHandle.storeStoreFence();
    guard = guardState;
    if (guard.blocked) {
      reportState("blocked");
      return;
    }
    // "dark" forces dark, "light" forces light, and any other mode follows the system night flag;
    // with enabled false the result is false.
    boolean enabledDark = enabled && ("dark".equals(mode)
        || !"light".equals(mode) && (base.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    darkActive = enabledDark;
    if (darkActive) {
      guard.beginOperation();
      applyDarkTheme(context);
    }
    // If applyDarkTheme found no overlay it has already reported "unsupported" and cleared
    // darkActive, so this call then reports "light".
    reportState(!enabled ? "disabled" : darkActive ? "dark" : "light");
  }

  public final void applySplash(Activity activity) {
    if (host == SupportedApp.SESAME) {
      SharedPreferences marker = activity.getSharedPreferences(SPLASH_STATE, Context.MODE_PRIVATE);
      // The marker holds the dark state last written to the splash theme, so the theme changes
      // only when that state flips.
      if (darkActive != marker.getBoolean("overridden", false)) {
        // With dark off, the host's own "appearance" preference can still ask for SplashDark;
        // otherwise theme is 0.
        int theme = darkActive ? activity.getResources()
            .getIdentifier("SplashDark", "style", host.getPackageName())
            : activity.getSharedPreferences("appearance", Context.MODE_PRIVATE)
                .getBoolean("dark", false)
                ? activity.getResources().getIdentifier("SplashDark", "style", host.getPackageName())
                : 0;
        // With dark on but SplashDark missing, nothing is set and the marker keeps its old value,
        // so the next call tries again.
        if (!darkActive || theme != 0) {
          try {
            activity.getSplashScreen().setSplashScreenTheme(theme);
            // The marker is written only after setSplashScreenTheme succeeds; a RuntimeException
            // leaves it unchanged.
            marker.edit().putBoolean("overridden", darkActive).apply();
          } catch (RuntimeException ignored) {
          }
        }
      }
    }
    if (ugreenAppearance != null && DexSymbols.mappedClassName(activity.getClass())
        .equals("com.ugreen.iot.connect.ui.SplashActivity")) {
      if (darkActive) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(DarkPalette.BACKGROUND));
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
          content.setBackgroundColor(DarkPalette.BACKGROUND);
        }
      }
      boolean active = darkActive;
      View root = activity.getWindow().getDecorView();
      // The dark flag is captured now, and post() runs the task later on the decor view's UI
      // thread.
      SplashRunnable task = new SplashRunnable();
      task.appearance = this;
      task.activity = activity;
      task.dark = active;
      VarHandle.storeStoreFence();
      root.post(task);
    }
    styleWindow(activity.getWindow());
  }

  /**
   * Called by the constructor with the application context and by applyActivityTheme with an
   * activity; the overlay is applied after the Material style so its attributes win.
   */
  public final void applyDarkTheme(Context theme) {
    if (versionMatched) {
      theme.getTheme().applyStyle(android.R.style.Theme_Material_NoActionBar, true);
      return;
    }
    int compatible = theme.getResources()
        .getIdentifier("ThemeOverlay.AppCompat.Dark", "style", host.getPackageName());
    if (compatible == 0) {
      // Without the overlay dark mode is turned off for the whole process and "unsupported" is
      // reported.
      darkActive = false;
      reportState("unsupported");
      return;
    }
    theme.getTheme().applyStyle(android.R.style.Theme_Material_NoActionBar, true);
    theme.getTheme().applyStyle(compatible, true);
  }

  /**
   * Returns a snapshot, so callers can keep it without holding views or iterating the WeakHashMap
   * while it changes; refreshViews takes the result.
   */
  public final WeakReference[] getViewReferences() {
    Set<View> visibleViews = viewListeners.keySet();
    ArrayList<WeakReference> references = new ArrayList<WeakReference>(
        CollectionSizes.sizeOrDefault(visibleViews));
    for (View view : visibleViews) {
      references.add(new WeakReference(view));
    }
    return references.toArray(new WeakReference[0]);
  }

  /**
   * Only activities whose name from DexSymbols.mappedClassName starts with host.getActivityPrefix() are
   * themed, and only while dark is on.
   */
  public final void applyActivityTheme(Activity activity) {
    if (darkActive && DexSymbols.mappedClassName(activity.getClass())
        .startsWith(host.getActivityPrefix())) {
      applyDarkTheme(activity);
      activity.getWindow().setBackgroundDrawable(
          new ColorDrawable(sesameStateAvailable ? 0xFF242428 : DarkPalette.BACKGROUND));
    }
  }

  /**
   * Sends state and versionName through the provider's "status" call with the host package as
   * argument; any RuntimeException is swallowed so a failed report never reaches the host.
   */
  public final void reportState(String value) {
    SupportedApp owner = host;
    try {
      Bundle state = new Bundle();
      state.putString("state", value);
      state.putString("version", versionName);
      ContentResolver resolver = context.getContentResolver();
      Uri destination = owner.uri();
      Objects.requireNonNull(destination);
      resolver.call(destination, "status",
          owner.getPackageName(), state);
    } catch (RuntimeException ignored) {
    }
  }

  /**
   * Entries that are not WeakReferences, are cleared, do not hold a View or are detached are
   * skipped; the rest go through watchView.
   */
  public final void refreshViews(Object[] views) {
    Objects.requireNonNull(views);
    for (Object reference : views) {
      WeakReference weak = reference instanceof WeakReference
          ? (WeakReference) reference : null;
      Object target = weak != null ? weak.get() : null;
      View view = target instanceof View ? (View) target : null;
      if (view != null && view.isAttachedToWindow()) {
        watchView(view);
      }
    }
  }

  /**
   * guard is null when the constructor stopped early, and its checks are then skipped.
   */
  public final void applyToView(View view) {
    if (!darkActive) {
      return;
    }
    try {
      if (guard != null) {
        if (guard.blocked) {
          darkActive = false;
          reportState("blocked");
          return;
        }
        guard.beginOperation();
      }
      Set visited = nativeAppearance.visitedDrawables;
      // Skips nested calls while a pass is running
      if (!nativeAppearance.darkModeEnabled) {
        nativeAppearance.darkModeEnabled = true;
        Objects.requireNonNull(visited);
        // Emptied before and after, so no drawable is remembered between passes, even when
        // darkenView throws.
        visited.clear();
        try {
          nativeAppearance.darkenView(view);
        } finally {
          visited.clear();
          nativeAppearance.darkModeEnabled = false;
        }
      }
      errorCount = 0;
    } catch (Throwable th) {
      errorCount++;
      if (errorCount >= 3) {
        darkActive = false;
        reportState("error");
      }
    }
  }

  public final void watchView(View view) {
    if (!darkActive || view == null) {
      return;
    }
    applyToView(view);
    // containsKey keeps a view from getting a second listener when watchView runs again, for
    // example from refreshViews.
    if (!viewListeners.containsKey(view)) {
      WeakReference reference = new WeakReference(view);
      HostAppearanceListener listener = new HostAppearanceListener();
      listener.viewRef = reference;
      listener.appearance = this;
      VarHandle.storeStoreFence();
      view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
      // The listener holds the view only through a WeakReference, and the map key is weak, so
      // neither keeps the view alive.
      viewListeners.put(view, listener);
    }
  }

  public final void styleWindow(Window window) {
    if (!darkActive || window == null) {
      return;
    }
    // Only the SESAME host has its window background replaced here.
    if (host == SupportedApp.SESAME) {
      window.setBackgroundDrawable(new ColorDrawable(sesameStateAvailable
          ? 0xFF242428 : DarkPalette.BACKGROUND));
    }
    window.setStatusBarColor(sesameStateAvailable
        ? 0xFF242428 : DarkPalette.BACKGROUND);
    window.setNavigationBarColor(DarkPalette.BACKGROUND);
    // With contrast enforcement off, the system adds no scrim of its own behind the bars.
    window.setStatusBarContrastEnforced(false);
    window.setNavigationBarContrastEnforced(false);
    if (window.getInsetsController() != null) {
      // An appearance of 0 under this mask clears both light-bar flags, so the system draws light
      // bar icons.
      window.getInsetsController().setSystemBarsAppearance(0,
          WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
              | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
    // The decor view goes through watchView so the window's whole tree is darkened and tracked.
    watchView(window.getDecorView());
  }

  // Passes a checked exception on without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so the compiler accepts the checked
    // exception, and the erased cast throws the same object unchanged.
    throw (T) thrown;
  }
}
