/*
 * Wraps another KeyListener, giving SpanDeleter first chance at the delete keys and forwarding
 * every other call unchanged to delegate, which must be set before use.
 */
package net.renvezo.darkapps.core;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerDelegate implements KeyListener {
    public KeyListener delegate;

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        // The boolean tells SpanDeleter the direction, and any other key code skips it.
        if (keyCode != KeyEvent.KEYCODE_DEL) {
            handled = keyCode == KeyEvent.KEYCODE_FORWARD_DEL
                    ? SpanDeleter.delete(editable, keyEvent, true) : false;
        } else {
            handled = SpanDeleter.delete(editable, keyEvent, false);
        }
        // When SpanDeleter handled the key, meta state is adjusted as after a keypress and the
        // event is consumed without reaching delegate.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }
        if (this.delegate.onKeyDown(view, editable, keyCode, keyEvent)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, i, keyEvent);
    }
}
