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
import net.renvezo.darkapps.core.ContentUri;
import net.renvezo.darkapps.core.HostApp;
import net.renvezo.darkapps.core.HostIterator;
import net.renvezo.darkapps.core.HostList;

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
            ContentUri.startAll(context);
            return;
        }
        int callerUid = getSentFromUid();
        HostList hosts = HostApp.HOSTS;
        HostIterator iterator = new HostIterator(hosts);
        // Hosts are checked in iteration order. The first one whose installed UID equals the
        // sender's gets delivery, and the loop ends there.
        while (iterator.hasNext()) {
            HostApp hostApp = (HostApp) iterator.next();
            try {
                PackageManager pm = context.getPackageManager();
                if (callerUid != pm.getApplicationInfo(hostApp.packageName, 0).uid) continue;
                ContentUri.startFor(context, hostApp);
                return;
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
    }
}
