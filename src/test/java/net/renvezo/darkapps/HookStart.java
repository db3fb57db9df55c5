/*
 * Start of the hook example under Robolectric, run by the README's command (not part of the test
 * run): installs the host named by -Dstart.host (SESAME, POVO or UGREEN; SESAME by default) with
 * its settings enabled and dark, loads HookEntry for it, resumes a light activity of the host
 * through the recorded hooks and prints its colours before and after.
 */
package net.renvezo.darkapps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HookStart {
    @Test
    public void start() throws Exception {
        SupportedApp host = SupportedApp.valueOf(System.getProperty("start.host", "SESAME"));
        HookEntry entry = HostProcess.load(host, true, "dark");
        System.out.println(host + " (" + host.getPackageName() + " " + host.getVersion() + "): "
                + entry.hookHandles.size() + " hooks recorded");
        HostProcess.HostActivity activity = HostProcess.open(host);
        System.out.printf("Before: page #%08X, text #%08X%n", activity.pageColor(), activity.title.getCurrentTextColor());
        HostProcess.resume(activity);
        System.out.printf("After:  page #%08X, text #%08X%n", activity.pageColor(), activity.title.getCurrentTextColor());
    }
}
