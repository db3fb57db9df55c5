/*
 * Serves DexKit class bindings for allowlisted host packages through ContentProvider.call, and
 * runs the discovery work on one background thread. refresh compares each package's current
 * fingerprint with the last result and uses a cached .bin file when one exists; otherwise it
 * queues runRefreshTask, which computes and stores a result and notifies observers. call answers
 * "status", "reset" and "bindings" requests, checking the caller's UID first. discoverBindings
 * resolves a host's bindings either directly or by merging catalog profiles that match the running
 * SDK. The results and pending maps are shared between binder threads and the worker.
 */
package net.renvezo.darkapps.compat;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.renvezo.darkapps.core.CoreUtils;
import net.renvezo.darkapps.core.CollectionUtils;
import net.renvezo.darkapps.core.Checks;
import net.renvezo.darkapps.core.ClassResolver;
import net.renvezo.darkapps.core.Logger;
import net.renvezo.darkapps.core.HookContext;
import net.renvezo.darkapps.SupportedApp;
import net.renvezo.darkapps.core.DexKitLoader;
import net.renvezo.darkapps.core.BindingResult;
import net.renvezo.darkapps.core.DexKitQuery;
import net.renvezo.darkapps.core.DiskCache;
import net.renvezo.darkapps.core.BindingKeys;
import net.renvezo.darkapps.core.TextCharsets;
import net.renvezo.darkapps.core.HostTypeSwitchMaps;
import net.renvezo.darkapps.core.UnmatchedBranchException;
import net.renvezo.darkapps.core.ObserverBinding;
import net.renvezo.darkapps.core.MapCapacity;
import net.renvezo.darkapps.core.NamedThreadFactory;
import net.renvezo.darkapps.core.EmptyMap;
import net.renvezo.darkapps.core.ProfileLookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DexKitProvider extends ContentProvider {
    public static final BindingKeys Companion = new BindingKeys();
    /**
     * A single worker with an unbounded queue, so startup refreshes, discovery tasks and resets
     * run one at a time in the order they were submitted.
     */
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 30_000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("DexKitFirstStartup", false));
    /**
     * Latest result per package name, held as an ObserverBinding whose fingerprint is a String and
     * whose value is a BindingResult.
     */
    private final ConcurrentHashMap<String, ObserverBinding> results = new ConcurrentHashMap<>();
    /**
     * Fingerprints whose discovery task is queued or running; it keeps refresh from queuing the
     * same work twice.
     */
    private final ConcurrentHashMap.KeySetView<String, Boolean> pending = ConcurrentHashMap.newKeySet();
    /**
     * Counts entries into discoverBindings, including ones that fail, and is reported by the
     * "status" request.
     */
    private final AtomicInteger discoveryStarts = new AtomicInteger();

    {
        // Let the single worker thread exit once it has been idle for the keep-alive time.
        worker.allowCoreThreadTimeOut(true);
    }

    @Override
    public boolean onCreate() {
        // onCreate only hands the loader this app's ApplicationInfo and schedules the first
        // refresh, so package lookups and cache reads happen off the thread that creates the
        // provider.
        DexKitLoader.module = requireContext().getApplicationInfo();
        worker.execute(this::refresh);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A call counts as coming from the app itself when the binder caller has the app's own
        // UID; most branches below treat such a caller more permissively.
        boolean self = Binder.getCallingUid() == requireContext().getApplicationInfo().uid;
        if ("status".equals(method)) {
            // Besides the app itself, the shell (2000) and root (0) may query the status.
            if (!self && Binder.getCallingUid() != 2000 && Binder.getCallingUid() != 0) {
                Logger.warn("Status caller unavailable");
                return null;
            }
            // Refreshing before reporting can queue discovery for packages whose fingerprint
            // changed, so the state reflects that new work.
            refresh();
            Bundle status = new Bundle();
            // "preparing" means at least one discovery task is still queued or running, whichever
            // package it belongs to.
            status.putString("state", pending.isEmpty() ? "idle" : "preparing");
            status.putInt("completed", results.size());
            status.putInt("discoveryStarts", discoveryStarts.get());
            for (Map.Entry<String, ObserverBinding> entry : results.entrySet()) {
                BindingResult result = (BindingResult) entry.getValue().value;
                status.putString(entry.getKey(), result.state);
                // Counts bindings that have no resolved value, for example bindings {a:"x",
                // b:null} give unresolved 1.
                int unresolved = 0;
                for (String value : result.bindings.values()) {
                    if (value == null) {
                        unresolved++;
                    }
                }
                status.putInt(entry.getKey() + ".unresolved", unresolved);
            }
            return status;
        }
        if ("reset".equals(method)) {
            if (!self) {
                Logger.warn("Reset caller unavailable");
                return null;
            }
            // An allowlisted arg narrows the reset to that package; a missing or unknown arg
            // resets every allowlisted package.
            Set<String> packages = arg != null && DexKitConfig.TARGETS.contains(arg) ? Collections.singleton(arg) : DexKitConfig.TARGETS;
            // The clearing runs on the worker, so it waits for any discovery already queued, and
            // the reply below returns before the files are deleted.
            worker.execute(() -> clearCachedBindings(packages, this));
            Bundle cleared = new Bundle();
            cleared.putBoolean("reset", true);
            return cleared;
        }
        if (!Set.of("bindings", "feature_begin", "feature_finish").contains(method) || arg == null) {
            Logger.warn("Unsupported request");
            return null;
        }
        // Another app may only ask about a host package, and that package must be one of the
        // packages sharing the caller's UID.
        if (!self) {
            if (!DexKitConfig.HOSTS.contains(arg)) {
                Logger.warn("Unsupported request");
                return null;
            }
            int bound = -1;
            String[] packages = requireContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
            for (int index = 0; packages != null && index < packages.length; index++) {
                if (arg.equals(packages[index])) {
                    bound = index;
                    break;
                }
            }
            if (bound < 0) {
                Logger.warn("Host UID mismatch");
                return null;
            }
        }
        // Feature requests need the extras Bundle, which supplies the "rule" value read by
        // feature.
        if (method.startsWith("feature_")) {
            if (extras == null) {
                Logger.error("Required value was null.");
                return null;
            }
            return feature(method, extras);
        }
        // The snapshot below is built from whatever results exist now, and refresh may queue work
        // that a later call will pick up.
        refresh();
        Map<String, String> bundlesToLoad = new LinkedHashMap<>();
        boolean ready = true;
        // The app itself gets every allowlisted package; another caller gets only its own host
        // package, and only when that package is also in PACKAGES.
        for (String packageName : self ? DexKitConfig.TARGETS : Collections.singleton(arg)) {
            if (!DexKitConfig.TARGETS.contains(packageName)) {
                continue;
            }
            ObserverBinding identity = identity(packageName);
            // A package whose files cannot be read does not hold back readiness.
            if (identity == null) {
                continue;
            }
            ObserverBinding current = results.get(packageName);
            // A missing result or one computed for an older fingerprint makes the whole response
            // not ready, even when other packages are current.
            if (current == null || !Checks.equal(current.fingerprint, identity.fingerprint)) {
                ready = false;
                continue;
            }
            BindingResult result = (BindingResult) current.value;
            // A result that is not "ready" (for example "interrupted") is replaced by every known
            // class name mapped to null.
            Map<String, String> bindings = Checks.equal(result.state, "ready") ? result.bindings : defaultBindings(packageName);
            // Keys are flattened per package; for two APK files this gives "pkg|paths.count"="2",
            // "pkg|paths.0" and "pkg|paths.1", followed by "pkg|<bindingKey>" entries.
            String pathKey = packageName + "|paths";
            List<String> paths = new ArrayList<>();
            for (File file : (List<File>) identity.value) {
                paths.add(file.getPath());
            }
            bundlesToLoad.put(pathKey + ".count", String.valueOf(paths.size()));
            int index = 0;
            for (String path : paths) {
                bundlesToLoad.put(pathKey + "." + index++, path);
            }
            for (Map.Entry<String, String> binding : bindings.entrySet()) {
                bundlesToLoad.put(packageName + "|" + binding.getKey(), binding.getValue());
            }
        }
        Bundle response = new Bundle();
        response.putInt("moduleVersion", 69);
        // ready stays true when the loop checked nothing, for example when every package was
        // skipped, and then the snapshot is empty.
        response.putBoolean("ready", ready);
        if (ready) {
            byte[] bytes = CoreUtils.encode(new BindingResult("ready", bundlesToLoad));
            // A serialized snapshot over 512 KiB makes the whole call return null instead of a
            // response with "ready".
            if (bytes.length > 524288) {
                Logger.error("Binding bundle too large");
                return null;
            }
            response.putByteArray("snapshot", bytes);
        }
        return response;
    }

    /**
     * Runs on the worker, so no discovery task is running at the same time and removing the
     * in-memory result cannot race with one.
     */
    private static void clearCachedBindings(Set<String> packages, DexKitProvider provider) {
        for (String packageName : packages) {
            provider.results.remove(packageName);
            File directory = new File(provider.requireContext().getFilesDir(), "dexkit-bindings/" + packageName);
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files == null) {
                    files = new File[0];
                }
                for (File file : files) {
                    if (file.isFile()) {
                        String name = file.getName();
                        // Only .bin, .lock and .tmp files are deleted; other files and the
                        // directory itself are left in place.
                        if (name.endsWith(".bin") || name.endsWith(".lock") || name.endsWith(".tmp")) {
                            file.delete();
                        }
                    }
                }
            }
        }
        // Both the result and the cache file are now gone, so this refresh queues a new discovery
        // for each cleared package.
        provider.refresh();
    }

    private Bundle feature(String method, Bundle extras) {
        String rule = extras.getString("rule");
        if (rule == null) {
            throw new IllegalStateException("Required value was null.");
        }
        throw new IllegalArgumentException("Unrecognized feature rule");
    }

    /**
     * Called from onCreate, the status and bindings requests, and the reset path, and may run on
     * binder threads and the worker at the same time.
     */
    private void refresh() {
        for (String invocation : DexKitConfig.TARGETS) {
            if (!DexKitConfig.TARGETS.contains(invocation)) {
                continue;
            }
            // Packages whose APKs cannot be read give null here and are left out until a later
            // refresh can read them.
            ObserverBinding source = identity(invocation);
            if (source == null) {
                continue;
            }
            final String fingerprint = (String) source.fingerprint;
            final List<File> files = (List<File>) source.value;
            ObserverBinding previous = results.get(invocation);
            // Nothing is done when the stored result already matches this fingerprint, or when a
            // task for it is already pending.
            if (Checks.equal(previous == null ? null : previous.fingerprint, fingerprint) || pending.contains(fingerprint)) {
                continue;
            }
            File directory = new File(requireContext().getFilesDir(), "dexkit-bindings/" + invocation);
            final DiskCache cache = new DiskCache();
            cache.directory = directory;
            BindingResult cached = null;
            // The cache file is named from the fingerprint, so any change to the APKs, the host
            // version or the SDK points to a different file.
            File cacheFile = new File(directory, CoreUtils.hashKey(fingerprint).concat(".bin"));
            if (cacheFile.exists()) {
                BindingResult stored = DiskCache.readSafely(cacheFile);
                // While an "interrupted" result has fewer than three attempts, cached stays null
                // so discovery is queued again.
                if (Checks.equal(stored.state, "interrupted")) {
                    // An interrupted discovery is retried until it has failed three times.
                    if (DiskCache.readAttempts(stored) >= 3) {
                        // After three interrupted attempts the package is recorded as interrupted
                        // with no bindings, which ends the retries until the fingerprint changes.
                        cached = new BindingResult("interrupted", EmptyMap.INSTANCE);
                    }
                } else {
                    cached = stored;
                }
            }
            // A usable cached file becomes the in-memory result without running discovery, and the
            // cache runs its stale-file cleanup for this fingerprint.
            if (cached != null) {
                results.put(invocation, new ObserverBinding(fingerprint, cached));
                cache.removeStaleFiles(fingerprint);
            } else if (pending.add(fingerprint)) {
                worker.execute(() -> runRefreshTask(cache, fingerprint, this, invocation, files));
            }
        }
    }

    private static void runRefreshTask(DiskCache cache, String fingerprint, DexKitProvider provider, String packageName, List<File> files) {
        try {
            DexKitQuery query = new DexKitQuery();
            query.provider = provider;
            query.packageName = packageName;
            query.files = files;
            HookContext task = new HookContext((byte) 0);
            task.cache = cache;
            task.query = query;
            // withFileLock hands the HookContext, which holds the query and the cache, to the
            // cache along with the fingerprint, and returns the BindingResult that is stored
            // below.
            BindingResult result = (BindingResult) cache.withFileLock(fingerprint, task);
            cache.removeStaleFiles(fingerprint);
            provider.results.put(packageName, new ObserverBinding(fingerprint, result));
            ContentResolver resolver = provider.requireContext().getContentResolver();
            // Observers of the ".dexkit/ready" URI under the provider's package are told that a
            // new result is available.
            resolver.notifyChange(Uri.parse("content://" + provider.requireContext().getPackageName() + ".dexkit/ready"), null);
        } finally {
            // The fingerprint is removed even when discovery throws, so a later refresh can queue
            // it again.
            provider.pending.remove(fingerprint);
        }
    }

    /**
     * Returns a map from binding key to class name, or null when there is no host, no APK, or no
     * usable profile; any failure is rethrown unchanged through sneakyThrow.
     */
    public static Map discoverBindings(DexKitProvider provider, String packageName, List<File> apkFiles) {
        try {
            provider.discoveryStarts.incrementAndGet();
            SupportedApp host = SupportedApp.find(packageName);
            // A package with no SupportedApp is mapped to -1; otherwise the host's ordinal picks a case
            // from the switch map.
            int hostCase = host == null ? -1 : HostTypeSwitchMaps.$SwitchMap$net$renvezo$darkapps$core$SupportedApp[host.ordinal()];
            switch (hostCase) {
                case -1:
                    Logger.error("Missing supported host");
                    return null;
                case 1:
                    return (Map) DexKitLoader.run(apkFiles, new Logger((byte) 13));
                case 2:
                    return (Map) DexKitLoader.run(apkFiles, new ProfileLookup((byte) 4));
                case 3:
                    // Only this host falls through to the profile catalog, and only when the
                    // direct loader below returns null.
                    break;
                default:
                    throw new UnmatchedBranchException();
            }
            Map<String, String> known = (Map<String, String>) DexKitLoader.run(apkFiles, new Logger((byte) 18));
            if (known != null) {
                return known;
            }
            // Prefer profiles for the running SDK, else the newest profiles below it.
            JSONArray profiles = provider.catalog().getJSONArray("profiles");
            // Example with running SDK 34: profiles for 34 go to exact; without them, profiles for
            // 33, 33 and 31 leave both 33 profiles in newest. Profiles above 34 are ignored.
            List<JSONObject> exact = new ArrayList<>();
            List<JSONObject> newest = new ArrayList<>();
            int newestSdk = -1;
            for (int index = 0; index < profiles.length(); index++) {
                JSONObject profile = profiles.getJSONObject(index);
                if (Checks.equal(profile.getString("package"), packageName)) {
                    int sdk = profile.getInt("sdk");
                    if (sdk == Build.VERSION.SDK_INT) {
                        exact.add(profile);
                    } else if (sdk <= Build.VERSION.SDK_INT) {
                        if (sdk > newestSdk) {
                            newest.clear();
                            newest.add(profile);
                            newestSdk = sdk;
                        } else if (sdk == newestSdk) {
                            newest.add(profile);
                        }
                    }
                }
            }
            // When both lists are empty no profile runs, found stays false and the method logs an
            // error and returns null.
            List<JSONObject> selected = exact.isEmpty() ? newest : exact;
            Map<String, String> merged = new LinkedHashMap<>();
            boolean found = false;
            for (JSONObject profile : selected) {
                if (apkFiles.isEmpty()) {
                    Logger.warn("\u63a2\u7d22\u5bfe\u8c61\u306e APK \u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
                    return null;
                }
                List<File> candidates = DexKitLoader.candidateApks(apkFiles);
                boolean verified;
                // A profile can only be verified when there is at most one candidate APK; with
                // several candidates, verified is false.
                if (candidates.size() <= 1) {
                    String expected = profile.getString("sha256");
                    // When there are no candidates, the first of all APK files is hashed instead.
                    File file = (File) CollectionUtils.singleOrNull(candidates);
                    if (file == null) {
                        file = (File) CollectionUtils.first(apkFiles);
                    }
                    String actual;
                    try (FileInputStream stream = new FileInputStream(file)) {
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        byte[] buffer = new byte[65536];
                        while (true) {
                            int read = stream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            digest.update(buffer, 0, read);
                        }
                        StringBuilder hex = new StringBuilder();
                        for (byte value : digest.digest()) {
                            // %02x prints each byte of the SHA-256 digest as two lowercase hex
                            // digits, including negative bytes, giving 64 characters that are
                            // compared with the profile's "sha256".
                            hex.append(String.format("%02x", value));
                        }
                        actual = hex.toString();
                    }
                    verified = Checks.equal(expected, actual);
                } else {
                    verified = false;
                }
                ClassResolver resolver = new ClassResolver();
                resolver.profile = profile;
                resolver.verified = verified;
                // The resolver is given the profile and whether the hash matched, and DexKitLoader
                // runs it over all the APK files.
                for (Map.Entry<String, String> entry : ((Map<String, String>) DexKitLoader.run(apkFiles, resolver)).entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // The first profile to name a key sets its value. If a later profile has a
                    // different value, the key becomes null and stays null: "a.b" then "a.c" gives
                    // null, and a third "a.b" cannot restore it.
                    if (!merged.containsKey(key)) {
                        merged.put(key, value);
                        continue;
                    }
                    // Profiles that disagree on a binding leave it unresolved.
                    if (!Checks.equal(merged.get(key), value)) {
                        merged.put(key, null);
                    }
                }
                found = true;
            }
            // found is true once any selected profile has run, even if the merged map is empty.
            if (found) {
                return merged;
            }
            Logger.error("No reviewed Android profile");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the fingerprint together with the APK files (base APK first, then splits), or null
     * when the package or its files cannot be read.
     */
    private ObserverBinding identity(String packageName) {
        try {
            Context context = requireContext();
            PackageManager packages = context.getPackageManager();
            ApplicationInfo application = packages.getApplicationInfo(packageName, 0);
            PackageInfo packageInfo = packages.getPackageInfo(packageName, 0);
            List<String> paths = CollectionUtils.plus(Collections.singletonList(application.sourceDir), application.splitSourceDirs == null ? new String[0] : application.splitSourceDirs);
            List<File> files = new ArrayList<>();
            for (String path : paths) {
                files.add(new File(path));
            }
            // The provider app's own version code is part of the fingerprint, so updating this app
            // invalidates every cached result.
            long providerVersion = packages.getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            List<String> identity = new ArrayList<>();
            for (File file : files) {
                // Each file adds "path:length:lastModified", so replacing an APK in place still
                // changes the fingerprint.
                identity.add(file.getPath() + ":" + file.length() + ":" + file.lastModified());
            }
            String fingerprint = BindingKeys.build(providerVersion, Build.VERSION.SDK_INT, packageName, packageInfo.getLongVersionCode(), packageInfo.lastUpdateTime, identity);
            return new ObserverBinding(fingerprint, files);
        } catch (Exception e) {
            // Any lookup failure, such as a package that is not installed, gives null and callers
            // skip that package.
            return null;
        }
    }

    private JSONObject catalog() throws IOException, JSONException {
        // The profile catalog is read from a bundled resource as UTF-8 and parsed each time this
        // method is called.
        InputStream input = DexKitProvider.class.getClassLoader().getResourceAsStream("oneui-dexkit-profiles.json");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, TextCharsets.UTF_8), 8192)) {
            return new JSONObject(CoreUtils.readText(reader));
        }
    }

    /**
     * Gives each allowlisted class name for the package the key "C:"+name with a null value; a
     * package with no entry gives an empty map.
     */
    private Map<String, String> defaultBindings(String packageName) {
        List<String> names = DexKitConfig.CLASSES_BY_TARGET.get(packageName);
        if (names == null) {
            names = Collections.emptyList();
        }
        Map<String, String> result = new LinkedHashMap<>(Math.max(16, MapCapacity.capacityFor(names.size())));
        for (String name : names) {
            result.put("C:" + name, null);
        }
        return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is never checked, so any Throwable, checked or not, is
        // thrown as it is.
        throw (T) thrown;
    }
}
