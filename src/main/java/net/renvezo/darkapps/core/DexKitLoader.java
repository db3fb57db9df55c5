/*
 * Locates and loads the native dexkit library, picks the APKs that hold top-level DEX entries,
 * opens a DexKitBridge over them and runs a caller's block against it. run drives the flow: it
 * loads the library through ensureLibraryLoaded, filters the APK list with candidateApks, then
 * builds the bridge either from in-memory DEX bytes when several APKs qualify or from a single
 * file path. The loaded flag is shared by the whole process and guarded by the INSTANCE monitor.
 * Each ZipFile, InputStream and bridge opened here is closed on both the normal path and the error
 * path.
 */
package net.renvezo.darkapps.core;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.luckypray.dexkit.DexKitBridge;

public final class DexKitLoader {

    /**
     * Singleton used as the lock for library loading and as the receiver bound into the zip-entry
     * check.
     */
    public static final DexKitLoader INSTANCE = new DexKitLoader();

    /**
     * Set once the native library is loaded; volatile so the unlocked first check in
     * ensureLibraryLoaded sees a write made under the lock.
     */
    public static volatile boolean libraryLoaded;

    /** This app's own ApplicationInfo, set by DexKitProvider, which alone runs the loader. */
    public static volatile ApplicationInfo module;

    /**
     * Builds an ordered list of candidate locations for libdexkit.so; fileExists and
     * zipContainsEntry are callbacks whose invoke results are cast to Boolean. Order matters to
     * callers that try candidates one by one: the plain file under libDir comes first, then, for
     * each existing APK in list order, one zip-style path per ABI in the given order. For example,
     * apkPath /data/app/base.apk with abi arm64-v8a yields
     * /data/app/base.apk!/lib/arm64-v8a/libdexkit.so.
     */
    public static GrowableList findDexKitLibs(String libDir, List apkPaths, List abis, Logger fileExists,
            DrawableListener zipContainsEntry) {
        GrowableList candidates = new GrowableList(10);
        // A null or empty libDir skips the plain-file candidate.
        if (libDir != null && libDir.length() != 0) {
            String path = new File(libDir, "libdexkit.so").getPath();
            if ((Boolean) fileExists.invoke(path)) {
                candidates.add(path);
            }
        }
        for (String apkPath : (List<String>) apkPaths) {
            // An APK that fails the existence check contributes no candidates, however many ABIs
            // are given.
            if ((Boolean) fileExists.invoke(apkPath)) {
                for (String abi : (List<String>) abis) {
                    String entryName = StringConcat.concat("lib/", abi, "/libdexkit.so");
                    if ((Boolean) zipContainsEntry.invoke(apkPath, entryName)) {
                        candidates.add(apkPath + "!/" + entryName);
                    }
                }
            }
        }
        // The collected list goes through ColorUtils.build, and that result is what callers
        // receive.
        return ColorUtils.build(candidates);
    }

