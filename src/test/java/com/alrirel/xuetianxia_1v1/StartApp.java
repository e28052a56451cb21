/*
 * Starts whatever activity the manifest marks as the launcher, so the code names no screen, and
 * waits for its startup work and server calls to finish. It then draws the activity window and any
 * dialog still showing into one bitmap and writes it out. TestServer.start has to come first so
 * the server is running and Config.API_SERVER is set before the activity's first requests. settle
 * runs the main looper for about a second while answers arrive, and the later two-second idle then
 * runs work posted with delays.
 */
package com.alrirel.xuetianxia_1v1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start (`mvn test -Dtest=StartApp`): starts the server stand-in, points the app's
 * settings at it, starts the launcher that the manifest declares as the host does, and draws the
 * screen it reaches, with a showing dialog on top, into target/screenshots/start.png. It clicks
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestServer.start();
        // Resolved from the manifest's launcher entry; if no activity is declared as one, this is
        // null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view has a size by the time it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        // With the qualifiers above (360 × 640 dp at xxhdpi, three pixels per dp) the display is
        // 1080 × 1920 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        // A dialog has its own window, so the activity's decor view does not contain it and it has
        // to be drawn over the picture separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Imitates the dim behind a dialog: a dimAmount of 0.6 gives an alpha of (int) (255 ×
            // 0.6) = 153 of black.
            canvas.drawARGB((int) (255 * dialog.getWindow().getAttributes().dimAmount), 0, 0, 0);
            // Centres the dialog window, so a dialog 900 px wide on a 1080 px screen is shifted 90
            // px to the right.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screenshots/start.png");
        // The path is relative to the process's working directory, and mkdirs creates the folders
        // if they don't exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
