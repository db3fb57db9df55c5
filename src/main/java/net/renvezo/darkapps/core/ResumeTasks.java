/*
 * Work done each time the settings screen resumes: the supported apps that are installed get read
 * access to their settings again, so one installed while the screen was away can read them.
 */
package net.renvezo.darkapps.core;

import android.content.Context;

import net.renvezo.darkapps.ConfigurationAccess;

public final class ResumeTasks {
    private ResumeTasks() {
    }

    public static void run(Context context) {
        ConfigurationAccess.grant(context);
    }
}
