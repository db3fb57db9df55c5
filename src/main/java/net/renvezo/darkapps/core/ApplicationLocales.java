/*
 * Static wrappers that take a LocaleManager passed as Object and read or replace the application
 * locale list; any other type fails the cast.
 */
package net.renvezo.darkapps.core;

import android.app.LocaleManager;
import android.os.LocaleList;

public abstract class ApplicationLocales {

    public static LocaleList getApplicationLocales2(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales2(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
