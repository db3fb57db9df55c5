/*
 * Stand-in for Material Components' MaterialButton: the platform Button, styled by the default
 * style attribute the caller passes (the app's theme defines materialButtonOutlinedStyle).
 */
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
