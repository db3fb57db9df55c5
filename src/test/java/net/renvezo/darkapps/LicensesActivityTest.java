/*
 * Follows the licenses screen from MainActivity. The test selects the tab after the last app tab,
 * clicks the legal entry and starts LicensesActivity from the intent that was recorded. A search
 * of " DEXLIB " is expected to ignore case and surrounding spaces, leaving dexlib2 shown and Guava
 * and the list's first child hidden. Opening the row shows its license text, and the notice button
 * switches to other text. A first back returns to the catalog without finishing, and a second back
 * finishes the activity.
 */
package net.renvezo.darkapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LicensesActivityTest {
    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view in the subtree whose text
     * contains the given text, ignoring case.
     */
    private static ArrayList<View> withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void searchNarrowsRowOpensLicenseAndBackShowsCatalog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tabs are numbered from 0 with one per supported app, so index values().length is the tab
        // after them all.
        main.pageState.getTabs().getTabAt(SupportedApp.values().length).select();
        withText(main.getWindow().getDecorView(), main.getString(R.string.legal_title)).get(0).performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        LicensesActivity activity = Robolectric.buildActivity(LicensesActivity.class, started).setup().get();
        View root = activity.findViewById(R.id.license_list);

        ((EditText) activity.findViewById(R.id.license_search)).setText(" DEXLIB ");
        // The row whose visibility changes is two parents above the matching text view.
        View dexlib = (View) withText(root, "dexlib2").get(0).getParent().getParent();
        assertEquals(View.VISIBLE, dexlib.getVisibility());
        assertTrue(withText(root, "Guava").isEmpty());
        assertEquals(View.GONE, ((LinearLayout) root).getChildAt(0).getVisibility());

        dexlib.performClick();
        assertEquals(View.GONE, activity.catalogView.getVisibility());
        assertTrue(activity.bodyText.getText().toString().startsWith("Redistribution and use"));
        activity.findViewById(R.id.reader_notice).performClick();
        assertTrue(activity.bodyText.getText().toString().startsWith("Copyright 2012"));

        // The first back only closes the reader, so the activity must not be finishing yet.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.catalogView.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
