/*
 * Work that the kind, fixed at construction, selects. Kind 2 is a section of the licenses
 * catalog: its root view and, per entry, the entry with its divider and row.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import java.util.List;
import java.util.Locale;

public final class HookContext {
    public final byte kind;
    public List<ViewKey> items;
    public View root;

    public HookContext(byte kind) {
        this.kind = kind;
    }

    /**
     * Shows the rows whose title, license or id contains query, ignoring case, with their
     * dividers, hides the others, and hides the whole section when none is left. Answers whether
     * any row matched.
     */
    public Object matches(String query) {
        boolean any = false;
        for (ViewKey item : items) {
            LicenseEntry entry = item.state;
            boolean match = contains(entry.title, query) || contains(entry.license, query) || contains(entry.id, query);
            item.mode.setVisibility(match ? View.VISIBLE : View.GONE);
            item.view.setVisibility(match ? View.VISIBLE : View.GONE);
            any |= match;
        }
        root.setVisibility(any ? View.VISIBLE : View.GONE);
        return any;
    }

    private static boolean contains(String text, String query) {
        return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
