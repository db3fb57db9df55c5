/*
 * On every layout change of the observed view, limits the content view to 704 dp wide when the
 * inner space is wider than that, and otherwise sets its width to -1, which fills the parent.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.ViewGroup;

import net.renvezo.darkapps.LicensesActivity;

public final class LayoutWidthListener implements View.OnLayoutChangeListener {
    public LicensesActivity activity;
    public View column;

    @Override
    public final void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        final LicensesActivity activity = this.activity;
        final View cv = this.column;
        final int layoutState = LicensesActivity.STABILITY;
        final int contentMax = activity.dpToPx(704);
        int n;
        // Cap the content width when the available space is wider than the maximum.
        if ((right - left - v.getPaddingLeft() - v.getPaddingRight()) > contentMax) {
            n = activity.dpToPx(704);
        }
        else {
            n = -1;
        }
        // Layout params are reassigned only on a real change, because setLayoutParams requests a
        // new layout that would call this listener again without end.
        if (cv.getLayoutParams().width != n) {
            final ViewGroup.LayoutParams lp = cv.getLayoutParams();
            lp.width = n;
            cv.setLayoutParams(lp);
        }
    }
}
