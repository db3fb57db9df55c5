/*
 * Turns a touch that starts on the view and then leaves its bounds, widened by the touch slop,
 * into a drag, and from then on forwards each event to the list of the showing popup. A down event
 * arms two delayed tasks, one at the tap timeout and one halfway to the long-press timeout; moving
 * out of bounds, lifting or cancelling removes both. Subclasses supply startDrag and getPopup, and
 * dragActive carries the drag state from one onTouch call to the next; detaching from the window
 * clears it.
 */
package net.renvezo.darkapps.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * ビューへのタッチをドラッグとして検出し、表示中のポップアップのリストへ転送する OnTouchListener。
 *
 * <p>ACTION_DOWN でタップタイムアウト後に起動するタスクと、タップタイムアウトと
 * {@link ViewConfiguration#getLongPressTimeout} の中間で起動するタスクを予約する。
 * タッチスロップを越えて移動した場合は {@link #startDrag()} でドラッグを開始する。
 */
public abstract class PopupTouchHandler implements View.OnTouchListener, View.OnAttachStateChangeListener {

    public final View view;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    /**
     * Scratch buffer for screen positions, reused by onTouch so that forwarding an event allocates
     * no array.
     */
    public final int[] location = new int[2];

    /**
     * Id of the pointer that went down, set on each down and used to find that pointer in later
     * move and forwarded events.
     */
    public int pointerId;
    public boolean dragActive;

    public PressRunnable tapTask;
    public PressRunnable longPressTask;

    public PopupTouchHandler(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        final ViewConfiguration config = ViewConfiguration.get(view.getContext());
        touchSlop = config.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Midpoint of the tap and long-press timeouts, rounded down: with 100 ms and 400 ms it is
        // 250 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {}

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // ドラッグ状態とポインタをリセットし、タップ判定タスクを取り消す。
        dragActive = false;
        pointerId = -1;
        if (tapTask != null) {
            view.removeCallbacks(tapTask);
        }
    }

    public final void cancelCallbacks() {
        if (longPressTask != null) {
            view.removeCallbacks(longPressTask);
        }
        if (tapTask != null) {
            view.removeCallbacks(tapTask);
        }
    }

    /** ドラッグを開始する。開始できた場合は true を返す。 */
    public abstract boolean startDrag();

    /** ドラッグ中にタッチを転送する先のポップアップ。 */
    public abstract AnchoredPopup getPopup();

    /** 表示中のポップアップを閉じる。常に true を返す。 */
    public boolean dismissPopup() {
        final AnchoredPopup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final boolean wasDragging = dragActive;
        boolean dragging = false;

        if (wasDragging) {
            boolean forwarded = false;
            final AnchoredPopup popup = getPopup();
            if (popup != null && popup.isShowing()) {
                final PopupListView dropDownListView = popup.getListView();
                if (dropDownListView != null && dropDownListView.isShown()) {
                    final MotionEvent ev = MotionEvent.obtainNoHistory(event);
                    view.getLocationOnScreen(location);
                    // Converts from view-local to list-local coordinates through the screen: a
                    // view at (100, 500), a list at (80, 600) and a touch at (10, 20) give (30,
                    // -80).
                    ev.offsetLocation(location[0], location[1]);
                    dropDownListView.getLocationOnScreen(location);
                    ev.offsetLocation(-location[0], -location[1]);
                    final boolean handled = dropDownListView.onForwardedEvent(ev, pointerId);
                    ev.recycle();

                    final int action = event.getActionMasked();
                    // The drag continues only while the list accepts events; an up or cancel ends
                    // it even when the list handled it.
                    forwarded = handled && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                }
            }
            // When the event was not forwarded, the popup is closed; with the base dismissPopup
            // returning true, this makes dragging false.
            dragging = forwarded || !dismissPopup();
        } else if (view.isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN -> {
                    pointerId = event.getPointerId(0);
                    // Each task is created once and reposted on every down.
                    if (tapTask == null) {
                        final PressRunnable task = new PressRunnable((byte) 0);
                        task.holder = this;
                        tapTask = task;
                    }
                    view.postDelayed(tapTask, tapTimeout);
                    if (longPressTask == null) {
                        final PressRunnable task = new PressRunnable((byte) 1);
                        task.holder = this;
                        longPressTask = task;
                    }
                    view.postDelayed(longPressTask, longPressTimeout);
                }
                case MotionEvent.ACTION_MOVE -> {
                    final int index = event.findPointerIndex(pointerId);
                    if (index >= 0) {
                        final float x = event.getX(index);
                        final float y = event.getY(index);
                        final float slop = touchSlop;
                        // Leaving the view widened by the slop on each side starts a drag: with
                        // width 200 and slop 8, x = 207 stays inside and x = 208 is outside.
                        if (!(x >= -slop
                                && y >= -slop
                                && x < (view.getRight() - view.getLeft()) + slop
                                && y < (view.getBottom() - view.getTop()) + slop)) {
                            cancelCallbacks();
                            // Keeps ancestors from intercepting the rest of the gesture while it
                            // is forwarded.
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            dragging = startDrag();
                            break;
                        }
                    }
                }
                case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> cancelCallbacks();
                default -> {}
            }
        }

        if (!wasDragging && dragging) {
            // ドラッグ開始時、ビュー自身のタッチ処理に ACTION_CANCEL を送って打ち切る
            final long now = SystemClock.uptimeMillis();
            final MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            view.onTouchEvent(cancel);
            cancel.recycle();
        }
        dragActive = dragging;
        // The event that ends a drag is still reported as consumed, because wasDragging is true.
        return dragging || wasDragging;
    }
}
