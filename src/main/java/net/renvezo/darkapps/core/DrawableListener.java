/*
 * A method bound to its receiver. Kind 0 is DexKitLoader.zipContainsEntry(apkPath, entryName),
 * called through invoke(a, b); kind 1 HookEntry.observeSesameWebView(view), through invoke(view);
 * kind 2 HookEntry.hookMethod(executable, hooker), through hook; kind 3
 * UgreenAppearance.styleCard(drawable), through onDrawable.
 */
package net.renvezo.darkapps.core;

import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Executable;

import net.renvezo.darkapps.HookEntry;
import net.renvezo.darkapps.UgreenAppearance;

/**
 * Each entry point casts receiver to its own type, so calling one that does not match kind throws
 * ClassCastException.
 */
public final class DrawableListener {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final byte kind;

    public DrawableListener(Object receiver, Class owner, String name, String signature, byte kind) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.kind = kind;
    }

    /**
     * Both arguments are cast to String, and the result of zipContainsEntry is answered boxed.
     */
    public Object invoke(Object first, Object second) {
        return ((DexKitLoader) receiver).zipContainsEntry((String) first, (String) second);
    }

    /**
     * The view is cast to WebView, so a non-WebView throws ClassCastException.
     */
    public void invoke(Object view) {
        ((HookEntry) receiver).observeSesameWebView((WebView) view);
    }

    /**
     * The executable and hooker are forwarded unchanged to the entry's own hookMethod.
     */
    public void hook(Executable executable, XposedInterface.Hooker hooker) {
        ((HookEntry) receiver).hookMethod(executable, hooker);
    }

    /**
     * The drawable goes straight to styleCard, with nothing answered back.
     */
    public void onDrawable(Drawable drawable) {
        ((UgreenAppearance) receiver).styleCard(drawable);
    }
}
