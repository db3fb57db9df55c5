/*
 * Thrown when a switch over an enum meets an entry that has no case.
 */
package net.renvezo.darkapps.core;

public final class UnmatchedBranchException extends RuntimeException {
}
