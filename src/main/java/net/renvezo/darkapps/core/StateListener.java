/*
 * Told when its owner starts, ends, pauses or resumes.
 */
package net.renvezo.darkapps.core;

public interface StateListener {
    void onStart(StateOwner owner);

    void onEnd(StateOwner owner);

    void onPause();

    void onResume();
}
