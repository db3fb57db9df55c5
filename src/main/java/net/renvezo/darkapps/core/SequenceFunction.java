/*
 * A mapping step of a sequence. Kind 0 passes each zip entry on as it is, for reading.
 */
package net.renvezo.darkapps.core;

import java.util.Objects;
import java.util.zip.ZipEntry;

public final class SequenceFunction implements ObjectFunction {
    public final byte kind;

    public SequenceFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        return Objects.requireNonNull((ZipEntry) o);
    }
}
