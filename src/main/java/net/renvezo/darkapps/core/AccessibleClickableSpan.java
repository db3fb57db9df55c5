/*
 * Turns a click on a text span into an accessibility action on a wrapped node. actionId,
 * virtualViewId and provider must be set before onClick runs.
 */
package net.renvezo.darkapps.core;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that turns a click into an accessibility action on the wrapped node, passing the span id in the
 * action arguments.
 */
public final class AccessibleClickableSpan extends ClickableSpan {

    @Override
    public final void onClick(View view) {
        Bundle arguments = new Bundle();
        // The clicked view is not used; the action goes to provider.info, with the span id as its
        // only argument.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.virtualViewId);
        NodeInfoWrapper provider = this.provider;
        int actionId = this.actionId;
        provider.info.performAction(actionId, arguments);
    }

    public int actionId;
    public int virtualViewId;
    public NodeInfoWrapper provider;
}
