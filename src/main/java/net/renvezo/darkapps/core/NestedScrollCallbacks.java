/*
 * Declares the hooks of the nested scroll protocol, called in the order start, accept, pre-scroll,
 * scroll, stop. The type argument distinguishes touch scrolling from non-touch scrolling such as a
 * fling.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Callbacks for the stages of a nested scroll.
 *
 * <p>Method set:</p>
 * <ol>
 *   <li>{@code onStartNestedScroll(View, View, int, int): boolean};</li>
 *   <li>{@code onNestedScrollAccepted(View, View, int, int): void};</li>
 *   <li>{@code onStopNestedScroll(View, int): void};</li>
 *   <li>{@code onNestedScroll(NestedScrollView, int, int, int, int, int): void};</li>
 *   <li>{@code onNestedPreScroll(int, int, int[], int): void}.</li>
 * </ol>
 */
public interface NestedScrollCallbacks {
    /**
     * Returning true accepts the scroll, so the later hooks receive its events.
     */
    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedScroll(NestedScrollView target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int type);

    /**
     * consumed is an output array: write into it the x and y distances taken before the child
     * scrolls.
     */
    void onNestedPreScroll(int dx, int dy, int[] consumed, int type);
}
