/*
 * Base of the sequence helpers in Sequences.
 */
package net.renvezo.darkapps.core;

public abstract class SequencesBase {
}
