/*
 * Groups child transitions and drives them as one. Setters on the set record a bit in changeFlags
 * and push the value to every current child, and addTransition replays those recorded settings
 * onto children added later. Value capture goes to each child that accepts the target view, and
 * createAnimators lets each child build its own animators after folding the set's start delay into
 * it. runAnimators then starts all children at once when playTogether is set, or links them with
 * listeners so each starts after the previous one ends.
 */
package net.renvezo.darkapps.core;

import android.animation.TimeInterpolator;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;

public final class TransitionSet extends BaseTransition {

    /**
     * Bit mask of settings applied at the set level: 1 interpolator, 2 propagation reset, 4 path
     * motion, 8 epicenter callback. addTransition reads it to configure new children.
     */
    public int changeFlags;

    /**
     * True runs every child at once; false runs them in list order, one after another.
     */
    public boolean playTogether;

    /**
     * Child transitions in play order; addTransition and clone point each child's parent back at
     * the set that holds it.
     */
    public ArrayList transitions;

    /**
     * Set to the number of children each time runAnimators starts them.
     */
    public int remainingCount;

    public boolean started;

    @Override
    public final BaseTransition removeListener(TransitionCallbacks callbacks) {
        super.removeListener(callbacks);
        return this;
    }

    @Override
    public final void runAnimators() {
        // An empty set has nothing to wait for, so it reports start and end straight away and its
        // own listeners still fire.
        if (this.transitions.isEmpty()) {
            start();
            end();
            return;
        }
        // One kind 1 listener aimed at the set is added to every child, so the set hears about
        // each child's lifecycle.
        SequenceListener setListener = new SequenceListener((byte) 1);
        setListener.target = this;
        Iterator it = this.transitions.iterator();
        while (it.hasNext()) {
            ((BaseTransition) it.next()).addListener(setListener);
        }
        this.remainingCount = this.transitions.size();
        // In parallel mode every child is started here and none is chained.
        if (this.playTogether) {
            Iterator it2 = this.transitions.iterator();
            while (it2.hasNext()) {
                ((BaseTransition) it2.next()).runAnimators();
            }
            return;
        }
        // Chain the children so each one starts when the previous one ends.
        for (int i = 1; i < this.transitions.size(); i++) {
            BaseTransition previous = (BaseTransition) this.transitions.get(i - 1);
            BaseTransition next = (BaseTransition) this.transitions.get(i);
            // Kind 0 listener aimed at the next child. For children A, B, C the loop adds A→B and
            // B→C, so only A is run directly below.
            SequenceListener chainListener = new SequenceListener((byte) 0);
            chainListener.target = next;
            // Orders the write to target before the listener is handed to previous.
            VarHandle.storeStoreFence();
            previous.addListener(chainListener);
        }
        // Only the head of the chain is started here; the rest follow through the chain listeners.
        BaseTransition first = (BaseTransition) this.transitions.get(0);
        if (first != null) {
            first.runAnimators();
        }
    }

    public final void addTransition(BaseTransition transition) {
        this.transitions.add(transition);
        transition.parent = this;
        // A negative set duration is not pushed down, so the child keeps its own.
        long duration = this.duration;
        if (duration >= 0) {
            transition.setDuration(duration);
        }
        if ((this.changeFlags & 1) != 0) {
            transition.setInterpolator(this.interpolator);
        }
        if ((this.changeFlags & 2) != 0) {
            transition.resetPropagation();
        }
        if ((this.changeFlags & 4) != 0) {
            transition.setPathMotion(this.pathMotion);
        }
        // For bit 8 the child is given null, not a provider.
        if ((this.changeFlags & 8) != 0) {
            transition.setEpicenterCallback(null);
        }
    }

    @Override
    public final String toString(String indent) {
        // Each child is printed on its own line with two more spaces of indent, so nested sets go
        // one level deeper; with indent "" the direct children start at "  ".
        String result = super.toString(indent);
        int i = 0;
        while (i < this.transitions.size()) {
            StringBuilder builder = new StringBuilder(result);
            builder.append("\n");
            builder.append(((BaseTransition) this.transitions.get(i)).toString(indent.concat("  ")));
            result = builder.toString();
            i++;
        }
        return result;
    }

