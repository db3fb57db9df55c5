/*
 * Implementations receive both the model and the affected entry, with insertions and removals
 * reported through separate methods.
 */
package net.renvezo.darkapps.core;

/**
 * Receiver for entries being added to or removed from a menu model.
 */
public interface StateChangeListener {
    void onAdded(MenuModel state, MenuEntry change);

    void onRemoved(MenuModel state, MenuEntry change);
}
