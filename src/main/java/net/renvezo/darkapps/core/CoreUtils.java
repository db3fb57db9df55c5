/*
 * Small shared helpers: theme attributes, styled contexts, reading text and files, and the
 * encoding of discovery results.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CoreUtils {
    /** The resource id that the view's theme gives attr. */
    public static int resolveAttrId(View view, int attr) {
        return ThemeAttributes.resolveForView(view, attr).resourceId;
    }

    /**
     * The context a view styled by attrs, defStyleAttr and defStyleRes is built in: wrapped in the
     * theme overlay the style names as android:theme, else context itself.
     */
    public static Context createAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.theme}, defStyleAttr, defStyleRes);
        int theme = a.getResourceId(0, 0);
        a.recycle();
        return theme != 0 ? new ContextThemeWrapper(context, theme) : context;
    }

    /** Reads reader to its end. */
    public static String readText(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        for (int n; (n = reader.read(buffer)) >= 0; ) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public static void logThrowable(Throwable thrown) {
        Log.w("DarkAppTools", thrown);
    }

    /** Wraps what a step threw as its outcome. */
    public static Object createFailure(Throwable exception) {
        return new FailureResult(exception);
    }

    /** Checks that radix is one a number can be written in (2 to 36), and answers it. */
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }

    /** A short file-name-safe key for symbol: the hex SHA-256 of its UTF-8 bytes. */
    public static String hashKey(String symbol) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte value : MessageDigest.getInstance("SHA-256").digest(symbol.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", value));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of result: its state, then each binding as key and, when not null, value. */
    public static byte[] encode(BindingResult result) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(result.state);
            out.writeInt(result.bindings.size());
            for (Map.Entry<String, String> binding : result.bindings.entrySet()) {
                out.writeUTF(binding.getKey());
                out.writeBoolean(binding.getValue() != null);
                if (binding.getValue() != null) {
                    out.writeUTF(binding.getValue());
                }
            }
            out.flush();
        } catch (IOException e) {
            // Writing to memory fails only for a text over 64 KiB.
            throw new IllegalArgumentException("Binding too long", e);
        }
        return bytes.toByteArray();
    }

    /** The result that encode wrote to bytes, in the same order. */
    public static BindingResult decode(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        String state = in.readUTF();
        int count = in.readInt();
        Map<String, String> bindings = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            String key = in.readUTF();
            bindings.put(key, in.readBoolean() ? in.readUTF() : null);
        }
        return new BindingResult(state, bindings);
    }
}
