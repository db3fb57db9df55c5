/*
 * Holds fixed discovery settings: the supported target package names, the classes to look up in
 * each target, the version codes known for each target, and a map from profile keys to package
 * sets.
 */
package net.renvezo.darkapps.compat

import net.renvezo.darkapps.core.ApiProfiles
import net.renvezo.darkapps.core.DefaultProfiles

/** Discovery settings for the supported target packages. */
internal object DexKitConfig {
    const val MODULE_ID = "net.renvezo.darkapps"
    val MODULE_VERSION: Int get() = 45
    const val SCHEMA = 4
    const val PROFILE_HASH = "738d40dc8ca52ee15c8fe767146e12ec22222c2b2fe7bced05f294c4f8ff9f53"

    val FEATURE_PREFIXES: Set<String> = setOf()
    @JvmField
    val TARGETS: Set<String> = setOf("co.candyhouse.sesame2", "com.kddi.kdla.jp", "com.ugreen.aiot.connect")
    /**
     * HOSTS is the same set as TARGETS, so every profile entry below lists all three packages.
     */
    @JvmField
    val HOSTS: Set<String> = TARGETS

    /**
     * Two targets take their class lists from their discovery profiles, while the first target lists
     * its single class inline.
     */
    @JvmField
    val CLASSES_BY_TARGET: Map<String, List<String>> = mapOf("co.candyhouse.sesame2" to listOf("androidx.cardview.widget.CardView"), "com.kddi.kdla.jp" to DefaultProfiles.classNames, "com.ugreen.aiot.connect" to ApiProfiles.classNames)
    @JvmField
    val KNOWN_VERSIONS: Map<String, Set<Long>> = mapOf("co.candyhouse.sesame2" to setOf(906L, 951L), "com.kddi.kdla.jp" to setOf(864L), "com.ugreen.aiot.connect" to setOf(69L))
    val PROFILE_PACKAGES: Map<Int, Set<String>> = mapOf(35 to HOSTS, 36 to HOSTS, 37 to HOSTS)
}
