/*
 * One radio button of the mode group; its tag carries the mode value.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioOption extends RadioButton {
    public RadioOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
