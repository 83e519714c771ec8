/*
 * Clicks a screenshot button and checks that the toolbar is hidden during capture and shown again
 * 100 ms later. It then expects exactly one non-empty .jpg in the screenshot folder and uses the
 * CustomDialogSS buttons to check the view and share intents.
 */
package com.galletia.Age_Calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galletia.Age_Calc.Dilog.CustomDialogSS;

import java.io.File;

/** Takes and shares a screenshot, the same way on every result panel. */
final class ScreenshotCheck {
    private ScreenshotCheck() {
    }

    static void takeAndShare(AppRobot app, View button) {
        File folder = new File(app.activity.getExternalFilesDir(null), "My Age Calculator/Screenshot");
        app.click(button);
        assertEquals(View.GONE, app.activity.findViewById(R.id.toolbar1).getVisibility());
        app.idleFor(100);
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.toolbar1).getVisibility());
        // Expecting exactly one file assumes the folder was empty before the click; if the folder
        // was never made, listFiles returns null and the length check throws.
        File[] shots = folder.listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);

        CustomDialogSS dialog = (CustomDialogSS) AppRobot.dialog();
        app.click(dialog.findViewById(R.id.btnView));
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        app.click(dialog.findViewById(R.id.btnShare));
        Intent share = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galletia.Age_Calc.provider", stream.getAuthority());
    }
}
