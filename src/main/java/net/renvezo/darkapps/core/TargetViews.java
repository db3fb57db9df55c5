/*
 * The views of one target's page that updatePreview and updateStatus redraw.
 */
package net.renvezo.darkapps.core;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

public final class TargetViews {
    public MaterialCardView previewCard;
    public LinearLayout previewBody;
    public TextView status;
}
