/*
 * Runs after the UGREEN splash activity's first layout: while the host is drawn dark, its content
 * is darkened once it has views.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.view.View;

import net.renvezo.darkapps.HostAppearance;

public final class SplashRunnable implements Runnable {
    public HostAppearance appearance;
    public Activity activity;
    public boolean dark;

    @Override
    public void run() {
        View content = activity.findViewById(android.R.id.content);
        if (dark && content != null) {
            appearance.applyToView(content);
        }
    }
}