    @Override
    public final void setEpicenterCallback(EpicenterProvider provider) {
        // The provider is only forwarded to children; the set records the flag but does not store
        // the provider.
        this.changeFlags |= 8;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((BaseTransition) this.transitions.get(i)).setEpicenterCallback(provider);
        }
    }

    @Override
    public final void setInterpolator(TimeInterpolator timeInterpolator) {
        this.changeFlags |= 1;
        // A null list is tolerated here, as in setDuration and setPathMotion.
        ArrayList arrayList = this.transitions;
        if (arrayList != null) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ((BaseTransition) this.transitions.get(i)).setInterpolator(timeInterpolator);
            }
        }
        // Stored on the set so addTransition can copy it to later children while bit 1 is set.
        this.interpolator = timeInterpolator;
    }

    @Override
    public final void cancel() {
        // Cancels the set itself before each child.
        super.cancel();
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((BaseTransition) this.transitions.get(i)).cancel();
        }
    }

    @Override
    public final void captureEndValues(CapturedValues values) {
        View view = values.view;
        // A child is asked only when both the set and the child target the view. Every child that
        // captures is appended to targetedTransitions, so one values object can list several
        // children.
        if (isValidTarget(view)) {
            Iterator it = this.transitions.iterator();
            while (it.hasNext()) {
                BaseTransition transition = (BaseTransition) it.next();
                if (transition.isValidTarget(view)) {
                    transition.captureEndValues(values);
                    values.targetedTransitions.add(transition);
                }
            }
        }
    }

    @Override
    public final void capturePropagationValues(CapturedValues values) {
        // Forwarded to every child with no target check.
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((BaseTransition) this.transitions.get(i)).capturePropagationValues(values);
        }
    }

    @Override
    public final void captureStartValues(CapturedValues values) {
        View view = values.view;
        // Same routing as captureEndValues, applied to start values.
        if (isValidTarget(view)) {
            Iterator it = this.transitions.iterator();
            while (it.hasNext()) {
                BaseTransition transition = (BaseTransition) it.next();
                if (transition.isValidTarget(view)) {
                    transition.captureStartValues(values);
                    values.targetedTransitions.add(transition);
                }
            }
        }
    }

    @Override
    public final BaseTransition clone() {
        // super.clone leaves the list shared, so a fresh list is built from clones of each child,
        // each reparented to the copy; otherwise the copy and the original would share the same
        // children.
        TransitionSet transitionSet = (TransitionSet) super.clone();
        transitionSet.transitions = new ArrayList();
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            BaseTransition childClone = ((BaseTransition) this.transitions.get(i)).clone();
            transitionSet.transitions.add(childClone);
            childClone.parent = transitionSet;
        }
        return transitionSet;
    }

    @Override
    public final void createAnimators(FrameLayout frameLayout, ValuesMap startValues, ValuesMap endValues, ArrayList startValuesList, ArrayList endValuesList) {
        long delay = this.startDelay;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            BaseTransition transition = (BaseTransition) this.transitions.get(i);
            // The set's delay is added to every child in parallel mode but only to the first in
            // sequence mode, since later children wait for their predecessor. With a set delay of
            // 100, a child delay of 50 becomes 150 and a child delay of 0 becomes 100.
            if (delay > 0 && (this.playTogether || i == 0)) {
                long childDelay = transition.startDelay;
                if (childDelay > 0) {
                    transition.setStartDelay(childDelay + delay);
                } else {
                    transition.setStartDelay(delay);
                }
            }
            transition.createAnimators(frameLayout, startValues, endValues, startValuesList, endValuesList);
        }
    }

    @Override
    public final void onTransitionEnd(FrameLayout frameLayout) {
        // The set's own end handling runs before each child's.
        super.onTransitionEnd(frameLayout);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((BaseTransition) this.transitions.get(i)).onTransitionEnd(frameLayout);
        }
    }

    @Override
    public final void onTransitionStart(FrameLayout frameLayout) {
        // The set's own start handling runs before each child's.
        super.onTransitionStart(frameLayout);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((BaseTransition) this.transitions.get(i)).onTransitionStart(frameLayout);
        }
    }

    @Override
    public final void setPathMotion(FieldAccess fieldAccess) {
        // Super stores the path motion first; then the flag is recorded and the value forwarded.
        super.setPathMotion(fieldAccess);
        this.changeFlags |= 4;
        if (this.transitions != null) {
            for (int i = 0; i < this.transitions.size(); i++) {
                ((BaseTransition) this.transitions.get(i)).setPathMotion(fieldAccess);
            }
        }
    }

    @Override
    public final void setStartDelay(long delay) {
        // Not forwarded here; createAnimators folds it into children.
        this.startDelay = delay;
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
        // A negative duration is stored on the set but not forwarded to children.
        if (duration >= 0) {
            ArrayList arrayList = this.transitions;
            if (arrayList != null) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((BaseTransition) this.transitions.get(i)).setDuration(duration);
                }
            }
        }
    }

    @Override
    public final void resetPropagation() {
        // Records bit 2 so children added later are reset too.
        this.changeFlags |= 2;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            ((BaseTransition) this.transitions.get(i)).resetPropagation();
        }
    }
}
