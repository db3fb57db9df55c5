/*
 * Stand-in for DexKit's DexKitBridge (org.luckypray:dexkit is served only as an Android AAR, whose
 * native library loads on Android alone). It reads every classes*.dex of an APK through dexlib2
 * and answers the class queries that the bindings make: find classes by the strings they use, and
 * class data by name.
 */
package org.luckypray.dexkit;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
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

    /** Reads every dex of the APK at apkPath. */
    public DexKitBridge(String apkPath) {
        try {
            MultiDexContainer<? extends DexFile> container =
                    DexFileFactory.loadDexContainer(new File(apkPath), Opcodes.getDefault());
            for (String entry : container.getDexEntryNames()) {
                add(container.getEntry(entry).getDexFile());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read dex from " + apkPath, e);
        }
    }

    /** Reads the dex files given as bytes, such as those of several split APKs. */
    public DexKitBridge(byte[][] dexFiles) {
        for (byte[] dex : dexFiles) {
            add(new DexBackedDexFile(Opcodes.getDefault(), dex));
        }
    }

    private void add(DexFile dex) {
        for (ClassDef def : dex.getClasses()) {
            classes.putIfAbsent(DexClass.javaName(def.getType()), def);
        }
    }

    /** Prepares the search caches; this stand-in reads everything when it is built. */
    public void initFullCache() {
    }

    /** Finds the classes that the query's matcher accepts, in dex order. */
    public ClassDataList findClass(FindClass query) {
        ClassDataList found = new ClassDataList();
        for (ClassDef def : classes.values()) {
            ClassData data = new ClassData(this, def.getType());
            if ((query.getSearchPackages() == null || inPackages(data.toDexType().getTypeName(), query.getSearchPackages()))
                    && (query.getMatcher() == null || query.getMatcher().matches(data))) {
                found.add(data);
            }
        }
        return found;
    }

    private static boolean inPackages(String name, List<String> packages) {
        for (String prefix : packages) {
            if (name.startsWith(prefix + ".")) {
                return true;
            }
        }
        return false;
    }

    /** The class of that Java name when the APK defines it, else null. */
    public ClassData getClassData(String name) {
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
