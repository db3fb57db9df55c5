/*
 * Switches the licenses reader between the license and notice tabs: keeps the scroll of the tab
 * left, then loads the chosen one's text.
 */
package net.renvezo.darkapps.core;

import android.view.MenuItem;

import com.google.android.material.button.MaterialButtonToggleGroup;

import net.renvezo.darkapps.LicensesActivity;
import net.renvezo.darkapps.R;

public final class TabSelectListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public LicensesActivity activity;
    public LicenseEntry entry;
    public MenuItem copyItem;

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        boolean notice = checkedId == R.id.reader_notice;
        if (!isChecked || notice == activity.showingNotice) {
            return;
        }
        activity.readerOffsets[activity.showingNotice ? 1 : 0] = activity.readerView.getScrollY();
        activity.showingNotice = notice;
        LicensesActivity.loadBody(activity, entry, copyItem);
    }
}
