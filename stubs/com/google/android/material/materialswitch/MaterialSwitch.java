/*
 * Stand-in for Material Components' MaterialSwitch: the platform Switch.
 */
package com.google.android.material.materialswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Extends the platform Switch, where the library's class extends SwitchCompat.
 */
public class MaterialSwitch extends Switch {
    public MaterialSwitch(Context context) {
        super(context);
    }

    public MaterialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
