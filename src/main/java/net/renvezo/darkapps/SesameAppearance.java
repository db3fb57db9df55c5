/*
 * Empty marker type; a non-null instance enables Sesame-specific colors.
 */
package net.renvezo.darkapps;

public final class SesameAppearance {
}
