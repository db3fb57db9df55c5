/*
 * Follows one host's settings through the provider under Robolectric, with UGREEN installed as a
 * package owned by uid 10123. A query on the host's uri should return the stored mode, and a
 * status call made as that uid should show on the host's card once MainActivity pauses and
 * resumes. A query from a uid that owns no package is expected to be refused with
 * SecurityException. The calling uid set on ShadowBinder is shared state, so each step depends on
 * the one set before it.
 */
package net.renvezo.darkapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import net.renvezo.darkapps.core.TargetViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {
    @Test
    public void hostReadsItsSettingsAndReportsStatusOthersAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        SupportedApp host = SupportedApp.UGREEN;
        PackageInfo info = new PackageInfo();
        info.packageName = host.getPackageName();
        info.setLongVersionCode(host.getCode());
        info.versionName = host.getVersion();
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = host.getPackageName();
        // This uid makes the package the owner of the later calls, so it must match the uid set
        // before the status call.
        info.applicationInfo.uid = 10123;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        host.settings(context).edit().putString("mode", "light").commit();

        ContentResolver resolver = context.getContentResolver();
        try (Cursor row = resolver.query(host.uri(), null, null, null, null)) {
            row.moveToFirst();
            // The first column is expected to be 1, and the second the mode written just before.
            assertEquals(1, row.getInt(0));
            assertEquals("light", row.getString(1));
        }

        // Calls are matched to the calling uid, so the status call has to look as if it came from
        // the host.
        ShadowBinder.setCallingUid(10123);
        Bundle status = new Bundle();
        status.putString("state", "blocked");
        resolver.call(ConfigProvider.URI, "status", host.getPackageName(), status);
        // The card's text is checked only after this pause and resume, so the test relies on the
        // activity refreshing status when it resumes.
        controller.pause().resume();
        TextView text = ((TargetViews) activity.cardsByTarget.get(host)).status;
        assertEquals(activity.getString(R.string.status_blocked), text.getText().toString());

        // No installed package owns 10999, so the query should throw.
        ShadowBinder.setCallingUid(10999);
        assertThrows(SecurityException.class, () -> resolver.query(host.uri(), null, null, null, null));
    }
}
