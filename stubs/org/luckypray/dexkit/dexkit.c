/*
 * Stand-in for DexKit's native library libdexkit.so, which is not served. The DexKit stand-in
 * beside it does its work in Java over dexlib2, so the library holds no code; the build compiles
 * it with the machine's C compiler so that loading "dexkit" succeeds as it does with the real one.
 */
