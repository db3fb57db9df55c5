/*
 * Coordinates DexKit discovery across processes through the module's content provider. A process
 * asks to begin; if the reply holds a token, it runs discovery on the APK and submits the encoded
 * result, and otherwise it decodes the stored snapshot. configure must run before query, because
 * query needs the stored context. list and putList pack a string list into the flat bindings map.
 */
package net.renvezo.darkapps.compat

import android.content.Context
import android.net.Uri
import android.os.Bundle
import org.luckypray.dexkit.DexKitBridge

/**
 * Runs DexKit discovery for a claimed APK and shares the resulting
 * bindings through the module's provider.
 */
internal object DexRuntimeCache {
    /**
     * Written by configure and read by query, possibly on different threads, so it is marked
     * volatile.
     */
    @Volatile
    private var hostContext: Context? = null

    fun configure(context: Context) {
        hostContext = context
    }

    /**
     * Returns cached bindings, or runs [block] and stores its result when this
     * process receives the discovery claim.
     */
    fun query(
        apk: String,
        rule: String,
        block: (DexKitBridge) -> Map<String, String>
    ): Map<String, String> {
        val context = hostContext ?: error("Discovery cache not configured")
        val uri = Uri.parse("content://net.renvezo.darkapps.dexkit/ready")
        val extras = Bundle()
        extras.putString("apk", apk)
        extras.putString("rule", rule)
        // A null reply from the provider throws IllegalStateException.
        val response = checkNotNull(context.contentResolver.call(
            uri,
            "feature_begin",
            context.packageName,
            extras
        ))
        // A token means this process holds the claim and must run discovery.
        response.getString("token")?.let { token ->
            val result = try {
                System.loadLibrary("dexkit")
                DexKitBridge.create(apk).use { bridge ->
                    bridge.setThreadNum(2)
                    // use closes the bridge even when block throws.
                    GenerationStore.Result("ready", block(bridge))
                }
            } catch (e: LinkageError) {
                // LinkageError is caught separately because a library that is missing or cannot
                // load raises an Error, which the Exception branch would not catch.
                GenerationStore.Result("native-unavailable")
            } catch (e: Exception) {
                GenerationStore.Result("failed")
            }
            val encoded = GenerationStore.encode(result)
            // Keep the cross-process binder transaction bounded.
            check(encoded.size <= 512 * 1024) { "Feature result too large" }
            extras.putString("token", token)
            extras.putByteArray("snapshot", encoded)
            val saved = context.contentResolver.call(
                uri,
                "feature_finish",
                context.packageName,
                extras
            )?.getBoolean("saved") == true
            // A false or absent saved flag throws, and the computed bindings are dropped.
            check(saved) { "Discovery claim changed" }
            check(result.state == "ready") { "Discovery unavailable for this version: ${result.state}" }
            return result.bindings
        }
        // With no token the reply must carry a snapshot, and its state is checked the same way as
        // a fresh result.
        val snapshot = checkNotNull(response.getByteArray("snapshot"))
        val result = GenerationStore.decode(snapshot)
        check(result.state == "ready") { "Discovery unavailable for this version: ${result.state}" }
        return result.bindings
    }

    /**
     * Example: {"k.count":"2","k.0":"a","k.1":"b"} gives [a, b]. A missing count gives an empty
     * list, and a missing entry throws.
     */
    fun list(values: Map<String, String>, key: String): List<String> {
        val count = values["$key.count"]?.toInt() ?: 0
        return (0 until count).map { checkNotNull(values["$key.$it"]) }
    }

    fun putList(values: MutableMap<String, String>, key: String, list: List<String>) {
        values["$key.count"] = list.size.toString()
        for ((index, value) in list.withIndex()) values["$key.$index"] = value
    }
}
