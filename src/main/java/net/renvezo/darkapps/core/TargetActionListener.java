/*
 * The buttons of a target's status section, chosen by selector: 0 opens the target app, 1 its
 * app info, 2 resets its crash guard and reported state.
 */
package net.renvezo.darkapps.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import net.renvezo.darkapps.MainActivity;
import net.renvezo.darkapps.SupportedApp;

public final class TargetActionListener implements View.OnClickListener {
    public final byte selector;
    public MainActivity activity;
    public SupportedApp target;

    public TargetActionListener(byte selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        if (selector == 2) {
            // The new "reset" stamp makes the host start its crash guard over.
            target.settings(activity).edit().putLong("reset", System.currentTimeMillis()).apply();
            activity.resetStatus(target);
            return;
        }
        Intent intent = selector == 0
                ? activity.getPackageManager().getLaunchIntentForPackage(target.getPackageName())
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", target.getPackageName(), null));
        // A target that is not installed has no launch intent.
        if (intent == null) return;
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Nothing on this device opens it.
        }
    }
}
