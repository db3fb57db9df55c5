/*
 * Work done on a cache file while DiskCache holds its locks.
 */
package net.renvezo.darkapps.core;

import java.io.File;

public interface FileTask {
    Object run(File file);
}
