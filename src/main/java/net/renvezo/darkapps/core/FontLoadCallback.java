/*
 * Finishes a metadata load for a LoadController. It builds a TextProcessor, runs each excluded
 * code point sequence through it, stores it on the shared LoaderState, and releases the callbacks
 * that were waiting. A failure is forwarded straight to the owner. The order is fixed: the
 * processor is published first, the state then flips to 1 under the write lock, and the drained
 * callbacks are posted to the main handler last.
 */
package net.renvezo.darkapps.core;

import android.os.Handler;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * Load callback that builds a {@link TextProcessor} from loaded metadata, runs every excluded sequence through it,
 * and then marks the owner as loaded and dispatches its pending callbacks.
 */
public final class FontLoadCallback extends ColorUtils {
    public LoaderState state;

    @Override
    public final void onLoadFailed(Throwable error) {
        this.state.owner.onLoadFailed(error);
    }

    @Override
    public final void onFontLoaded(SymbolMetadata metadata) {
        LoaderState state = this.state;
        state.metadata = metadata;
        SymbolMetadata loaded = state.metadata;
        LoadController owner = state.owner;
        SpanFactory spanFactory = owner.spanFactory;
        GlyphChecker glyphChecker = owner.glyphChecker;
        Set exclusions = ExclusionSets.excludedSequences();
        TextProcessor processor = new TextProcessor();
        processor.spanFactory = spanFactory;
        processor.metadata = loaded;
        processor.glyphChecker = glyphChecker;
        if (!exclusions.isEmpty()) {
            // Each element is an int array of code points, turned into a String. The matcher is
            // given the same text that is processed in full, from 0 to its length.
            for (int[] codePoints : (Set<int[]>) exclusions) {
                int count = codePoints.length;
                String sequence = new String(codePoints, 0, count);
                TextMatcher matcher = new TextMatcher();
                matcher.text = sequence;
                VarHandle.storeStoreFence();
                processor.process(sequence, 0, sequence.length(), 1, true, matcher);
            }
        }

        // The fence keeps the processor's field writes ahead of its publication through
        // state.processor.
        VarHandle.storeStoreFence();
        state.processor = processor;

        LoadController controller = state.owner;
        ArrayList pending = new ArrayList<>();
        ((ReadWriteLock) controller.lock).writeLock().lock();

        // The state flip and the drain of pendingCallbacks happen together under the write lock,
        // so code holding the same lock sees both or neither.
        try {
            controller.loadState = 1;
            // The callbacks are copied into a local list, so they are dispatched after the lock is
            // released.
            pending.addAll(controller.pendingCallbacks);
            controller.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) controller.lock).writeLock().unlock();
        }

        Handler handler = controller.mainHandler;
        // This value is read after the unlock and is handed over together with the copied
        // callbacks.
        byte loadState = controller.loadState;
        handler.post(new CallbackDispatch(pending, loadState, null));
    }
}
