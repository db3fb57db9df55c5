/*
 * Work that the kind, fixed at construction, selects. Kind 0 is a discovery task that runs on the
 * cache file DiskCache locks for it. Kind 1 hands each WebView that the appearance darkens in the
 * SESAME host to the listener, which observes it. Kind 2 is a section of the licenses catalog: its root view
 * and, per entry, the entry with its divider and row.
 */
package net.renvezo.darkapps.core;

import android.view.View;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.renvezo.darkapps.HostAppearance;
import net.renvezo.darkapps.SupportedApp;

public final class HookContext implements FileTask {
    public final byte kind;
    public DiskCache cache;
    public DexKitQuery query;
    public HostAppearance appearance;
    public DrawableListener listener;
    public List<ViewKey> items;
    public View root;

    public HookContext(byte kind) {
        this.kind = kind;
    }

    public void onWebView(View view) {
        if (appearance.host == SupportedApp.SESAME) {
            listener.invoke(view);
        }
    }

    /**
     * Answers the result stored in file when another task already finished it. Otherwise it first
     * stores an "interrupted" result that counts this attempt, so a discovery that dies with its
     * process is retried a limited number of times, then runs the query and stores its outcome:
     * "ready" with the names found, or "unavailable" when the query found no way to look.
     */
    @Override
    public Object run(File file) {
        BindingResult stored = file.exists() ? DiskCache.readSafely(file) : null;
        boolean interrupted = stored != null && stored.state.equals("interrupted");
        if (stored != null && !interrupted && !stored.state.equals("corrupt")) {
            return stored;
        }
        int attempts = interrupted ? DiskCache.readAttempts(stored) + 1 : 1;
        DiskCache.writeAtomically(file, new BindingResult("interrupted", Collections.singletonMap("__attempts", String.valueOf(attempts))));
        Map found = (Map) query.execute();
        BindingResult result = found == null ? new BindingResult("unavailable", EmptyMap.INSTANCE) : new BindingResult("ready", found);
        DiskCache.writeAtomically(file, result);
        return result;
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
