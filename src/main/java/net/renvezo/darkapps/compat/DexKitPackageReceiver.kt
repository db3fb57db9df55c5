/*
 * When a supported app is installed or replaced, grants it configuration access and then calls the
 * "status" method on this app's dexkit provider.
 */
package net.renvezo.darkapps.compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import net.renvezo.darkapps.ConfigurationAccess
import net.renvezo.darkapps.SupportedApp

/** Grants configuration access when a supported app is installed or replaced. */
class DexKitPackageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action !in setOf(Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED)) return
        // The package name is read from the intent's data URI; missing data or an unsupported
        // package ends handling before anything is granted.
        val app = SupportedApp.find(intent.`data`?.schemeSpecificPart) ?: return
        ConfigurationAccess.grant(context, app)
        // The returned Bundle is never read.
        context.contentResolver.call(
            Uri.parse("content://${context.packageName}.dexkit/ready"),
            "status",
            null,
            null
        )
    }
}
