/*
 * Serves per-host settings through a content provider. query returns one row of enabled, mode and
 * reset read from the host's SharedPreferences, and call lets a host write its reported status
 * back into those same preferences. Both paths resolve a SupportedApp first and then require the caller
 * to be this app or the installed host package. insert, update and delete always throw. changed
 * tells observers of a host's content URI that its data changed.
 */
package net.renvezo.darkapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import net.renvezo.darkapps.core.ConfigCompanion;

public final class ConfigProvider extends ContentProvider {

    public static final Uri URI = Uri.parse("content://net.renvezo.darkapps.config/settings");
    public static final ConfigCompanion Companion = new ConfigCompanion();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SupportedApp hostApp = SupportedApp.fromUri(uri);
        checkCaller(hostApp);
        Context context = getContext();
        SharedPreferences prefs = hostApp.settings(context);

        MatrixCursor cursor = new MatrixCursor(new String[] {"enabled", "mode", "reset"});
        // Any stored mode other than dark or light, including a missing one, is reported as
        // system. enabled defaults to true and is exposed as 1 or 0, since the cursor row carries
        // no boolean type.
        String mode = prefs.getString("mode", "system");
        cursor.addRow(new Object[] {
                prefs.getBoolean("enabled", true) ? 1 : 0,
                "dark".equals(mode) || "light".equals(mode) ? mode : "system",
                prefs.getLong("reset", 0L)
        });
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Validate
        SupportedApp.fromUri(uri);
        // Only the URI is validated here; no caller check is made before returning the type.
        return "vnd.android.cursor.item/vnd.darkapps.settings";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        SupportedApp hostApp = SupportedApp.find(arg);
        // arg names the host. The request is logged and answered with null unless the host is
        // known, the method is status and extras are present.
        if (hostApp == null || !"status".equals(method) || extras == null) {
            Log.w("DarkAppTools", "Unknown call");
            return null;
        }

        checkCaller(hostApp);
        // A missing state defaults to waiting, which is not in the allowed set and is therefore
        // rejected. Only the six listed states are ever stored.
        String state = extras.getString("state", "waiting");
        if (!Set.of("dark", "light", "disabled", "unsupported", "blocked", "error")
                .contains(state)) {
            Log.w("DarkAppTools", "Invalid state");
            return null;
        }
        Context context = getContext();
        SharedPreferences prefs = hostApp.settings(context);

        // apply commits asynchronously. checked records the report time in epoch milliseconds, and
        // a missing version is stored as an empty string.
        prefs.edit()
                .putString("state", state)
                .putString("host_version", extras.getString("version", ""))
                .putLong("checked", System.currentTimeMillis())
                .apply();
        return Bundle.EMPTY;
    }

    /**
     * Validate UID.
     */
    private void checkCaller(@NonNull SupportedApp hostApp) {
        int uid = Binder.getCallingUid();
        // Calls from this app's own UID pass at once; any other caller must match the UID of the
        // installed host package.
        if (uid == android.os.Process.myUid()) return;

        try {
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            if (uid == pm.getApplicationInfo(hostApp.getPackageName(), 0).uid) return;
        } catch (PackageManager.NameNotFoundException ignored) {}
        throw new SecurityException("Installed host UID required");
    }

    public static final void changed(@NonNull Context context, @NonNull SupportedApp hostApp) {
        // The null observer means no registered observer is left out of the notification.
        context.getContentResolver().notifyChange(hostApp.uri(), null);
    }
}
