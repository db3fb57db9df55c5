/*
 * A target's mode group: stores the checked button's mode tag in the target's preferences, tells
 * observers of its configuration URI and redraws the preview.
 */
package net.renvezo.darkapps.core;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import net.renvezo.darkapps.ConfigProvider;
import net.renvezo.darkapps.MainActivity;
import net.renvezo.darkapps.SupportedApp;
import net.renvezo.darkapps.ThemeChoice;

public final class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public SharedPreferences prefs;
    public MainActivity activity;
    public SupportedApp target;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View button = group.findViewById(checkedId);
        if (button == null) return;
        prefs.edit().putString("mode", ThemeChoice.valid((String) button.getTag())).apply();
        ConfigProvider.changed(activity, target);
        activity.updatePreview(target);
    }
}
