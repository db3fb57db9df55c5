/*
 * Stand-in for the libxposed service library (io.github.libxposed:service, not served): the
 * framework's service as the module app sees it once bound. The framework is a host program and is
 * not rebuilt; whoever plays its part constructs this with the binder and the metadata it reports.
 */
package io.github.libxposed.service;

import android.os.IBinder;

public class XposedService {
    private final IBinder binder;
    private final int apiVersion;
    private final String frameworkName;
    private final long frameworkVersionCode;

    public XposedService(IBinder binder, int apiVersion, String frameworkName, long frameworkVersionCode) {
        this.binder = binder;
        this.apiVersion = apiVersion;
        this.frameworkName = frameworkName;
        this.frameworkVersionCode = frameworkVersionCode;
    }

    public IBinder asBinder() {
        return binder;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public String getFrameworkName() {
        return frameworkName;
    }

    public long getFrameworkVersionCode() {
        return frameworkVersionCode;
    }
}
