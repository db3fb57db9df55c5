/*
 * Starts and cancels a list of ViewAnimation objects as one group, copying an optional shared
 * duration and interpolator onto each before starting its view's animator. The started flag makes
 * start a no-op while running and cancel a no-op otherwise. The set's own listener is attached to
 * each animation only when externalListener is non-null.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.animation.BaseInterpolator;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;

public final class AnimationSet {

    public final ArrayList animations;

    public boolean started;

    public BaseInterpolator interpolator;

    public final AnimationSetListener listener;

    public AnimationListener externalListener;

    /**
     * -1 means no override; start copies only values of zero or more onto each animation.
     */
    public long duration = -1;

    public AnimationSet() {
        AnimationSetListener setListener = new AnimationSetListener();
        setListener.owner = this;
        setListener.started = false;
        setListener.endCount = 0;
        VarHandle.storeStoreFence();
        this.listener = setListener;
        this.animations = new ArrayList();
    }

    public final void cancel() {
        if (this.started) {
            for (ViewAnimation animation : (ArrayList<ViewAnimation>) this.animations) {
                animation.cancel();
            }
            this.started = false;
        }
    }

    public final void start() {
        if (!this.started) {
            for (ViewAnimation animation : (ArrayList<ViewAnimation>) this.animations) {
                long duration = this.duration;
                if (duration >= 0) {
                    animation.setDuration(duration);
                }
                BaseInterpolator baseInterpolator = this.interpolator;
                if (baseInterpolator != null) {
                    // When the animation's view reference yields null, the interpolator is skipped
                    // and that animation is not started, but the loop goes on to the rest.
                    View view = (View) animation.viewRef.get();
                    if (view != null) {
                        view.animate().setInterpolator(baseInterpolator);
                    }
                }
                if (this.externalListener != null) {
                    animation.setListener(this.listener);
                }
                View animatedView = (View) animation.viewRef.get();
                if (animatedView != null) {
                    animatedView.animate().start();
                }
            }
            this.started = true;
        }
    }
}
