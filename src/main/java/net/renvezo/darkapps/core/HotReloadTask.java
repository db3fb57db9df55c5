/*
 * Brings the hooks back on the host's main thread after the module was replaced: the new entry
 * takes the host and the state the old one handed on, then a DelayedInjectTask installs the hooks
 * and rebuilds the appearance for the views in args, unless a newer state came first.
 */
package net.renvezo.darkapps.core;

import android.content.Context;

import io.github.libxposed.api.XposedModuleInterface;

import net.renvezo.darkapps.HookEntry;
import net.renvezo.darkapps.SupportedApp;

public final class HotReloadTask implements Runnable {
    public HookEntry entry;
    public Object[] state;
    public XposedModuleInterface.HotReloadedParam param;
    public SupportedApp host;
    public Context context;
    public Object[] args;

    @Override
    public void run() {
        entry.host = host;
        entry.packageMatched = true;
        entry.savedState = state;
        DelayedInjectTask inject = new DelayedInjectTask();
        inject.hookEntry = entry;
        inject.expectedArgs = state;
        inject.context = context;
        inject.args = args;
        entry.mainHandler.post(inject);
    }
}
