/*
 * Runs the app headless under Robolectric from a main method. It starts the ride-API server, runs
 * one JUnit test that launches the manifest's launcher activity, prints every visible non-empty
 * text and saves a PNG of the window. The output path passes from main into the test as a system
 * property, and the process exit code reports whether the test passed.
 */
package com.syvabex.surgenow_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ride.RideApiServer;

/**
 * The start command: runs the app in Robolectric, its host. It starts the ride-API stand-in, launches the
 * manifest's launcher activity as Android would, prints what the screen shows and writes a PNG of it.
 */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        // The sandbox loads its own copy of this class, so the path goes through a system property.
        System.setProperty("launcher.png", args.length > 0 ? args[0] : "screen.png");
        // The server runs for the whole JUnit run and is stopped before failures are printed and
        // the process exits.
        RideApiServer server = RideApiServer.start();
        Result result = new JUnitCore().run(Screen.class);
        server.stop();
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // System.exit ends the process even if other threads are still running; 0 means the test
        // passed and 1 that it failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics make draw() render real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Screen {
        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // Asks the package manager for the launcher intent, as the home screen would; its
            // component names the activity class to load.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity from create to visible, so the decor view has a width and
            // height before it is drawn.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            View screen = activity.getWindow().getDecorView();
            System.out.println("Screen: " + launcher.getSimpleName());
            print(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("launcher.png"))) {
                // PNG is lossless, so the quality value 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG: " + System.getProperty("launcher.png"));
        }

        private static void print(View view) {
            // An invisible or gone view hides its whole subtree, so neither the view nor its
            // children are printed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Buttons extend TextView, so their labels print too, in depth-first child order.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
