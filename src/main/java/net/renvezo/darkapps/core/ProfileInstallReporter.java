/*
 * Implements profile-installer callbacks whose behavior depends on a one-byte kind, and offers two
 * static lookups that find a host app entry by configuration URI or by name. Six shared instances
 * with kinds 1 to 6 are built when the class loads; any other kind can only come from calling the
 * public constructor. createInstance, the two log methods and toString switch on kind, while
 * shouldHandleActivity and canSkipInstall give the same answer for every kind. The static lookups
 * share no state with the instances and scan HostApp.ALL in its iteration order.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.net.Uri;

import java.lang.invoke.VarHandle;
import java.util.HashMap;

import net.renvezo.darkapps.ConfigProvider;

public final class ProfileInstallReporter implements InstallCallback, ActivityGate, DiagnosticsSink {
    /**
     * Shared instances for kinds 1 to 6, each built once in the static initializer.
     */
    public static final ProfileInstallReporter CODE_ONE;
    public static final ProfileInstallReporter CODE_TWO;
    public static final ProfileInstallReporter CODE_THREE;
    public static final ProfileInstallReporter CODE_FOUR;
    public static final ProfileInstallReporter CODE_FIVE;
    public static final ProfileInstallReporter CODE_SIX;
    /**
     * Read by each switch below. Only the values 4, 16 and 19 change any result; every other value
     * takes the default branches.
     */
    public final byte kind;
    static {
        CODE_ONE = new ProfileInstallReporter((byte) 1);
        CODE_TWO = new ProfileInstallReporter((byte) 2);
        CODE_THREE = new ProfileInstallReporter((byte) 3);
        CODE_FOUR = new ProfileInstallReporter((byte) 4);
        CODE_FIVE = new ProfileInstallReporter((byte) 5);
        CODE_SIX = new ProfileInstallReporter((byte) 6);
    }
    public ProfileInstallReporter(byte b) {
        this.kind = b;
    }
    /**
     * The cls argument is never read. Only kind 16 builds a ProfileCache with fresh empty maps and
     * stateSaved cleared. None of the six shared instances has that kind, so each of them returns
     * a DefaultProfileInstance.
     */
    public final ProfileInstance createInstance(Class cls) {
        switch (this.kind) {
            case 16: {
                ProfileCache cache = new ProfileCache();
                cache.retainedEntries = new HashMap<>();
                cache.childCaches = new HashMap<>();
                cache.stores = new HashMap<>();
                cache.stateSaved = false;
                // The store-store fence keeps the four field writes ordered before the reference
                // is returned, so another thread that receives the cache sees the maps set rather
                // than null.
                VarHandle.storeStoreFence();
                return cache;
            }
            default:
                return new DefaultProfileInstance();
        }
    }
    /**
     * Returns true for every activity and int argument, whatever the kind.
     */
    @Override public final boolean shouldHandleActivity(Activity activity, int i) {
        return true;
    }
    /**
     * Every branch assigns false, so the result is false for any kind and the request is never
     * read.
     */
    @Override public final boolean canSkipInstall(ProfileRequest request) {
        boolean skip;
        switch (this.kind) {
            case 0:
                skip = false;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                skip = false;
                break;
            case 20:
            case 21:
                skip = false;
                break;
            default:
                skip = false;
                break;
        }
        return skip;
    }
    @Override public final void onInstallOutcome(ProfileRequest request, boolean ok) {
    }
    /**
     * Kind 19 logs nothing. Every other kind maps the code to a constant name: code 1 logs
     * RESULT_INSTALL_SUCCESS, and code 9 or any code outside 1 to 11 logs an empty message.
     */
    @Override public final void logResultCode(int i, Exception exception) {
        switch (this.kind) {
            case 19:
                break;
            default:
                String name;
                switch (i) {
                    case 1:
                        name = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        name = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        name = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        name = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        name = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        name = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 9:
                    default:
                        name = "";
                        break;
                    case 10:
                        name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }
                // Codes 6, 7 and 8 go to the error log together with the exception. All other
                // codes become debug messages that ignore the exception argument.
                if (i == 6 || i == 7 || i == 8) {
                    android.util.Log.e("ProfileInstaller", name, exception);
                } else {
                    android.util.Log.d("ProfileInstaller", name);
                }
                break;
        }
    }
    /**
     * As in logResultCode, kind 19 suppresses the message, and each of the six shared instances
     * logs it.
     */
    @Override public final void logCompressedDiagnostic() {
        switch (this.kind) {
            case 19:
                break;
            default:
                android.util.Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }
    /**
     * The kind-4 instance, CODE_FOUR, prints as kotlin.Unit, and MineScreenHooker.call returns
     * that object as its result. Other kinds use Object.toString.
     */
    @Override public final String toString() {
        switch (this.kind) {
            case 4:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }

    private final void resetState() {
    }

    private final void reportFailure(int i, Exception ex) {
    }

    @androidx.annotation.Nullable
    public static HostApp findByUri(@androidx.annotation.NonNull
    Uri uri) {
        // The configuration provider URI is checked before the host list and maps to
        // HostApp.SESAME, so it wins even if an entry in HostApp.ALL has the same URI.
        if (Checks.matches(ConfigProvider.URI, uri)) {
            return HostApp.SESAME;
        }
        // The first entry whose URI matches is returned. With no match a warning is logged and
        // null comes back, so callers must handle null.
        HostIterator iterator = new HostIterator(HostApp.ALL);
        while (iterator.hasNext()) {
            HostApp app = (HostApp) iterator.next();
            if (!Checks.matches(app.getUri(), uri)) continue;
            return app;
        }
        Logger.warn("Unknown configuration URI");
        return null;
    }

    @androidx.annotation.Nullable
    public static HostApp findByName(@androidx.annotation.NonNull
    String name) {
        // Names are compared with equals, so matching is exact and case-sensitive, and the first
        // match wins. No match gives null, and so does a null name, because equals(null) is false.
        HostIterator iterator = new HostIterator(HostApp.ALL);
        while (iterator.hasNext()) {
            HostApp app = (HostApp) iterator.next();
            if (!app.name.equals(name)) continue;
            return app;
        }
        return null;
    }
}
