/*
 * A target's enabled switch: stores the choice in the target's preferences, tells observers of its
 * configuration URI and redraws the preview.
 */
package net.renvezo.darkapps.core;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import net.renvezo.darkapps.ConfigProvider;
import net.renvezo.darkapps.MainActivity;
import net.renvezo.darkapps.SupportedApp;

public final class EnabledSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public SharedPreferences prefs;
    public MainActivity activity;
    public SupportedApp target;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        prefs.edit().putBoolean("enabled", checked).apply();
        ConfigProvider.changed(activity, target);
        activity.updatePreview(target);
    }
}
