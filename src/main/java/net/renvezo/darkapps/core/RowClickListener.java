/*
 * A click on a catalog row of the licenses screen (kind 3) opens that row's entry.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import net.renvezo.darkapps.LicensesActivity;

public final class RowClickListener implements View.OnClickListener {
    public final byte kind;
    public LicensesActivity activity;
    public LicenseEntry entry;

    public RowClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.openLicense(entry, null);
    }
}
