/*
 * Routes a platform back event to a WindowDelegate, a Callback or a plain Runnable stored in
 * target, as picked by the type byte. The target must match that type or the cast throws.
 */
package net.renvezo.darkapps.core;

import android.window.OnBackInvokedCallback;

/**
 * {@link OnBackInvokedCallback} that forwards the back event to the stored target chosen by a variant byte.
 */
public final class BackInvokedAdapter implements OnBackInvokedCallback {
    public final byte type;
    public Object target;

    /**
     * Creates the adapter for one variant.
     *
     * @param type the variant that selects how the target is invoked
     */
    public BackInvokedAdapter(byte type) {
        this.type = type;
    }

    @Override
    public final void onBackInvoked() {
        switch (type) {
            case 0:
                ((WindowDelegate) target).handleBackPressed();
                break;

            case 1:
                ((Callback) target).handleBack();
                break;
            // Every type other than 0 and 1 treats the target as a Runnable.
            default:
                ((Runnable) target).run();
        }
    }

}
