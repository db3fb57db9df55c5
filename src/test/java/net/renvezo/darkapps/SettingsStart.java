/*
 * Start of the settings app under Robolectric, run by the README's command (not part of the test
 * run): launches the activity the launcher would, or the one named by -Dstart.activity, saves a
 * picture of the screen to target/<ActivityName>.png and prints the texts that show.
 */
package net.renvezo.darkapps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsStart {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        // An empty property means the launcher intent; otherwise the named class in this app is
        // used.
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)
                : new Intent().setClassName(BuildConfig.APPLICATION_ID, name);
        // Class.forName throws if the class is absent, and asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible attaches and lays out the window, so the decor view has a nonzero size for
        // createBitmap.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        String file = "target/" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
        print(root);
    }

    /**
     * Walks depth first and stops at any view that is not shown, since isShown is false for
     * everything under a hidden parent.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
