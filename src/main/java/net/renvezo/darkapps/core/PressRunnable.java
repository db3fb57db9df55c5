/*
 * Runnable whose mode byte picks one of two touch actions for a holder's view: mode 0 stops the
 * parent intercepting touches, and any other mode tries to begin a drag.
 */
package net.renvezo.darkapps.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class PressRunnable implements Runnable {
    public final byte mode;
    public PopupTouchHandler holder;

    public PressRunnable(byte b) {
        this.mode = b;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ViewParent parent = holder.view.getParent();
                // A detached view has no parent, so nothing is done.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            default:
                PopupTouchHandler holder = this.holder;
                // Pending callbacks are cleared before deciding whether to drag.
                holder.cancelCallbacks();
                View view = holder.view;
                // A drag starts only for an enabled view that is not long-clickable, and only when
                // startDrag reports success.
                if (view.isEnabled() && !view.isLongClickable() && holder.startDrag()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    long now = SystemClock.uptimeMillis();
                    // Send a cancel event so the view drops its own pressed state.
                    MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                    // Action 3 is ACTION_CANCEL; the obtained event goes back to the pool through
                    // recycle once the view has handled it.
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    holder.dragActive = true;
                    return;
                }
                return;
        }
    }
}
