/*
 * Holds one stateless static accessor whose value is fixed in code and cannot be set at run time.
 */
package net.renvezo.darkapps.core;

/**
 * Holder for a fixed default buffer size.
 */
public abstract class BufferDefaults {

    /**
     * @return the default buffer size, {@code 512}
     */
    public static int getDefaultBufferSize() {
        return 512;
    }
}
