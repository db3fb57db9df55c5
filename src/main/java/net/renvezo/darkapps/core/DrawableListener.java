/*
 * A method bound to its receiver, called through invoke. Kind 0 is
 * DexKitLoader.zipContainsEntry(apkPath, entryName).
 */
package net.renvezo.darkapps.core;

public final class DrawableListener {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final byte kind;

    public DrawableListener(Object receiver, Class owner, String name, String signature, byte kind) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.kind = kind;
    }

    public Object invoke(Object first, Object second) {
        return ((DexKitLoader) receiver).zipContainsEntry((String) first, (String) second);
    }
}
