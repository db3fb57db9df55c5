/*
 * Keeps per-symbol cache files in a directory, keyed by a hash of the symbol. withFileLock
 * serializes work on one key inside the process with a shared monitor and across processes with a
 * lock file, then hands the .bin file to a task. readSafely and writeAtomically read and replace
 * such files, and removeStaleFiles clears files for other keys. readAttempts pulls a retry count
 * out of decoded bindings.
 */
package net.renvezo.darkapps.core;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.invoke.VarHandle;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.ConcurrentHashMap;

public final class DiskCache {
    // Serialize in-process callers while the file lock serializes separate processes.
    public static final ConcurrentHashMap fileLocks = new ConcurrentHashMap();
    public File directory;

    /**
     * Parses "__attempts" as a decimal int and clamps it to at least 1: missing, empty, malformed
     * or overflowing text gives 1, "42" gives 42 and "-5" gives 1.
     */
    public static int readAttempts(BindingResult bindingResult) {
        String value = bindingResult.bindings.get("__attempts");
        Integer num = null;
        if (value != null) {
            CoreUtils.checkRadix(10);
            // Overflow-checked decimal parse that yields null on malformed input.
            parse:
            {
                int length = value.length();
                if (length == 0) {
                    break parse;
                }
                int index = 0;
                boolean negative = false;
                // Digits build up as a negative number so Integer.MIN_VALUE fits; for positive
                // input the limit is one tighter.
                int limit = -Integer.MAX_VALUE;
                char first = value.charAt(0);
                if (first < '0') {
                    if (length == 1) {
                        break parse;
                    }
                    if (first == '-') {
                        negative = true;
                        limit = Integer.MIN_VALUE;
                    } else if (first != '+') {
                        break parse;
                    }
                    index = 1;
                }
                int result = 0;
                for (; index < length; index++) {
                    int digit = Character.digit((int) value.charAt(index), 10);
                    // Rejects non-digits and stops before result * 10 or the subtraction would
                    // pass limit.
                    if (digit < 0 || result < limit / 10) {
                        break parse;
                    }
                    int scaled = result * 10;
                    if (scaled < limit + digit) {
                        break parse;
                    }
                    result = scaled - digit;
                }
                num = negative ? result : -result;
            }
        }
        return Math.max(num == null ? 1 : num, 1);
    }

    public static BindingResult readSafely(File file) {
        try {
            // Files over 16 MiB are refused. This and any read or decode failure yield a "corrupt"
            // result with an empty map instead of an exception.
            if (file.length() > 16777216) {
                throw new IllegalStateException("Check failed.");
            }
            return CoreUtils.decode(CoreUtils.readBytes(file));
        } catch (Exception ignored) {
            return new BindingResult("corrupt", EmptyMap.INSTANCE);
        }
    }

    public static void writeAtomically(File file, BindingResult bindingResult) {
        try {
            byte[] encoded = CoreUtils.encode(bindingResult);
            // Writing to a sibling .tmp, syncing it to disk and then atomically moving it over the
            // target means readers see either the old file or the whole new one.
            File tempFile = new File(file.getParentFile(), file.getName() + ".tmp");
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            try {
                fileOutputStream.write(encoded);
                fileOutputStream.getFD().sync();
            } catch (Throwable th) {
                // Closes the stream while keeping the original error as the one thrown.
                Checks.closeFinally(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
            Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Throwable th) {
            // Any failure, checked or not, escapes without being wrapped.
            throw sneakyThrow(th);
        }
    }

    public final Object withFileLock(String symbol, FileTask owner) {
        try {
            // mkdirs can fail when another caller has just created the directory, so isDirectory
            // is checked again.
            if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
                Logger.error("Cache directory unavailable");
                return null;
            }
            String key = CoreUtils.hashKey(symbol);
            String absolutePath = new File(directory, key + ".bin").getAbsolutePath();
            Logger monitorCreator = new Logger((byte) 7);
            CacheFactory factory = new CacheFactory((byte) 0);
            factory.delegate = monitorCreator;
            VarHandle.storeStoreFence();
            // One monitor per absolute path. A Java file lock belongs to the whole process, and a
            // second lock on the same file from another thread throws
            // OverlappingFileLockException, so threads queue on the monitor first.
            Object monitor = fileLocks.computeIfAbsent(absolutePath, factory);
            synchronized (monitor) {
                Path path = new File(directory, key + ".lock").toPath();
                FileChannel channel = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                Object result;
                try {
                    // Blocks until no other process holds the exclusive lock on the .lock file;
                    // the task runs while both locks are held.
                    FileLock lock = channel.lock();
                    try {
                        result = owner.run(new File(directory, key + ".bin"));
                    } catch (Throwable th) {
                        Checks.closeFinally(lock, th);
                        throw th;
                    }
                    // The lock is released before the channel is closed.
                    Checks.closeFinally(lock, null);
                } catch (Throwable th) {
                    Checks.closeFinally(channel, th);
                    throw th;
                }
                channel.close();
                return result;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Deletes .bin, .lock and .tmp files whose name before the first dot differs from the hash of
     * activeSymbol. For active key k, "k.bin.tmp" stays while every other key's files go.
     */
    public final void removeStaleFiles(String activeSymbol) {
        File file = this.directory;
        if (file.isDirectory()) {
            String activeKey = CoreUtils.hashKey(activeSymbol);
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, which is treated as an empty directory.
            if (files == null) {
                files = new File[0];
            }
            for (File entry : files) {
                if (entry.isFile()) {
                    String name = entry.getName();
                    if ((name.endsWith(".bin") || name.endsWith(".lock") || name.endsWith(".tmp")) && !StringUtil.substringBefore(name, '.').equals(activeKey)) {
                        entry.delete();
                    }
                }
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
