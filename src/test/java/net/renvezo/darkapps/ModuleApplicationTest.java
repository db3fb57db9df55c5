/*
 * Checks that Robolectric starts ModuleApplication itself. It then hands XposedServiceHelper a
 * service built on a bare Binder with api 100 and version 7, and expects one OneUIModsBinder log
 * line naming the package, api, framework name and version.
 */
package net.renvezo.darkapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ModuleApplicationTest {
    @Test
    public void startsAndLogsTheBoundFrameworkService() throws Exception {
        ModuleApplication application = (ModuleApplication) RuntimeEnvironment.getApplication();
        assertSame(ModuleApplication.class, application.getClass());

        XposedServiceHelper.onServiceReceived(new XposedService(new Binder(), 100, "Stand-in", 7));
        // The line may be logged from another thread, so the test polls every 20 ms for up to 5
        // seconds; if nothing arrives, get(0) fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("OneUIModsBinder").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(
                "CONNECTED net.renvezo.darkapps api=100 framework=Stand-in version=7",
                ShadowLog.getLogsForTag("OneUIModsBinder").get(0).msg);
    }
}
