/*
 * Abstract and empty, so it can only be extended, not created directly.
 */
package net.renvezo.darkapps.core;

public abstract class BaseDummy {}
