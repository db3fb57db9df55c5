/*
 * Marks text ranges that equal a stored string, and can hand that string to a callback on a shared
 * background pool.
 */
package net.renvezo.darkapps.core;

import android.text.TextUtils;

import java.lang.invoke.VarHandle;
import java.util.concurrent.ThreadPoolExecutor;

public final class TextMatcher implements GlyphCallback {
    public String text;

    @Override
    public final Object unwrap() {
        return this;
    }

    @Override
    public final boolean filterRange(CharSequence charSequence, int start, int end, GlyphInfo glyphInfo) {
        // TextUtils.equals compares contents, so any CharSequence with the same characters
        // matches. On a match the low two flag bits are kept and bit 4 is set, so flags 9 becomes
        // 5; false is returned only in that case.
        if (TextUtils.equals(charSequence.subSequence(start, end), text)) {
            glyphInfo.flags = (glyphInfo.flags & 3) | 4;
            return false;
        }
        return true;
    }

    /** Runs the callback with the current text on the shared background executor. */
    public final void submitAsync(LoaderCallback callback) {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) BackgroundExecutors.pool.getValue();
        // Read at call time, so later changes to text do not reach the queued task.
        String query = this.text;
        BackgroundTask task = new BackgroundTask((byte) 2);
        task.target = callback;
        task.argument = query;
        VarHandle.storeStoreFence();
        executor.execute(task);
    }
}
