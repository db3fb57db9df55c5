/*
 * Builds a small SESAME-shaped APK with dexlib2 and checks DexKitProvider against it. Discovery
 * answers through the "bindings" call, which the test polls until it reports ready. The decoded
 * snapshot should map keys prefixed with the host's package to the client class found and to the
 * APK path. "status" should count one discovery start. A second provider should serve the same
 * snapshot with no new start, which shows that the result was stored. The other test calls as
 * another app's uid: it expects null for status, reset and other hosts' bindings, but a ready
 * answer for that app's own host. HookEntryTest reuses writeApk and bindingsWhenReady.
 */
package net.renvezo.darkapps.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.renvezo.darkapps.core.CoreUtils;

import org.jf.dexlib2.AccessFlags;
import org.jf.dexlib2.Opcode;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.immutable.ImmutableClassDef;
import org.jf.dexlib2.immutable.ImmutableDexFile;
import org.jf.dexlib2.immutable.ImmutableMethod;
import org.jf.dexlib2.immutable.ImmutableMethodImplementation;
import org.jf.dexlib2.immutable.ImmutableMethodParameter;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction10x;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction21c;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction35c;
import org.jf.dexlib2.immutable.reference.ImmutableMethodReference;
import org.jf.dexlib2.immutable.reference.ImmutableStringReference;
import org.jf.dexlib2.immutable.reference.ImmutableTypeReference;
import org.jf.dexlib2.writer.pool.DexPool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class DexKitProviderTest {
    /**
     * Dex type descriptors, with slashes for dots and $ for a nested class; the first two name the
     * test-side co.candyhouse.app.SesameActivity classes.
     */
    private static final String HOME = "Lco/candyhouse/app/SesameActivity;";
    private static final String APPEARANCE = "Lco/candyhouse/app/SesameActivity$Appearance;";
    private static final String CLIENT = "Lco/candyhouse/app/b;";
    private static final String WEB_VIEW = "Landroid/webkit/WebView;";

    /**
     * Builds a public void method with unnamed, unannotated parameters, no try blocks and no debug
     * info. In dex, the instance and its parameters take the last registers, so a two-argument
     * method with 4 registers has v2 as this.
     */
    private static ImmutableMethod method(String owner, String name, List<String> params, int registers, Instruction... code) {
        List<ImmutableMethodParameter> parameters = new java.util.ArrayList<>();
        for (String param : params) {
            parameters.add(new ImmutableMethodParameter(param, null, null));
        }
        return new ImmutableMethod(owner, name, parameters, "V", AccessFlags.PUBLIC.getValue(), null, null,
                new ImmutableMethodImplementation(registers, Arrays.asList(code), null, null));
    }

    /**
     * A SESAME-shaped APK: a home class that loads its web home into a WebView with its own client,
     * and writes the bars from its appearance state.
     */
    public static File writeApk(File dir) throws Exception {
        // With 4 registers, v2 is this and v3 the WebView, leaving v0 and v1 as locals. v0 is
        // written twice, so loadUrl gets the second string. v1 holds the new client, which is
        // passed to v3's setWebViewClient.
        ImmutableMethod setup = method(HOME, "setup", List.of(WEB_VIEW), 4,
                new ImmutableInstruction21c(Opcode.CONST_STRING, 0, new ImmutableStringReference("https://biz.candyhouse.co")),
                new ImmutableInstruction21c(Opcode.CONST_STRING, 0, new ImmutableStringReference("/?appHome=1&fromType=app")),
                new ImmutableInstruction21c(Opcode.NEW_INSTANCE, 1, new ImmutableTypeReference(CLIENT)),
                new ImmutableInstruction35c(Opcode.INVOKE_DIRECT, 1, 1, 0, 0, 0, 0,
                        new ImmutableMethodReference(CLIENT, "<init>", List.of(), "V")),
                new ImmutableInstruction35c(Opcode.INVOKE_VIRTUAL, 2, 3, 1, 0, 0, 0,
                        new ImmutableMethodReference(WEB_VIEW, "setWebViewClient", List.of("Landroid/webkit/WebViewClient;"), "V")),
                new ImmutableInstruction35c(Opcode.INVOKE_VIRTUAL, 2, 3, 0, 0, 0, 0,
                        new ImmutableMethodReference(WEB_VIEW, "loadUrl", List.of("Ljava/lang/String;"), "V")),
                new ImmutableInstruction10x(Opcode.RETURN_VOID));
        // Three registers hold exactly this, the WebView and the String, so the method has no
        // locals.
        ImmutableMethod finished = method(CLIENT, "onPageFinished", List.of(WEB_VIEW, "Ljava/lang/String;"), 3,
                new ImmutableInstruction10x(Opcode.RETURN_VOID));
        // v1 is this, v2 the Appearance and v0 the register named in the getDecorView reference.
        ImmutableMethod barWriter = method(HOME, "appearance", List.of(APPEARANCE), 3,
                new ImmutableInstruction35c(Opcode.INVOKE_VIRTUAL, 1, 0, 0, 0, 0, 0,
                        new ImmutableMethodReference("Landroid/view/Window;", "getDecorView", List.of(), "Landroid/view/View;")),
                new ImmutableInstruction10x(Opcode.RETURN_VOID));
        // v1 is this, and v0 holds the string constant, which gives Appearance a string for a
        // search to find.
        ImmutableMethod describe = method(APPEARANCE, "describe", List.of(), 2,
                new ImmutableInstruction21c(Opcode.CONST_STRING, 0, new ImmutableStringReference("AppAppearance(dark=")),
                new ImmutableInstruction10x(Opcode.RETURN_VOID));
        // Both files go under dir with fixed names, so each call overwrites the previous APK.
        File dex = new File(dir, "classes.dex");
        // CLIENT extends WebViewClient, matching the parameter type of the setWebViewClient call
        // in setup.
        DexPool.writeTo(dex.getPath(), new ImmutableDexFile(Opcodes.getDefault(), List.of(
                new ImmutableClassDef(HOME, AccessFlags.PUBLIC.getValue(), "Ljava/lang/Object;", null, null, null, null, List.of(setup, barWriter)),
                new ImmutableClassDef(APPEARANCE, AccessFlags.PUBLIC.getValue(), "Ljava/lang/Object;", null, null, null, null, List.of(describe)),
                new ImmutableClassDef(CLIENT, AccessFlags.PUBLIC.getValue(), "Landroid/webkit/WebViewClient;", null, null, null, null, List.of(finished)))));
        File apk = new File(dir, "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // classes.dex is the entry name an APK's primary dex uses.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(java.nio.file.Files.readAllBytes(dex.toPath()));
        }
        return apk;
    }

    /**
     * Asks up to 200 times, 50 ms apart, about 10 seconds in all, and returns the first response
     * marked ready. It asks only for the SESAME package.
     */
    public static Bundle bindingsWhenReady(DexKitProvider provider) {
        for (int i = 0; i < 200; i++) {
            Bundle response = provider.call("bindings", "co.candyhouse.sesame2", null);
            if (response.getBoolean("ready")) {
                return response;
            }
            SystemClock.sleep(50);
        }
        throw new AssertionError("Discovery did not finish");
    }

    @Test
    public void discoversSesameBindingsAndServesThemFromTheCacheAfterwards() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "co.candyhouse.sesame2";
        info.setLongVersionCode(906);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The provider has to find the host's code through this sourceDir, which the snapshot is
        // later checked against.
        info.applicationInfo.sourceDir = writeApk(context.getCacheDir()).getPath();
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);

        DexKitProvider provider = Robolectric.setupContentProvider(DexKitProvider.class, "net.renvezo.darkapps.dexkit");
        // The snapshot travels as bytes, and CoreUtils.decode turns them back into the bindings
        // map.
        Map<String, String> snapshot = CoreUtils.decode(bindingsWhenReady(provider).getByteArray("snapshot")).bindings;
        assertEquals("co.candyhouse.app.b", snapshot.get("co.candyhouse.sesame2|C:sesame.web.client"));
        assertEquals(info.applicationInfo.sourceDir, snapshot.get("co.candyhouse.sesame2|paths.0"));
        // Exactly one discovery ran for this provider.
        assertEquals(1, provider.call("status", null, null).getInt("discoveryStarts"));

        // A new provider, as after the process restarts, reads the stored result and finds nothing again.
        DexKitProvider restarted = Robolectric.setupContentProvider(DexKitProvider.class, "net.renvezo.darkapps.dexkit");
        Bundle again = bindingsWhenReady(restarted);
        assertEquals(snapshot, CoreUtils.decode(again.getByteArray("snapshot")).bindings);
        Bundle status = restarted.call("status", null, null);
        // No discovery started this time, so the bindings came from what the first provider
        // stored.
        assertEquals(0, status.getInt("discoveryStarts"));
        assertEquals("ready", status.getString("co.candyhouse.sesame2"));
    }

    @Test
    public void otherAppsGetOnlyTheirOwnHostsBindings() {
        Context context = RuntimeEnvironment.getApplication();
        DexKitProvider provider = Robolectric.setupContentProvider(DexKitProvider.class, "net.renvezo.darkapps.dexkit");
        // This uid and package pair makes the provider see the caller as that other app.
        ShadowBinder.setCallingUid(10123);
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(10123, "com.kddi.kdla.jp");
        // Every call other than this app's own bindings is expected to give null, with no error
        // thrown.
        assertNull(provider.call("status", null, null));
        assertNull(provider.call("reset", null, null));
        assertNull(provider.call("bindings", "co.candyhouse.sesame2", null));
        assertNull(provider.call("bindings", "com.example.other", null));
        // Its own host is not installed here, so there is nothing to wait for and the answer is ready.
        assertTrue(provider.call("bindings", "com.kddi.kdla.jp", null).getBoolean("ready"));
    }
}
