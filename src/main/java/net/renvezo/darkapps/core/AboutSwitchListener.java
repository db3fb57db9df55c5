/*
 * The about page's switches, chosen by selector: 0 stores start on boot, 1 stores dynamic colour
 * and recreates the screen so that the overlay is applied or dropped.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;

import net.renvezo.darkapps.BootSettings;

public final class AboutSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final byte selector;
    public Activity activity;

    public AboutSwitchListener(byte selector) {
        this.selector = selector;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (selector == 0) {
            BootSettings.INSTANCE.setEnabled(activity, checked);
            return;
        }
        activity.getSharedPreferences(UiUtils.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(UiUtils.DYNAMIC_COLOR, checked).apply();
        activity.recreate();
    }
}
