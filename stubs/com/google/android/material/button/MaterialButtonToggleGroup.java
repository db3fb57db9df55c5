/*
 * Stand-in for Material Components' MaterialButtonToggleGroup with single selection: the
 * platform RadioGroup, whose checked button is reported to the button-checked listeners.
 */
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import java.util.LinkedHashSet;

public class MaterialButtonToggleGroup extends RadioGroup {
    public interface OnButtonCheckedListener {
        void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked);
    }

    /** The listeners told of each newly checked button. */
    private final LinkedHashSet<OnButtonCheckedListener> onButtonCheckedListeners =
            new LinkedHashSet<>();

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((group, checkedId) -> {
            for (OnButtonCheckedListener listener : onButtonCheckedListeners) {
                listener.onButtonChecked(this, checkedId, checkedId != NO_ID);
            }
        });
    }

    public void addOnButtonCheckedListener(OnButtonCheckedListener listener) {
        onButtonCheckedListeners.add(listener);
    }

    public void clearOnButtonCheckedListeners() {
        onButtonCheckedListeners.clear();
    }
}
