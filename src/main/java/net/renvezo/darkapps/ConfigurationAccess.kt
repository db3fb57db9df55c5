/*
 * Grants each installed supported app read access to its own content URI and to dexkitUri. Any app
 * that is missing or refused is skipped quietly. request asks ConfigurationAccessReceiver in this
 * package for the same work by explicit broadcast, with the sender's identity shared.
 */
package net.renvezo.darkapps

import android.app.BroadcastOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import kotlin.jvm.JvmStatic

object ConfigurationAccess {
    internal val dexkitUri: Uri =
        Uri.parse("content://net.renvezo.darkapps.dexkit/ready")

    @JvmStatic
    fun grant(context: Context) {
        SupportedApp.entries.forEach { grant(context, it) }
    }

    fun grant(context: Context, app: SupportedApp) {
        try {
            // The lookup throws NameNotFoundException for an absent app before any grant, so both
            // grants happen only for installed apps.
            context.packageManager.getApplicationInfo(app.packageName, 0)
            context.grantUriPermission(
                app.packageName,
                app.uri(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
            context.grantUriPermission(
                app.packageName,
                dexkitUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
        } catch (_: PackageManager.NameNotFoundException) {
            // The app is not installed.
        } catch (_: SecurityException) {
            // The grant is not permitted.
        }
    }

    @JvmStatic
    fun request(context: Context) {
        // The explicit component sends the broadcast only to that receiver, and
        // setShareIdentityEnabled lets it see which app sent it.
        context.sendBroadcast(
            Intent().setComponent(
                ComponentName("net.renvezo.darkapps", ConfigurationAccessReceiver::class.java.name),
            ),
            null,
            BroadcastOptions.makeBasic().setShareIdentityEnabled(true).toBundle(),
        )
    }
}
