/*
 * Mutable holder grouping a result source, its value and an integer code.
 */
package net.renvezo.darkapps.core;

public final class ResultHolder {
	public ResultSource source;
	public ResultValue result;
	public int code;
}
