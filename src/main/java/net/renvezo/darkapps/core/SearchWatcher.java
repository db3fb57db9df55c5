/*
 * Applies each change of the licenses screen's search text to its two sections.
 */
package net.renvezo.darkapps.core;

import android.text.Editable;
import android.text.TextWatcher;

import net.renvezo.darkapps.LicensesActivity;

/**
 * Reacts only once the search text has changed, handing both sections to
 * LicensesActivity.updateEmptyState; the two earlier callbacks do nothing.
 */
public final class SearchWatcher implements TextWatcher {
    public LicensesActivity activity;
    public HookContext appSection;
    public HookContext librarySection;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The edited text is not passed on; updateEmptyState gets only the activity and the two
        // sections.
        LicensesActivity.updateEmptyState(activity, appSection, librarySection);
    }
}
