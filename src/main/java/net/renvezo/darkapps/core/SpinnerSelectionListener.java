/*
 * Listens for item selection on behalf of a ListPopup and unhides the selection in its drop-down
 * list.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public ListPopup owner;

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // -1 is AdapterView.INVALID_POSITION. The drop-down list may not exist yet, so it is
        // checked for null.
        if (i != -1) {
            ListPopup popup = owner;
            DropDownListView dropDownListView = popup.dropDownList;
            if (dropDownListView != null) {
                dropDownListView.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
