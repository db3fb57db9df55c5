package net.renvezo.darkapps.compat

import java.io.File
import java.lang.reflect.Modifier

import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.result.FieldUsingType
import org.luckypray.dexkit.result.MethodData

object PovoBindings {
    /**
     * SHAPE and STATE only label keys, and bindShape finds their real names; ADAPTER and CARD are
     * looked up under these exact names.
     */
    const val SHAPE   = "Md.g"
    const val STATE   = "Md.g\$b"
    const val ADAPTER = "androidx.recyclerview.widget.RecyclerView\$Adapter"
    const val CARD    = "androidx.cardview.widget.CardView"

    private const val COLOR_LIST = "android.content.res.ColorStateList"
    private const val CONSTANT_STATE = "android.graphics.drawable.Drawable\$ConstantState"

    val classes = listOf(SHAPE, STATE, ADAPTER, CARD)

    fun explore(apk: File): Map<String, String?> {
        System.loadLibrary("dexkit")
        return DexKitBridge.create(apk.path).use { bridge ->
            bridge.setThreadNum(2)
            // Seeding with null means callers always get all six keys, even when a lookup below
            // returns early.
            val result = classes.associate<String, String, String?> { "C:$it" to null }.toMutableMap()
            result += "M:$SHAPE#m($COLOR_LIST)" to null
            result += "F:$STATE#c" to null
            bindShape(bridge, result)
            result["C:$ADAPTER"] = listAdapter(bridge)
            // CARD keeps its name only if that class exists, extends FrameLayout, and has a public
            // getCardBackgroundColor and setCardBackgroundColor for ColorStateList; otherwise the
            // key becomes null.
            result["C:$CARD"] = bridge.getClassData(CARD)
                ?.takeIf { it.superClass?.name == "android.widget.FrameLayout" }
                ?.takeIf {
                    // With one argument, publicInstance means the method returns ColorStateList
                    // and takes no parameters.
                    it.methods.any { method ->
                        method.name == "getCardBackgroundColor" &&
                            method.publicInstance(COLOR_LIST)
                    }
                }
                ?.takeIf { card ->
                    card.methods.any { method ->
                        method.name == "setCardBackgroundColor" &&
                            method.publicInstance("void", COLOR_LIST)
                    }
                }
                ?.name
            result
        }
    }

    private fun bindShape(bridge: DexKitBridge, result: MutableMap<String, String?>) {
        // Both shadow error strings must appear; singleOrNull then needs exactly one candidate
        // that directly extends Drawable, so zero or two matches leave all four shape keys null.
        val shape = bridge.findClass {
            matcher {
                usingStrings(
                    listOf(
                        "Compatibility shadow requested but can't be drawn for all operations in this shape.",
                        "Invalid shadow bounds. Check that the treatments result in a valid path."
                    )
                )
            }
        }
            .singleOrNull { it.superClass?.name == "android.graphics.drawable.Drawable" }
            ?: return
        // The shape must also expose a public instance getConstantState that returns
        // Drawable.ConstantState.
        if (!shape.methods.any {
            it.name == "getConstantState" &&
                it.publicInstance(CONSTANT_STATE)
        }) return

        // Each candidate is a public void method taking one ColorStateList that calls the shape's
        // own onStateChange(int[]): boolean, paired with the single colors field it writes;
        // exactly one such pair must remain.
        val binding = shape.methods.mapNotNull { method ->
            if (!method.publicInstance("void", COLOR_LIST)) return@mapNotNull null
            if (method.invokes.none {
                it.declaredClassName == shape.name &&
                    it.name == "onStateChange" &&
                    it.paramTypeNames == listOf("int[]") &&
                    it.returnTypeName == "boolean"
            }) return@mapNotNull null

            // These are all field accesses of the method; the checks below keep only the Read
            // entries.
            val reads = method.usingFields
            method.usingFields
                .asSequence()
                .filter { it.usingType == FieldUsingType.Write }
                .map { it.field }
                .distinctBy { it.descriptor }
                .filter { colors ->
                    colors.typeName == COLOR_LIST &&
                        Modifier.isPublic(colors.modifiers) &&
                        !Modifier.isStatic(colors.modifiers) &&
                        colors.declaredClass?.superClass?.name == CONSTANT_STATE &&
                        reads.any {
                            // The colors field must be read back in the same method, not only
                            // written.
                            it.usingType == FieldUsingType.Read && it.field.descriptor == colors.descriptor
                        } &&
                        reads.any {
                            // The method must also read an instance field of the shape whose type
                            // is the ConstantState class that holds the colors field, which ties
                            // that state to this shape.
                            it.usingType == FieldUsingType.Read &&
                                it.field.declaredClassName == shape.name &&
                                it.field.typeName == colors.declaredClassName &&
                                !Modifier.isStatic(it.field.modifiers)
                        }
                }
                .singleOrNull()
                ?.let { method to it }
        }.singleOrNull() ?: return

        // These four entries are written together, and only after every check has passed.
        result["C:$SHAPE"] = shape.name
        result["C:$STATE"] = binding.second.declaredClassName
        result["M:$SHAPE#m($COLOR_LIST)"] = binding.first.name
        result["F:$STATE#c"] = binding.second.name
    }

    private fun listAdapter(bridge: DexKitBridge): String? {
        val owner = bridge.findClass {
            matcher {
                usingStrings(
                    listOf(
                        "Cannot change whether this adapter has stable IDs while the adapter has registered observers.",
                        "RV OnBindView",
                        "RV CreateView"
                    )
                )
            }
        }.singleOrNull() ?: return null
        // Returns the owner's name only when exactly one of its methods passes isAdapterBind; zero
        // or several matches give null.
        return owner.methods.singleOrNull(::isAdapterBind)?.declaredClassName
    }

    private fun isAdapterBind(method: MethodData): Boolean {
        // The first parameter is taken as the holder type, so publicInstance then demands exactly
        // (holder, int).
        val holder = method.paramTypeNames.firstOrNull() ?: return false
        return method.name == "bindViewHolder" &&
            method.publicInstance("void", holder, "int") &&
            Modifier.isFinal(method.modifiers) &&
            "RV OnBindView" in method.usingStrings &&
            method.usingFields.any {
                // The holder class must be read through a public instance itemView field of type
                // View.
                val field = it.field
                it.usingType == FieldUsingType.Read &&
                    field.declaredClassName == holder &&
                    field.name == "itemView" &&
                    field.typeName == "android.view.View" &&
                    Modifier.isPublic(field.modifiers) &&
                    !Modifier.isStatic(field.modifiers)
            }
    }

    /**
     * Matches exact type names in order, e.g. ("void", COLOR_LIST) accepts a public void
     * m(ColorStateList) but not a static one or one with a second parameter.
     */
    private fun MethodData.publicInstance(
        returns: String,
        vararg params: String
    ): Boolean = returnTypeName == returns &&
        paramTypeNames == params.toList() &&
        Modifier.isPublic(modifiers) &&
        !Modifier.isStatic(modifiers)
}
