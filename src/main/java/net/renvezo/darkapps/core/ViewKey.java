/*
 * Bundles a state, a mode and a view into one serializable value whose equality, hash code and
 * text form all use the three fields.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import java.io.Serializable;

public final class ViewKey implements Serializable {

    public LicenseEntry state;

    public DividerView mode;

    public View view;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewKey)) {
            return false;
        }
        ViewKey viewKey = (ViewKey) obj;
        // mode is compared by reference, state and view by equals; a null state or view throws
        // NullPointerException here and in hashCode.
        if (!this.state.equals(viewKey.state) || this.mode != viewKey.mode || !this.view.equals(viewKey.view)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (((this.state.hashCode() * 31) + this.mode.hashCode()) * 31) + this.view.hashCode();
    }

    @Override
    public final String toString() {
        return "(" + this.state + ", " + this.mode + ", " + this.view + ")";
    }
}
