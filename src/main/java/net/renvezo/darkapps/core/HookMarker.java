/*
 * Empty interface with no methods, usable only as a type tag.
 */
package net.renvezo.darkapps.core;

public interface HookMarker {
}
