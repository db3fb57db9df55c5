/*
 * Checks MainActivity's per-app pages: there is one tab per supported app plus one more. Checking
 * SESAME's radio button tagged dark should store mode "dark", notify SESAME's provider uri and
 * change its preview card colour. After state "dark" is stored and tab 1 is selected, recreating
 * the activity from saved state should keep tab 1 and show the dark status text.
 */
package net.renvezo.darkapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import net.renvezo.darkapps.core.TargetViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reads the default colour of the preview card's background, which the cast expects to be a
     * GradientDrawable.
     */
    private static int cardColor(MainActivity activity, SupportedApp app) {
        MaterialCardView card = ((TargetViews) activity.cardsByTarget.get(app)).previewCard;
        return ((android.graphics.drawable.GradientDrawable) card.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void modeChoiceIsStoredPreviewedAndTabSurvivesRecreation() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertEquals(SupportedApp.values().length + 1, activity.pageState.getTabs().getTabCount());
        // Kept only so the colour after the change can be compared with it for inequality.
        int light = cardColor(activity, SupportedApp.SESAME);

        ShadowContentResolver resolver = Shadows.shadowOf(context.getContentResolver());
        Uri sesame = SupportedApp.SESAME.uri();
        // The first page is SESAME's, so the first button tagged dark is its own.
        ((RadioButton) activity.findViewById(android.R.id.content).findViewWithTag("dark")).setChecked(true);
        assertEquals("dark", SupportedApp.SESAME.settings(context).getString("mode", null));
        // The shadow resolver records every notifyChange, so the match shows that the change was
        // announced on SESAME's uri.
        assertTrue(resolver.getNotifiedUris().stream().anyMatch(n -> n.uri.equals(sesame)));
        assertTrue(cardColor(activity, SupportedApp.SESAME) != light);

        // Written straight to the settings, where the status text is read from.
        SupportedApp.SESAME.settings(context).edit().putString("state", "dark").commit();
        activity.pageState.getTabs().getTabAt(1).select();
        Bundle saved = new Bundle();
        // The whole lifecycle ends here, so the new activity can get the tab only from the saved
        // bundle.
        controller.saveInstanceState(saved).pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launch).setup(saved).get();
        assertEquals(1, again.pageState.getTabs().getSelectedTabPosition());
        TextView status = ((TargetViews) again.cardsByTarget.get(SupportedApp.SESAME)).status;
        assertEquals(again.getString(R.string.status_dark), status.getText().toString());
    }
}
