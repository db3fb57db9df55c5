/*
 * Restores a scroll position of the licenses screen at the next layout of the observed view, then
 * removes itself. Kinds 0 and 1 scroll the catalog to catalogOffset, kind 2 the reader to the
 * offset saved for the tab that showingNotice picks.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import net.renvezo.darkapps.LicensesActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final byte kind;
    public LicensesActivity activity;

    public LayoutChangeListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        v.scrollTo(0, kind == 2 ? activity.readerOffsets[activity.showingNotice ? 1 : 0] : activity.catalogOffset);
    }
}
