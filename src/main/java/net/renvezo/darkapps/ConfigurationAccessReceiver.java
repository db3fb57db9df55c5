/*
 * Starts settings delivery in response to broadcasts. Boot and package-replaced actions start it
 * for every host. Any other broadcast starts it only for the host whose package UID matches the
 * sender's UID. The boot start can be turned off through the start_on_boot preference, which
 * defaults to on.
 */
package net.renvezo.darkapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import net.renvezo.darkapps.core.Checks;

/**
 * Dispatch settings delivery.
 */
public final class ConfigurationAccessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            // Only boot checks the opt-out; a package replace always restarts delivery.
            if (Checks.equalsSafe(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
                SharedPreferences startupPrefs =
                        context.getSharedPreferences("startup", Context.MODE_PRIVATE);
                if (!startupPrefs.getBoolean("start_on_boot", true)) return;
            }
            ConfigurationAccess.grant(context);
            return;
        }
        int callerUid = getSentFromUid();
        // Hosts are checked in declaration order. The first one whose installed UID equals the
        // sender's gets delivery, and the loop ends there.
        for (SupportedApp hostApp : SupportedApp.values()) {
            try {
                PackageManager pm = context.getPackageManager();
                if (callerUid != pm.getApplicationInfo(hostApp.getPackageName(), 0).uid) continue;
                ConfigurationAccess.INSTANCE.grant(context, hostApp);
                return;
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
    }
}
