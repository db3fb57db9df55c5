/*
 * Stand-in for DexKit's DexKitBridge (org.luckypray:dexkit is not served, nor its native
 * library). It reads every classes*.dex of an APK through dexlib2 and answers the class queries
 * that the bindings make: find classes by the strings they use, and class data by name.
 */
package org.luckypray.dexkit;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.DexFile;
import org.jf.dexlib2.iface.MultiDexContainer;
import org.luckypray.dexkit.query.FindClass;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.ClassDataList;
import org.luckypray.dexkit.wrap.DexClass;

public final class DexKitBridge implements AutoCloseable {
    /** Classes defined in the APK, by Java name, the first dex that defines one winning. */
    private final Map<String, ClassDef> classes = new LinkedHashMap<>();

    private DexKitBridge() {
    }

    public static DexKitBridge create(String apkPath) {
        DexKitBridge bridge = new DexKitBridge();
        try {
            MultiDexContainer<? extends DexFile> container =
                    DexFileFactory.loadDexContainer(new File(apkPath), Opcodes.getDefault());
            for (String entry : container.getDexEntryNames()) {
                for (ClassDef def : container.getEntry(entry).getDexFile().getClasses()) {
                    bridge.classes.putIfAbsent(DexClass.javaName(def.getType()), def);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read dex from " + apkPath, e);
        }
        return bridge;
    }

    /** Finds the classes that the query's matcher accepts, in dex order. */
    public ClassDataList D(FindClass query) {
        ClassDataList found = new ClassDataList();
        for (ClassDef def : classes.values()) {
            ClassData data = new ClassData(this, def.getType());
            if (query.g == null || query.g.matches(data)) {
                found.add(data);
            }
        }
        return found;
    }

    /** The class of that Java name when the APK defines it, else null. */
    public ClassData G(String name) {
        ClassDef def = classes.get(name);
        return def == null ? null : new ClassData(this, def.getType());
    }

    /** The definition of a class by its Java name, or null for a class outside the APK. */
    public ClassDef definition(String name) {
        return classes.get(name);
    }

    @Override
    public void close() {
        classes.clear();
    }
}
