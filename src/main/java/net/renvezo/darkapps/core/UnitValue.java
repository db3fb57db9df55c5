/*
 * The value of work that answers nothing.
 */
package net.renvezo.darkapps.core;

public final class UnitValue {
    public static final UnitValue LAUNCHER_CONTRACT = new UnitValue();

    private UnitValue() {
    }
}
