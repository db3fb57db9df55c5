/*
 * Stand-in for Material Components' MaterialButtonToggleGroup with single selection: the
 * platform RadioGroup, whose checked button is reported to the listeners in r.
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
    public final LinkedHashSet<OnButtonCheckedListener> r = new LinkedHashSet<>();

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((group, checkedId) -> {
            for (OnButtonCheckedListener listener : r) {
                listener.onButtonChecked(this, checkedId, checkedId != NO_ID);
            }
        });
    }

    /** Checks the button with the given id, or clears the selection when checked is false. */
    public void l(int id, boolean checked) {
        if (checked) {
            check(id);
        } else {
            clearCheck();
        }
    }
}
