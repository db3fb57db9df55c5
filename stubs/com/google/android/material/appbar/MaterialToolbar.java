/*
 * Stand-in for Material Components' MaterialToolbar (not served at a version aapt reads): the
 * platform Toolbar, which already has the title and menu members the screens call.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class MaterialToolbar extends Toolbar {
    public MaterialToolbar(Context context) {
        super(context);
    }

    public MaterialToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
