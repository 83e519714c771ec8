/*
 * After AppRobot lays the decor view out, print walks it depth first, and the same view is then
 * drawn into a bitmap sized to the configured qualifiers.
 */
package com.galletia.Age_Calc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (Robolectric is its host here): launches MainActivity, prints the texts on
 * screen and writes the screen to target/screen.png. Run with: mvn -q test -Dtest=StartApp
 * It asserts nothing; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp") // the display that the screen is drawn at
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRobot app = AppRobot.launch();
        View root = app.activity.getWindow().getDecorView();
        AppRobot.layOut(root);
        print(root);
        // The bitmap size matches the w720dp-h1280dp qualifiers; at Robolectric's default density
        // one dp is one pixel, so the drawn screen fills it.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist relative to the working directory, otherwise
        // opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void print(View v) {
        // Returning here skips a hidden view or one with no visible area on screen, along with its
        // whole subtree.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // When the text is empty, the hint is printed in brackets instead, so empty input
            // fields still appear; a view with neither prints nothing.
            String text = t.getText().length() > 0 ? t.getText().toString() : "";
            if (!text.isEmpty()) {
                System.out.println(text);
            } else if (t.getHint() != null) {
                System.out.println("[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
