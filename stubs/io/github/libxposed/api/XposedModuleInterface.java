/*
 * Stand-in for the libxposed API's XposedModuleInterface: the framework's calls into a module and
 * the parameters they bring, with the members the module calls.
 */
package io.github.libxposed.api;

public interface XposedModuleInterface {
    interface PackageReadyParam {
        String getPackageName();
    }

    /** Given before the module is replaced by a new build; it may hand a state on. */
    interface HotReloadingParam {
        void setSavedInstanceState(Object state);
    }

    /** Given to the new build of the module, with the state the old one handed on. */
    interface HotReloadedParam {
        Object getSavedInstanceState();

        String getProcessName();
    }

    default void onPackageReady(PackageReadyParam param) {
    }

    default boolean onHotReloading(HotReloadingParam param) {
        return false;
    }

    default void onHotReloaded(HotReloadedParam param) {
    }
}
