/*
 * Holds a copy-on-write listener set alongside a volatile callback reference.
 */
package net.renvezo.darkapps.core;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ObserverRegistry {
	public CopyOnWriteArraySet listeners;
	public volatile androidx.activity.a callback;
}
