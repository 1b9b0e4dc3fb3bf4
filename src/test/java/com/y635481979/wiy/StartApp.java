/*
 * Launches the home screen once against whatever server wiy.url.base names, without the stub
 * server setup of ScreenTestBase. It records what that screen shows as a list of texts and as a
 * PNG file.
 */
package com.y635481979.wiy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.y635481979.wiy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (see README): launches MainActivity against the server named by the
 * wiy.url.base setting, prints what the home screen shows and saves a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A hundred rounds move the looper's clock 2 s while about 3 s of real time pass for
        // replies; no request tracking is used, unlike settle.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Home screen: " + ScreenTestBase.texts(root));
        // The bitmap takes the laid-out size of the decor view, set by the 400 by 1400 dp
        // qualifiers; the target directory must already exist for the file to open.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
