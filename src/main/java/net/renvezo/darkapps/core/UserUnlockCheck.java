/*
 * Tells whether the user of a context has unlocked the device, so that credential-protected
 * storage and the module's provider can be reached.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.os.UserManager;

public final class UserUnlockCheck {
    private final Context context;

    public UserUnlockCheck(Context context) {
        this.context = context;
    }

    public boolean isUnlocked() {
        UserManager users = context.getSystemService(UserManager.class);
        return users == null || users.isUserUnlocked();
    }
}
