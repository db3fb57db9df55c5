/*
 * A static entry point to an activity's OnBackInvokedDispatcher, where OnBackInvokedCallback
 * instances such as BackInvokedAdapter are registered. Activity.getOnBackInvokedDispatcher exists
 * only from API 33.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.window.OnBackInvokedDispatcher;

/**
 * Static accessor for the platform back-invoked dispatcher.
 */
public abstract class BackDispatcherProvider {

    /**
     * Returns the platform back-invoked dispatcher for the given activity.
     *
     * @param activity activity hosting the dispatcher
     * @return the activity's dispatcher
     */
    public static OnBackInvokedDispatcher getBackInvokedDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }
}
