/*
 * Null-safe comparisons shared by the module's code, and the resource and stream helpers that the
 * screens call around them.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Checks {
    private Checks() {
    }

    public static boolean equalsSafe(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean areEqual(Object first, Object second) {
        return equalsSafe(first, second);
    }

    /** Posts task to handler's thread; false when that thread takes no more work. */
    public static boolean post(Handler handler, Runnable task) {
        return handler.post(task);
    }

    /** The colour of the colour resource id, in the context's theme. */
    public static int resolveColor(Context context, int id) {
        return context.getColor(id);
    }

    /**
     * The styled attributes attrs for set, defStyleAttr and defStyleRes. required lists indices of
     * attrs that must be set; a missing one throws.
     */
    public static TypedArray obtainAttrs(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int[] required) {
        TypedArray a = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
        for (int index : required) {
            if (!a.hasValue(index)) {
                a.recycle();
                throw new IllegalArgumentException("The style does not set attribute " + index);
            }
        }
        return a;
    }

    public static boolean equal(Object first, Object second) {
        return equalsSafe(first, second);
    }

    /** Closes closeable after cause was thrown, adding a failure to close to cause. */
    public static void closeWith(AutoCloseable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    /**
     * Closes closeable. With no cause a failure to close is thrown; after cause was thrown it is
     * added to cause instead.
     */
    public static void closeFinally(AutoCloseable closeable, Throwable cause) throws Exception {
        if (cause == null) {
            closeable.close();
        } else {
            closeWith(closeable, cause);
        }
    }

    /** Copies input to its end into output. */
    public static void copyTo(InputStream input, OutputStream output) throws IOException {
        input.transferTo(output);
    }
}
