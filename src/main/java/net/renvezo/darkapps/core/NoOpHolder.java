/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package net.renvezo.darkapps.core;

public final class NoOpHolder {
}
