/*
 * Runs HookEntry in a simulated host process built by HostProcess. Each of the three host tests
 * loads the hook enabled and dark, resumes a light host screen and expects the DarkPalette
 * colours. It then loads again with the hook disabled and expects the white page to stay. Two
 * further tests cover SESAME's bar binding found by DexKitProvider and a crash guard that keeps a
 * host light until the settings screen resets it. Hooks and DexSymbols.snapshot are static state
 * shared across tests, so most tests call unhookAll and clear the snapshot when they finish.
 */
package net.renvezo.darkapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;

import net.renvezo.darkapps.compat.DexKitProvider;
import net.renvezo.darkapps.compat.DexKitProviderTest;
import net.renvezo.darkapps.compat.DexSymbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HookEntryTest {
    /**
     * Shared by the per-host tests, which differ only in the host they pass.
     */
    private static void darkensOnlyWhenEnabled(SupportedApp host) throws Exception {
        HookEntry entry = HostProcess.load(host, true, "dark");
        HostProcess.HostActivity activity = HostProcess.resume(HostProcess.open(host));
        assertNotNull(entry.appearance);
        assertEquals(DarkPalette.BACKGROUND, activity.pageColor());
        assertEquals(DarkPalette.TEXT, activity.title.getCurrentTextColor());
        // Without this, the first entry's hooks would still darken the page in the disabled run
        // below.
        entry.unhookAll();

        HookEntry disabled = HostProcess.load(host, false, "dark");
        // White is the colour HostActivity gives its page, so an unchanged page shows that the
        // disabled entry left it alone.
        assertEquals(Color.WHITE, HostProcess.resume(HostProcess.open(host)).pageColor());
        disabled.unhookAll();
    }

    @Test
    public void sesame() throws Exception {
        darkensOnlyWhenEnabled(SupportedApp.SESAME);
    }

    @Test
    public void povo() throws Exception {
        darkensOnlyWhenEnabled(SupportedApp.POVO);
    }

    @Test
    public void ugreen() throws Exception {
        darkensOnlyWhenEnabled(SupportedApp.UGREEN);
    }

    @Test
    public void sesameInstallsTheBarBindingThatTheProviderDiscovered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HookEntry entry = HostProcess.load(SupportedApp.SESAME, true, "dark");
        PackageInfo info = context.getPackageManager().getPackageInfo(SupportedApp.SESAME.getPackageName(), 0);
        // Points the host's sourceDir at a generated SESAME-shaped APK, so the provider has dex
        // code to search.
        info.applicationInfo.sourceDir = DexKitProviderTest.writeApk(context.getCacheDir()).getPath();
        // Installs the changed PackageInfo again so the package manager reports the new sourceDir.
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        // Blocks until the provider reports discovery ready, which takes at most about 10 seconds
        // before it fails.
        DexKitProviderTest.bindingsWhenReady(Robolectric.setupContentProvider(DexKitProvider.class, "net.renvezo.darkapps.dexkit"));
        // Another test's host process may have kept the bindings of a host without an APK.
        DexSymbols.snapshot = null;

        // The resume runs the hooks, which are expected to install SESAME's bar hook from the
        // discovered bindings.
        HostProcess.resume(HostProcess.open(SupportedApp.SESAME));
        assertTrue(entry.sesameHooked);
        entry.unhookAll();
        // Cleared again so these bindings do not reach the tests that run later.
        DexSymbols.snapshot = null;
    }

    @Test
    public void hostBlockedByTheCrashGuardStaysLightUntilReset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Preloads the guard preferences with blocked set to true, together with a module version
        // and this build's fingerprint.
        context.getSharedPreferences("dark-apps.guard", Context.MODE_PRIVATE).edit().putInt("moduleVersion", 69)
                .putString("fingerprint", Build.FINGERPRINT).putBoolean("blocked", true).commit();
        HostProcess.load(SupportedApp.SESAME, true, "dark");
        // While blocked, the page stays white and the host's state is stored as "blocked".
        assertEquals(Color.WHITE, HostProcess.resume(HostProcess.open(SupportedApp.SESAME)).pageColor());
        assertEquals("blocked", SupportedApp.SESAME.settings(context).getString("state", null));

        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> resets = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(resets, settings.getString(R.string.guard_reset), View.FIND_VIEWS_WITH_TEXT);
        // The first page is SESAME's, so the first "Reset guard" is its own.
        resets.get(0).performClick();
        // A fresh load after the reset darkens the page and records the state "dark".
        HookEntry reset = HostProcess.load(SupportedApp.SESAME, true, "dark");
        assertEquals(DarkPalette.BACKGROUND, HostProcess.resume(HostProcess.open(SupportedApp.SESAME)).pageColor());
        assertEquals("dark", SupportedApp.SESAME.settings(context).getString("state", null));
        reset.unhookAll();
    }
}
