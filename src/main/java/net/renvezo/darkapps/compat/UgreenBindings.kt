/*
 * Scans an APK with DexKit and maps fixed symbolic class and method names to the names actually
 * present in it. explore first seeds every result key with null. It then fills the WebViewClient
 * entry through feedbackClient, and fills the colour-method entries by inspecting calls made from
 * MineScreen. Keys start with "C:" for classes and "M:" for methods. A key stays null when its
 * search finds no match or more than one.
 */
package net.renvezo.darkapps.compat

import java.io.File
import java.lang.reflect.Modifier

import org.luckypray.dexkit.DexKitBridge

/**
 * 公式 APK に対して DexKit を回し、各フック対象の難読化後の名前を引く。
 */
object UgreenBindings {

    /** FeedbackWebViewActivity が WebView に設定する WebViewClient クラス。 */
    const val FEEDBACK = "com.ugreen.iot.connect.ui.user.g0"

    /** t(composer, int) で色リソースから色を返すメソッドを持つクラス。 */
    const val COLOR_RESOURCES = "ag.b"

    /** Composer の完全修飾名（t() の第1引数型として DexKit で確認）。 */
    const val COMPOSER = "androidx.compose.runtime.i"

    /** explore で解決する全対象クラス。 */
    val classes = listOf(FEEDBACK, COLOR_RESOURCES, COMPOSER)

    /**
     * apk を探索して 対象FQN/メソッドFQN -> 実体名 のマップを返す。
     * 解決できなかったキーは null。
     */
    fun explore(apk: File): Map<String, String?> {
        // The native dexkit library is loaded before the bridge is created, and use closes the
        // bridge once the map is built.
        System.loadLibrary("dexkit")
        return DexKitBridge.create(apk.path).use { b ->
            b.setThreadNum(2)

            // A linked map keeps insertion order, so callers see the class keys in the order of
            // classes, followed by the method key.
            val out = linkedMapOf<String, String?>()
            // Because every key is seeded here, a missing MineScreen still yields C:ag.b,
            // C:androidx.compose.runtime.i and the M: key, each mapped to null.
            for (fqn in classes) out["C:$fqn"] = null
            out["M:$COLOR_RESOURCES#t(androidx.compose.runtime.i,int)"] = null

            // --- g0: FeedbackWebViewActivity の WebView クライアント ---
            out["C:$FEEDBACK"] = feedbackClient(b)

            // --- テーマ色取得メソッド t(composer, int) ---
            b.getClassData(MINE)?.let { mine ->
                // MineScreen の void かつ末尾 int のメソッドから Composer 型の候補を集める
                val composerTypes = mine.methods
                    .filter { m ->
                        m.returnTypeName == "void" && !Modifier.isStatic(m.modifiers) &&
                            m.paramTypeNames.lastOrNull() == "int"
                    }
                    .mapNotNull { it.paramTypeNames.dropLast(1).lastOrNull() }
                    .filter { it.startsWith("androidx.compose.runtime.") }
                    .toSet()

                // Resources.getColor(int, Theme) を呼び long を返す public static (Composer, int) メソッドを探す
                val colorMethod = mine.methods
                    .flatMap { it.invokes }
                    .distinctBy { it.descriptor }
                    .singleOrNull { m ->
                        val params = m.paramTypeNames
                        // Candidates are every method MineScreen invokes, deduplicated by
                        // descriptor, and singleOrNull leaves the entries null if two methods
                        // match.
                        m.returnTypeName == "long" && params.size == 2 && params[1] == "int" &&
                            params[0] in composerTypes &&
                            Modifier.isPublic(m.modifiers) && Modifier.isStatic(m.modifiers) &&
                            m.invokes.any {
                                // The getColor(int, Theme) call is the fingerprint that separates
                                // the colour lookup from other static (Composer, int) helpers
                                // returning long.
                                it.declaredClassName == "android.content.res.Resources" &&
                                    it.name == "getColor" &&
                                    it.paramTypeNames == listOf("int", "android.content.res.Resources\$Theme") &&
                                    it.returnTypeName == "int"
                            }
                    }
                if (colorMethod != null) {
                    out["C:$COLOR_RESOURCES"] = colorMethod.declaredClassName
                    // The Composer name is taken from the matched method's first parameter, not
                    // from the composerTypes set.
                    out["C:$COMPOSER"] = colorMethod.paramTypeNames[0]
                    out["M:$COLOR_RESOURCES#t(androidx.compose.runtime.i,int)"] = colorMethod.name
                }
            }
            out
        }
    }

    /**
     * Finds methods of the activity that call WebView.setWebViewClient, then collects the classes
     * whose constructor they invoke with the activity as the only argument.
     */
    private fun feedbackClient(b: DexKitBridge): String? {
        val feedbackActivity = b.getClassData(FEEDBACK_ACTIVITY) ?: return null
        val candidates = feedbackActivity.methods
            .filter { m ->
                m.invokes.any {
                    it.declaredClassName == WEB_VIEW && it.name == "setWebViewClient" &&
                        it.paramTypeNames == listOf(WEB_CLIENT) && it.returnTypeName == "void"
                }
            }
            .flatMap { it.invokes }
            .filter { it.name == "<init>" && it.paramTypeNames == listOf(FEEDBACK_ACTIVITY) }
            .mapNotNull { it.declaredClass }
            .distinctBy { it.name }

        // The lookup succeeds only if exactly one candidate extends WebViewClient, has a
        // doUpdateVisitedHistory using the feedback string, and has exactly one public instance
        // onPageFinished reading a field of the activity's type.
        return candidates.singleOrNull { c ->
            c.superClass?.name == WEB_CLIENT &&
                c.methods.any { m ->
                    m.name == "doUpdateVisitedHistory" && m.returnTypeName == "void" &&
                        m.paramTypeNames == listOf("android.webkit.WebView", "java.lang.String", "boolean") &&
                        m.usingStrings.contains("feedback-h5/feedback")
                } &&
                c.methods.singleOrNull { m ->
                    m.name == "onPageFinished" && m.returnTypeName == "void" &&
                        m.paramTypeNames == listOf("android.webkit.WebView", "java.lang.String") &&
                        Modifier.isPublic(m.modifiers) && !Modifier.isStatic(m.modifiers) &&
                        m.usingFields.any { it.field.typeName == FEEDBACK_ACTIVITY }
                } != null
        }?.name
    }

    /**
     * These four names are looked up as given and anchor both searches.
     */
    private const val FEEDBACK_ACTIVITY = "com.ugreen.iot.connect.ui.user.FeedbackWebViewActivity"
    private const val WEB_VIEW = "android.webkit.WebView"
    private const val WEB_CLIENT = "android.webkit.WebViewClient"
    private const val MINE = "com.ugreen.iot.connect.ui.screen.MineScreen"

}
