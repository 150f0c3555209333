/*
 * Runs one Robolectric test whose body is the walk from the launcher activity to whatever screen
 * the app settles on. It keeps polling the main looper for a fixed time and builds each activity
 * that the current one starts. When time runs out it prints the last activity's visible view tree
 * and, under native graphics, draws it into a PNG.
 */
package com.lorlazo.keyanzhushou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * Starts the program as its host does: mvn -q test -Dtest=Launch [-Drobolectric.graphicsMode=NATIVE].
 * Runs the backend stand-in unless app.api.base is set, starts the launcher activity, follows the
 * screens it opens, and prints the view tree of the one it ends on (NATIVE: also target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        // try-with-resources skips close for a null resource, so only a Backend created here is
        // closed on exit.
        try (Backend backend = System.getProperty("app.api.base") == null ? new Backend() : null) {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest's launcher entry for this package.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The wait is read from the launch.wait system property in milliseconds (default
            // 4000). The loop always runs the whole period, even if no new screen starts.
            long end = System.currentTimeMillis() + Long.getLong("launch.wait", 4000);
            while (System.currentTimeMillis() < end) {
                Support.idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Intents without an explicit component are ignored, since there is no class to
                // build.
                if (next != null && next.getComponent() != null) {
                    // The new activity replaces the one being polled; earlier activities are left
                    // as they are.
                    activity = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("=== " + activity.getClass().getName() + " ===");
            StringBuilder sb = new StringBuilder();
            dump(root, "", sb);
            System.out.print(sb);
            // Only native graphics draw real pixels, so the screenshot is skipped in other modes.
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
                // Uses the root's laid-out size; a root with zero width or height would make
                // createBitmap throw.
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: target/screen.png");
            }
        }
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append(indent).append(v.getClass().getSimpleName());
        // A positive id excludes View.NO_ID (-1).
        if (v.getId() > 0) {
            try {
                // Ids that are not resource entries, such as generated ones, make
                // getResourceEntryName throw; such views are then printed without a name.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        // Each child level is indented by two more spaces.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
