/*
 * The charsets that text assets are read in.
 */
package net.renvezo.darkapps.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class TextCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
