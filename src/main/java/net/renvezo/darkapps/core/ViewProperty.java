/*
 * Reads and writes one float property of a view behind the AnimationTarget interface, with the
 * property picked by a kind byte. getValue and setValue use the same mapping, so a value read can
 * be written back to the same property.
 */
package net.renvezo.darkapps.core;

import android.view.View;

public final class ViewProperty extends Checks {
    /**
     * 0 alpha, 1 scaleX, 2 scaleY, 3 rotation, 4 rotationX; any other value selects rotationY.
     */
    public final byte property;

    public ViewProperty(byte kind) {
        super(0);
        this.property = kind;
    }

    @Override
    public final float getValue(AnimationTarget viewPropertyAnimator) {
        // The target is cast to View, so it must be a View instance or the cast throws
        // ClassCastException.
        switch (property) {
            case 0:
                return ((View) viewPropertyAnimator).getAlpha();
            case 1:
                return ((View) viewPropertyAnimator).getScaleX();
            case 2:
                return ((View) viewPropertyAnimator).getScaleY();
            case 3:
                return ((View) viewPropertyAnimator).getRotation();
            case 4:
                return ((View) viewPropertyAnimator).getRotationX();
            default:
                return ((View) viewPropertyAnimator).getRotationY();
        }
    }

    @Override
    public final void setValue(AnimationTarget viewPropertyAnimator, float value) {
        switch (property) {
            case 0:
                ((View) viewPropertyAnimator).setAlpha(value);
                return;
            case 1:
                ((View) viewPropertyAnimator).setScaleX(value);
                return;
            case 2:
                ((View) viewPropertyAnimator).setScaleY(value);
                return;
            case 3:
                ((View) viewPropertyAnimator).setRotation(value);
                return;
            case 4:
                ((View) viewPropertyAnimator).setRotationX(value);
                return;
            default:
                ((View) viewPropertyAnimator).setRotationY(value);
        }
    }
}
