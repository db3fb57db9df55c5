/*
 * Options for DynamicColorCallbacks: the precondition decides, per activity, whether the dynamic
 * color overlay is applied.
 */
package net.renvezo.darkapps.core;

public final class DynamicColorOptions {
    public ModuleCallback precondition;
}
