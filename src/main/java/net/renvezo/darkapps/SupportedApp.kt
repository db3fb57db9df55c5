/*
 * Lists the supported apps. Each entry has a package name, a key for its settings file and
 * provider URI, the exact version code and name it accepts, an activity class prefix and a title
 * string. accepts admits only that pinned version, plus the single extra SESAME build that
 * usesWebAppearance names. find and fromUri map package names and URIs back to entries.
 */
package net.renvezo.darkapps

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.annotation.StringRes
import kotlin.jvm.JvmStatic

enum class SupportedApp(
    val packageName: String,
    val key: String,
    val code: Long,
    val version: String,
    val activityPrefix: String,
    @param:StringRes val title: Int
) {
    SESAME("co.candyhouse.sesame2", "sesame", 906, "3.0.266", "co.candyhouse.app.", R.string.sesame_title),
    POVO("com.kddi.kdla.jp", "povo", 864, "1.71.0-JP", "com.circles.", R.string.povo_title),
    UGREEN("com.ugreen.aiot.connect", "ugreen", 69, "1.6.0.6", "com.ugreen.", R.string.ugreen_title);

    fun accepts(versionCode: Long, versionName: String?): Boolean =
        code == versionCode && version == versionName || usesWebAppearance(versionCode, versionName)

    fun usesWebAppearance(versionCode: Long, versionName: String?): Boolean =
        this == SESAME && versionCode == 951L && versionName == "3.0.266"

    /**
     * Appends key as one path segment to the provider URI; the !! throws if ConfigProvider.URI is
     * null.
     */
    fun uri(): Uri = ConfigProvider.URI!!.buildUpon().appendPath(key).build()

    fun settings(context: Context): SharedPreferences =
        context.getSharedPreferences("appearance_$key", Context.MODE_PRIVATE)

    companion object {
        @JvmStatic
        fun find(packageName: String?): SupportedApp? = entries.find { it.packageName == packageName }

        // The bare provider URI is treated as the SESAME configuration.
        @JvmStatic
        fun fromUri(uri: Uri?): SupportedApp {
            if (ConfigProvider.URI == uri) return SESAME
            return entries.find { it.uri() == uri }
                ?: throw IllegalArgumentException("Unknown configuration URI")
        }
    }
}
