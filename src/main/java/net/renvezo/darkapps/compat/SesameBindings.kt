/*
 * Finds one WebViewClient subclass in an APK with DexKit. exploreWeb picks a single class by two
 * strings and a package prefix. It then looks at that class's methods that call both
 * WebView.loadUrl and setWebViewClient, and gathers the classes those methods construct. The
 * result is a one-entry map, or null whenever a step does not yield exactly one match.
 */
package net.renvezo.darkapps.compat

import java.io.File
import java.lang.reflect.Modifier

import org.luckypray.dexkit.DexKitBridge

object SesameBindings {
    private const val WEB_VIEW = "android.webkit.WebView"
    private const val CLIENT = "android.webkit.WebViewClient"

    const val WEB_CLIENT = "sesame.web.client"

    fun exploreWeb(apk: File): Map<String, String>? {
        System.loadLibrary("dexkit")
        return DexKitBridge.create(apk.path).use { bridge ->
            bridge.setThreadNum(2)
            // The class must use both strings, and exactly one candidate may lie under the package
            // prefix checked below.
            val attached = bridge.findClass {
                matcher {
                    usingStrings(listOf("https://biz.candyhouse.co", "/?appHome=1&fromType=app"))
                }
            }
                .singleOrNull { it.name.startsWith("co.candyhouse.app.") }
                ?: return@use null
            val client = attached.methods
                .asSequence()
                .filter { method ->
                    method.invokes.any {
                        it.declaredClassName == WEB_VIEW && it.name == "loadUrl" &&
                            it.paramTypeNames == listOf("java.lang.String") &&
                            it.returnTypeName == "void"
                    } &&
                    method.invokes.any {
                        it.declaredClassName == WEB_VIEW && it.name == "setWebViewClient" &&
                            it.paramTypeNames == listOf(CLIENT) &&
                            it.returnTypeName == "void"
                    }
                }
                .flatMap { it.invokes.asSequence() }
                .filter { it.name == "<init>" }
                .mapNotNull { it.declaredClass }
                .filter { it.superClass?.name == CLIENT }
                .distinctBy { it.name }
                .filter { klass ->
                    klass.methods.singleOrNull {
                        // Exactly one public instance onPageFinished(WebView, String) returning
                        // void must be declared; none or several rejects the class.
                        it.name == "onPageFinished" &&
                            it.paramTypeNames == listOf(WEB_VIEW, "java.lang.String") &&
                            it.returnTypeName == "void" &&
                            Modifier.isPublic(it.modifiers) &&
                            !Modifier.isStatic(it.modifiers)
                    } != null
                }
                .toList()
                .singleOrNull()
                ?: return@use null
            // The key follows the C: class prefix that PovoBindings also uses.
            mapOf("C:$WEB_CLIENT" to client.name)
        }
    }
}
