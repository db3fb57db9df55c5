/*
 * The toolbar's navigation button on the licenses screen (kind 2): back to the catalog, or out.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import net.renvezo.darkapps.LicensesActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final byte kind;
    public LicensesActivity activity;

    public NavigationClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.showCatalog();
    }
}
