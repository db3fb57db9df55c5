/*
 * Routes Animator events to one target object chosen by a type byte, so one listener class serves
 * several unrelated owners. Type 0 clears two fields of an ActionBarOverlayLayout on cancel or
 * end, 1 retints a TintAnimatedDrawable from its entries, 2 resets and restarts a
 * LoopingAnimation, 3 sets a FocusRingDrawable value to 1.0 and redraws it on cancel, 4 notifies a
 * FinishableAnimation once, and 5 forwards start, end and cancel to AnimatorCallbacks. Events a
 * type does not handle go to the empty adapter methods. A target not matching its type fails with
 * ClassCastException when the event fires.
 */
package net.renvezo.darkapps.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.ArrayList;

public final class AnimatorDispatcher extends AnimatorListenerAdapter {
   public final Object target;
   public final byte type;

   /**
    * The view argument is not stored; this constructor always builds a type-5 dispatcher for the
    * callbacks owner.
    */
   public AnimatorDispatcher(AnimatorCallbacks owner, View view) {
      this.type = (byte)5;
      this.target = owner;
   }

   @Override
   public void onAnimationCancel(Animator anim) {
      switch (this.type) {
         case 0: {
            ActionBarOverlayLayout layout = (ActionBarOverlayLayout) target;
            layout.B = null;
            layout.o = false;
            break;
         }
         case 3: {
            super.onAnimationCancel(anim);
            FocusRingDrawable drawable = (FocusRingDrawable) target;
            drawable.p = 1.0F;
            drawable.invalidateSelf();
            break;
         }
         case 5:
            ((AnimatorCallbacks) target).onCancel();
            break;
         default:
            super.onAnimationCancel(anim);
      }
   }

   @Override
   public void onAnimationEnd(Animator anim) {
      switch (this.type) {
         case 0: {
            ActionBarOverlayLayout layout = (ActionBarOverlayLayout) target;
            layout.B = null;
            layout.o = false;
            break;
         }
         case 1: {
            TintAnimatedDrawable drawable = (TintAnimatedDrawable) target;
            // Iterates over a copy of entries, so changes to the list made during the loop do not
            // affect which entries are visited.
            ArrayList<TintEntry> states = new ArrayList(drawable.entries);
            int size = states.size();

            for (int i = 0; i < size; i++) {
               ColorStateList tintList = ((TintEntry)states.get(i)).tintState.tintList;
               if (tintList != null) {
                  // Each non-null tint list is applied in turn, so the last entry that has one
                  // decides the final tint.
                  drawable.setTintList(tintList);
               }
            }
            break;
         }
         case 2: {
            LoopingAnimation animation = (LoopingAnimation) target;
            animation.reset();
            animation.animator.start();
            break;
         }
         case 4:
            ((FinishableAnimation) target).onAnimationFinished();
            // Detaches itself after the first end, so a rerun of the same animator does not call
            // onAnimationFinished again.
            anim.removeListener(this);
            break;
         case 5:
            ((AnimatorCallbacks) target).onEnd();
            break;
         default:
            super.onAnimationEnd(anim);
      }
   }

   @Override
   public void onAnimationStart(Animator anim) {
      switch (this.type) {
         case 1: {
            TintAnimatedDrawable drawable = (TintAnimatedDrawable) target;
            ArrayList<TintEntry> states = new ArrayList(drawable.entries);
            int size = states.size();

            for (int i = 0; i < size; i++) {
               TintState tintState = ((TintEntry)states.get(i)).tintState;
               ColorStateList tintList = tintState.tintList;
               if (tintList != null) {
                  // Sets the colour for the entry's stored drawable state, falling back to the
                  // list's default colour when no state matches.
                  drawable.setTint(tintList.getColorForState(tintState.drawableState, tintList.getDefaultColor()));
               }
            }
            break;
         }
         case 5:
            ((AnimatorCallbacks) target).onStart();
            break;
         default:
            super.onAnimationStart(anim);
      }
   }

   public AnimatorDispatcher(Object target, byte type) {
      this.type = type;
      this.target = target;
   }
}
