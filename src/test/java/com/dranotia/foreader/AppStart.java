/*
 * Boots the app the way the launcher does and records what it shows: SplashActivity, its first-run
 * dialog, then MainActivity built from the Intent the splash queued. Native graphics mode and the
 * fixed screen qualifiers make the drawing real, so the saved picture reflects the actual layout.
 */
package com.dranotia.foreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: boots the app from its launcher against the book-server stand-in, agrees to
 * the first-run dialog, prints the texts of the screen it reaches and saves a picture of it as
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog does not show right after setup, so the looper runs until one exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog agree = ShadowDialog.getLatestDialog();
        System.out.println("== " + splash.getClass().getSimpleName() + ": " + texts(agree.getWindow().getDecorView()));
        agree.findViewById(R.id.btnAgree).performClick();
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Waits until more than eight visible texts show before anything is printed.
        waitUntil(() -> texts(main).size() > 8);
        // Half a second of real time lets io threads finish. The always-true waitUntil then idles
        // the looper once to deliver what they posted.
        Thread.sleep(500);
        waitUntil(() -> true);
        System.out.println("== " + main.getClass().getSimpleName() + ": " + texts(main));
        View root = main.getWindow().getDecorView();
        // Uses the decor view's measured size: 360x640 dp at xhdpi's density of 2 gives 720x1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
