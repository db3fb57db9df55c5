package net.renvezo.darkapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HookEntryTest {
    private static void darkensOnlyWhenEnabled(SupportedApp host) throws Exception {
        HookEntry entry = HostProcess.load(host, true, "dark");
        HostProcess.HostActivity activity = HostProcess.resume(HostProcess.open(host));
        assertNotNull(entry.appearance);
        assertEquals(DarkPalette.BACKGROUND, activity.pageColor());
        assertEquals(DarkPalette.TEXT, activity.title.getCurrentTextColor());
        entry.unhookAll();

        HostProcess.load(host, false, "dark");
        assertEquals(Color.WHITE, HostProcess.resume(HostProcess.open(host)).pageColor());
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
}
