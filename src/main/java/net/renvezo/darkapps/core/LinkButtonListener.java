/*
 * The about page's buttons, chosen by selector: 0 opens the licenses screen, 1 the project's
 * page in a browser.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.renvezo.darkapps.R;

public final class LinkButtonListener implements View.OnClickListener {
    public final byte selector;
    public Activity activity;

    public LinkButtonListener(byte selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivity(selector == 0
                    ? new Intent().setClassName(activity, "net.renvezo.darkapps.LicensesActivity")
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.source_url))));
        } catch (ActivityNotFoundException ignored) {
            // Nothing on this device opens it.
        }
    }
}
