/*
 * Immutable pair of a state string and a bindings map, with value equality over both.
 */
package net.renvezo.darkapps.core;

import java.util.Map;

public final class BindingResult {
    public final String state;
    public final Map<String, String> bindings;

    public BindingResult(String state, Map bindings) {
        this.state = state;
        this.bindings = bindings;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BindingResult)) {
            return false;
        }
        BindingResult result = (BindingResult) obj;
        // Both fields are compared through Checks.areEqual, so results match only when state and
        // bindings both match.
        if (!Checks.areEqual(this.state, result.state) || !Checks.areEqual(this.bindings, result.bindings)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 times the state hash plus the bindings hash, covering the same fields
        // equals compares.
        return this.bindings.hashCode() + (this.state.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Result(state=" + this.state + ", bindings=" + this.bindings + ")";
    }
}
