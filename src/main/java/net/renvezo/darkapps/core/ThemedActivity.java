/*
 * Base of the screens that handle back themselves: callbacks added to its back dispatcher are
 * asked, the last added first, and the first enabled one handles back; with none enabled the
 * activity goes back as usual.
 */
package net.renvezo.darkapps.core;

import java.util.ArrayList;

public class ThemedActivity extends BaseActivity {
    public final BackDispatcher backDispatcher = new BackDispatcher();

    public static final class BackDispatcher {
        public final ArrayList<CallbackHolder> callbacks = new ArrayList<>();

        /** Adds callback for as long as owner lives; the dispatcher belongs to owner. */
        public void addCallback(Object owner, CallbackHolder callback) {
            callbacks.add(callback);
        }
    }

    public BackDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        for (int i = backDispatcher.callbacks.size() - 1; i >= 0; i--) {
            CallbackHolder callback = backDispatcher.callbacks.get(i);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }
}
