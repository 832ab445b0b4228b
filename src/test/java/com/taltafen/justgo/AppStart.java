/*
 * Relies on JobTest's helpers. settle lets pending server answers arrive, next takes the pending
 * intent and builds that activity, and printTexts walks the final view tree depth-first.
 */
package com.taltafen.justgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;

/**
 * The app's start (not part of the test suite): launches the MAIN/LAUNCHER activity of the
 * manifest against the server replacement, follows the screens it opens, saves the screen on top
 * to target/start.png and prints its visible texts.
 */
public class AppStart extends JobTest {

    @Test
    public void start() throws Exception {
        // Takes the launcher intent from the package manager instead of naming an activity, so the
        // run starts wherever the manifest points.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity top = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        settle();
        // A screen can start its successor through itself or through the application context, so
        // both queues are checked; next() reads the activity's queue first and clears both.
        while (shadowOf(top).peekNextStartedActivity() != null || shadowOf(app()).peekNextStartedActivity() != null) {
            top = next(top);
            settle();
        }
        View root = top.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + top.getClass().getSimpleName());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are not printed, so each printed line is a non-empty visible text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