    /**
     * Runs block with an open DexKitBridge built from apkFiles and returns what block returns. It
     * returns null without calling block when apkFiles is empty, or when the DEX bytes gathered
     * from several APKs come to nothing. Any throwable, checked or not, propagates unwrapped
     * through sneakyThrow.
     */
    public static Object run(List apkFiles, UnaryFunction block) {
        try {
            if (apkFiles.isEmpty()) {
                Logger.warn("探索対象の APK が指定されていません");
                return null;
            }

            // Must run before any DexKitBridge is constructed, because the bridge needs the native
            // library.
            ensureLibraryLoaded();

            List<File> dexApks = candidateApks(apkFiles);

            DexKitBridge bridge;
            // Two or more APKs with DEX entries go to the byte-array constructor; one or zero go
            // to the path constructor.
            if (dexApks.size() > 1) {
                // Several split APKs carry DEX files: read them all into memory
                List<byte[]> dexList = new ArrayList<>();
                for (File apk : dexApks) {
                    // Each APK's entries pass through a filtering sequence and a transforming
                    // sequence, and each element that comes out is read fully into its own byte
                    // array.
                    ZipFile zf = new ZipFile(apk);
                    try {
                        Enumeration entries = zf.entries();
                        EnumerationIterator entryIterator = new EnumerationIterator();
                        entryIterator.enumeration = entries;
                        VarHandle.storeStoreFence();
                        ItemSequence sequence = Sequences.toSequence(entryIterator);
                        FilteringSequence sequenceFilterSequence = new FilteringSequence(sequence, true, new Logger((byte) 2));
                        SequenceFunction sequenceFunction = new SequenceFunction((byte) 0);
                        TransformingSequence sequenceMapSequence = new TransformingSequence((byte) 2);
                        sequenceMapSequence.source = sequenceFilterSequence;
                        sequenceMapSequence.function = sequenceFunction;
                        VarHandle.storeStoreFence();
                        for (Object entry : Sequences.toList(sequenceMapSequence)) {
                            InputStream is = zf.getInputStream((ZipEntry) entry);
                            try {
                                // Initial buffer capacity is available() or 8192, whichever is
                                // larger; the copy grows the buffer as needed.
                                ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.max(8192, is.available()));
                                Checks.copyTo(is, bos);
                                byte[] byteArray = bos.toByteArray();
                                dexList.add(byteArray);
                            } catch (Throwable streamError) {
                                // On a read error the stream is handed to closeFinally with that
                                // error and the error is rethrown; on success the stream is closed
                                // just below.
                                Checks.closeFinally(is, streamError);
                                throw streamError;
                            }
                            is.close();
                        }
                    } catch (Throwable zipError) {
                        Checks.closeFinally(zf, zipError);
                        throw zipError;
                    }
                    zf.close();
                }
                byte[][] bytes = dexList.toArray(new byte[0][]);
                // Zero arrays means nothing was read, so an error is logged and null returned
                // before any bridge exists.
                if (bytes.length == 0) {
                    Logger.error("Split APK 群から DEX を読み込めませんでした");
                    return null;
                }
                bridge = new DexKitBridge(bytes);
            } else {
                // With no DEX-bearing APK, falls back to the first entry of the original list;
                // apkFiles was checked non-empty above.
                File target = (File) CollectionUtils.firstOrNull(dexApks);
                if (target == null) {
                    target = (File) CollectionUtils.first(apkFiles);
                }
                String path = target.getPath();
                bridge = new DexKitBridge(path);
            }

            Object result;
            try {
                // U is called on the bridge before block receives it; if either throws, the bridge
                // goes to Checks.closeFinally with that error and the error is rethrown, so
                // block's result is returned only after a normal close.
                bridge.initFullCache();
                result = block.invoke(bridge);
            } catch (Throwable bridgeError) {
                Checks.closeFinally(bridge, bridgeError);
                throw bridgeError;
            }
            bridge.close();
            return result;
        } catch (Throwable th) {
            // Rethrows the original throwable without wrapping it.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns, in input order, the elements of list that are regular files whose zip holds at
     * least one non-directory entry with no slash and a .dex suffix, such as classes.dex but not
     * assets/x.dex. Directories, missing files and files that cannot be opened or read as zips are
     * dropped instead of raising.
     */
    public static ArrayList candidateApks(List list) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            File file = (File) obj;
            if (file.isFile()) {
                Object containsDex;
                try {
                    ZipFile zf = new ZipFile(file);
                    boolean found = false;
                    try {
                        Enumeration entries = zf.entries();
                        EnumerationIterator entryIterator = new EnumerationIterator();
                        entryIterator.enumeration = entries;
                        VarHandle.storeStoreFence();
                        Iterator it = Sequences.toSequence(entryIterator).iterator();
                        while (it.hasNext()) {
                            ZipEntry entry = (ZipEntry) it.next();
                            String name = entry.getName();
                            // Only top-level *.dex entries count
                            if (!entry.isDirectory() && StringUtil.indexOf(name, '/', 0, 2) < 0 && name.endsWith(".dex")) {
                                found = true;
                                break;
                            }
                        }
                    } catch (Throwable th) {
                        Checks.closeFinally(zf, th);
                        throw th;
                    }
                    zf.close();
                    containsDex = found;
                } catch (Throwable e) {
                    // An error becomes a failure result, which the next check turns into false.
                    containsDex = CoreUtils.createFailure(e);
                }
                if (containsDex instanceof FailureResult) {
                    containsDex = Boolean.FALSE;
                }
                if ((Boolean) containsDex) {
                    arrayList.add(obj);
                }
            }
        }
        return arrayList;
    }

    /** True when the zip at apkPath holds an entry named entryName; an unreadable zip gives false. */
    public final boolean zipContainsEntry(String apkPath, String entryName) {
        try (ZipFile zip = new ZipFile(apkPath)) {
            return zip.getEntry(entryName) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Loads the dexkit native library at most once per process, using double-checked locking on
     * INSTANCE.
     */
    private static void ensureLibraryLoaded() {
        if (!libraryLoaded) {
            synchronized (INSTANCE) {
                // Rechecked under the lock so two threads racing past the first check do not both
                // load.
                if (!libraryLoaded) {
                    try {
                        System.loadLibrary("dexkit");
                        libraryLoaded = true;
                    } catch (UnsatisfiedLinkError error) {
                        // Fall back to explicit candidate paths of the library
                        String[] abis = Build.SUPPORTED_ABIS;
                        // Fallback candidates come from findDexKitLibs with this app's native
                        // library directory, its base and split APK paths and the device's
                        // supported ABIs, with the zip check bound to the zipContainsEntry method.
                        String[] splits = module.splitSourceDirs == null ? new String[0] : module.splitSourceDirs;
                        GrowableList candidates = findDexKitLibs(module.nativeLibraryDir,
                                CollectionUtils.plus(Collections.singletonList(module.sourceDir), splits), ArrayUtils.asList(abis),
                                new Logger((byte) 1),
                                new DrawableListener(INSTANCE, DexKitLoader.class, "zipContainsEntry",
                                        "zipContainsEntry(Ljava/lang/String;Ljava/lang/String;)Z", (byte) 0));
                        ListIterator iterator = candidates.listIterator(0);
                        LinkageError lastError = null;
                        // Tries each candidate in order with System.load, stopping at the first
                        // that links and keeping the last LinkageError as the cause.
                        while (true) {
                            if (!iterator.hasNext()) {
                                // Once every candidate has failed, the thrown error reports the
                                // candidate count and chains the last link error as its cause when
                                // one was recorded.
                                UnsatisfiedLinkError failure = new UnsatisfiedLinkError(
                                        "libdexkit.so のロードに失敗しました (候補数=" + candidates.getSize() + ")");
                                if (lastError != null) {
                                    failure.initCause(lastError);
                                }
                                throw failure;
                            }
                            String key = (String) iterator.next();
                            try {
                                System.load(key);
                                libraryLoaded = true;
                                break;
                            } catch (LinkageError linkageError) {
                                lastError = linkageError;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Casts the throwable to an inferred type parameter so a checked exception can leave a method
     * that declares none; the return type only lets callers write throw sneakyThrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
