/*
 * Sets up process-wide behavior when the application starts: registers DynamicColorCallbacks,
 * wrapping DynamicColorOptions, as activity lifecycle callbacks, then configures DexSymbols with
 * this application through FrameworkServiceConnection, which registers its listener for the
 * framework service once per process.
 */
package net.renvezo.darkapps;

import android.app.Activity;
import android.app.Application;

import java.lang.invoke.VarHandle;

import net.renvezo.darkapps.core.DynamicColorCallbacks;
import net.renvezo.darkapps.core.DynamicColorOptions;
import net.renvezo.darkapps.core.ModuleCallback;
import net.renvezo.darkapps.core.UiUtils;

public final class ModuleApplication extends Application {
    /**
     * The activity and theme arguments are ignored; the result depends only on the app-wide
     * setting read by UiUtils.isDynamicColorEnabled.
     */
    public static boolean isDynamicColorActive(ModuleApplication application, Activity activity, int theme) {
        return UiUtils.isDynamicColorEnabled(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The selector-4 callback is bound to this application before it becomes the options'
        // precondition. Each object is fenced before being passed on.
        ModuleCallback precondition = new ModuleCallback((byte) 4);
        precondition.owner = this;
        VarHandle.storeStoreFence();
        DynamicColorOptions options = new DynamicColorOptions();
        options.precondition = precondition;
        VarHandle.storeStoreFence();
        DynamicColorCallbacks colorCallbacks = new DynamicColorCallbacks();
        colorCallbacks.options = options;
        VarHandle.storeStoreFence();
        registerActivityLifecycleCallbacks(colorCallbacks);
        FrameworkServiceConnection.INSTANCE.register(this);
    }
}
