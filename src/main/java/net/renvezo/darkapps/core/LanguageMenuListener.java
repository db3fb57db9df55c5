/*
 * The toolbar's language item: opens the system's per-app language settings for this app.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;

public final class LanguageMenuListener implements MenuItem.OnMenuItemClickListener {
    public Activity activity;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.startActivity(new Intent(Settings.ACTION_APP_LOCALE_SETTINGS)
                .setData(Uri.fromParts("package", activity.getPackageName(), null)));
        return true;
    }
}
