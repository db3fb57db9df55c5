/*
 * Plays the framework's part for HookStart and HookEntryTest, and no more: installs a supported
 * host at its accepted version with its settings, loads HookEntry for it, and resumes a light
 * activity of the host through the hooked Instrumentation.callActivityOnResume.
 */
package net.renvezo.darkapps;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.libxposed.api.XposedModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

final class HostProcess {
    /** A light screen of the host: a white page with black text. */
    public static final class HostActivity extends Activity {
        /**
         * Static, so open can set it before the activity exists. getPackageName then reports the
         * host's package instead of the test app's.
         */
        static String host;
        LinearLayout page;
        TextView title;

        @Override
        public String getPackageName() {
            return host;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            page = new LinearLayout(this);
            page.setBackgroundColor(Color.WHITE);
            title = new TextView(this);
            title.setText("Settings");
            title.setTextColor(Color.BLACK);
            page.addView(title);
            setContentView(page);
        }

        /**
         * The cast holds while the background is the ColorDrawable that setBackgroundColor makes.
         * Any other drawable would throw ClassCastException here.
         */
        int pageColor() {
            return ((ColorDrawable) page.getBackground()).getColor();
        }
    }

    /**
     * Installs the host with its accepted version code and name, then commits enabled and mode to
     * its settings. Only after that does it hand HookEntry the package name, so the settings are
     * stored before the entry reads them.
     */
    static HookEntry load(SupportedApp host, boolean enabled, String mode) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = host.getPackageName();
        info.setLongVersionCode(host.getCode());
        info.versionName = host.getVersion();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = host.getPackageName();
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        // commit writes synchronously, so the values are in place before onPackageReady runs.
        host.settings(context).edit().putBoolean("enabled", enabled).putString("mode", mode).commit();
        HookEntry entry = new HookEntry();
        entry.onPackageReady(host::getPackageName);
        return entry;
    }

    static HostActivity open(SupportedApp host) {
        // This has to come before the build, because onCreate and getPackageName read the static
        // field.
        HostActivity.host = host.getPackageName();
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    static HostActivity resume(HostActivity activity) throws ReflectiveOperationException {
        // The call goes through XposedModule.call rather than straight to Instrumentation, so the
        // hooks recorded for callActivityOnResume take part.
        XposedModule.call(Instrumentation.class.getMethod("callActivityOnResume", Activity.class), new Instrumentation(), activity);
        // Runs the work queued on the main looper, so anything the hooks posted has finished
        // before the caller reads colours.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
