/*
 * The SESAME classes that DexKitProviderTest's host APK names, as the host's class loader holds
 * them: the home screen and the appearance state that it writes the bars from.
 */
package co.candyhouse.app;

public class SesameActivity {
    public static final class Appearance {
        final boolean dark;
        final Integer cover;

        public Appearance(boolean dark, int statusBar, int navigationBar, Integer cover) {
            this.dark = dark;
            this.cover = cover;
        }
    }

    public void appearance(Appearance appearance) {
    }
}
