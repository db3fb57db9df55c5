/*
 * Acts on a Choreographer frame. It either runs a stored runnable or schedules a DelayedTask of
 * variant 1 for a context on the main thread. For type 0, target must be a FrameRunnable; for
 * every other type it must be a Context. The frame time is ignored.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.invoke.VarHandle;
import java.util.Random;

/**
 * Frame callback whose action is selected by a variant byte.
 *
 * <p>Variant 0 runs the stored runnable; any other variant posts a task for the stored context on the main looper
 * after five seconds plus up to one second of random jitter.</p>
 */
public final class DelayedFrameCallback implements Choreographer.FrameCallback {
    public final byte type;
    public Object target;

    /**
     * Creates the callback for one variant.
     *
     * @param type the variant that selects the action performed on the next frame
     */
    public DelayedFrameCallback(byte type) {
        this.type = type;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (type) {
            case 0:
                ((FrameRunnable) target).run();
                break;

            default:
                Context context = (Context) target;
                // A handler from createAsync posts asynchronous messages, which synchronization
                // barriers on the main looper do not hold back.
                Handler handler = Handler.createAsync(Looper.getMainLooper());
                // nextInt(1000) returns 0 to 999, so the task runs 5000 to 5999 ms after this
                // frame.
                int delay = new Random().nextInt(1000);
                DelayedTask task = new DelayedTask((byte) 1);
                task.context = context;
                // The fence keeps the context write ahead of the post, so the main thread finds
                // the field already set.
                VarHandle.storeStoreFence();
                handler.postDelayed(task, 5000 + delay);
                break;
        }
    }
}
