/*
 * Animator update listener whose kind selects what each frame does with target, which has to be
 * assigned before updates arrive.
 */
package net.renvezo.darkapps.core;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdater
    implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public Object target;

    public AnimationUpdater(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        byte __kind = this.kind;
        Object target = this.target;
        switch (__kind) {
            case 0: {
                // Kind 0 needs a FadingItem target and copies the animated float straight into the
                // view's alpha.
                AnimatedItem holder = (FadingItem) target;
                float alpha = (Float) animator.getAnimatedValue();
                holder.view.setAlpha(alpha);
                return;
            }
            case 1: {
                FadeState holder = (FadeState) target;
                float alpha = (Float) animator.getAnimatedValue();
                // Scales the value to an int alpha, e.g. 0.5 becomes 127 because the cast
                // truncates 127.5, and keeps the float in currentAlpha.
                holder.fadeTarget.setAlpha((int) (alpha * 255));
                holder.currentAlpha = alpha;
                return;
            }
            default: {
                ((View) ((ViewOwner) ((InvalidationSource) target).owner).view.getParent()).invalidate();
                return;
            }
        }
    }
}
