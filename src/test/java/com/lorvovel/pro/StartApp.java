/*
 * Builds the camera activity with native graphics, so drawing gives real pixels, waits half a
 * second of real time, and drains the main looper so the camera thread's first results appear. It
 * then prints every visible text on the screen, saves the window as target/screen.png, and tears
 * the activity down.
 */
package com.lorvovel.pro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app: `mvn -q test -Dtest=StartApp` prints the camera screen's texts and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        // The camera runs on its own thread, so real time must pass before idling the looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View decor = controller.get().getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor view's size after layout; drawing the view into it captures
        // the whole window.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
        // Tearing down releases the camera before the test ends.
        controller.pause().stop().destroy();
    }

    /**
     * Walks the view tree depth first and prints the text of every shown TextView, or its hint
     * when the text is empty.
     */
    private static void print(View v) {
        if (v instanceof TextView && v.isShown()) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("[" + text + "]");
            }
        }
        // The loop condition stops at leaf views, because only a ViewGroup has children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
