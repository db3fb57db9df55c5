/*
 * Stand-in for DexKit's class descriptor wrapper: its type name is the class's Java name.
 */
package org.luckypray.dexkit.wrap;

public final class DexClass {
    private final String typeName;

    public DexClass(String descriptor) {
        this.typeName = javaName(descriptor);
    }

    public String getTypeName() {
        return typeName;
    }

    /** "Ljava/lang/String;" gives "java.lang.String", "[I" gives "int[]", "V" gives "void". */
    public static String javaName(CharSequence descriptor) {
        String type = descriptor.toString();
        if (type.startsWith("[")) {
            return javaName(type.substring(1)) + "[]";
        }
        switch (type) {
            case "V": return "void";
            case "Z": return "boolean";
            case "B": return "byte";
            case "S": return "short";
            case "C": return "char";
            case "I": return "int";
            case "J": return "long";
            case "F": return "float";
            case "D": return "double";
            default: return type.substring(1, type.length() - 1).replace('/', '.');
        }
    }
}
