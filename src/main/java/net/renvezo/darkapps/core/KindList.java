/*
 * Pairs a fixed byte kind with a mutable item list that starts out null.
 */
package net.renvezo.darkapps.core;

import java.util.ArrayList;

public final class KindList {
	public final byte kind;
	public ArrayList items;

	public KindList(byte kind) {
		this.kind = kind;
	}
}
