/*
 * Implements Callback and adds no members of its own.
 */
package net.renvezo.darkapps.core;

public final class EmptyCallback implements Callback {}
