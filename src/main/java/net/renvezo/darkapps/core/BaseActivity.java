/*
 * Base of the settings screens: a plain platform Activity under AppTheme, to which the
 * application's DynamicColorCallbacks add the dynamic colour overlay before creation.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;

public class BaseActivity extends Activity {
}
