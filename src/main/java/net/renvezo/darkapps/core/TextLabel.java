/*
 * The TextView the settings screen builds its titles and body texts with.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextLabel extends TextView {
    public TextLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
