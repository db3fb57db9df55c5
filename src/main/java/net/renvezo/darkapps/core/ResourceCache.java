/*
 * The bitmap resources of a host that are tinted dark as they load: their entry names, the tinted
 * bitmaps by BitmapKey, and whether the host (POVO) takes flat colours instead of blended ones. No
 * host has bitmap names listed yet.
 */
package net.renvezo.darkapps.core;

import java.util.Collections;
import java.util.Set;

public final class ResourceCache {
    public static final Set<String> UGREEN_ENTRIES = Collections.emptySet();
    public static final Set<String> POVO_ENTRIES = Collections.emptySet();
    public LruCache cache;
    public boolean povoHost;
    public Set<String> entries;
}
