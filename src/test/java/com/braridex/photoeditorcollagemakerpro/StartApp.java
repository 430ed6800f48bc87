/*
 * Runs the app's launcher screen inside Robolectric as a plain program rather than as part of a
 * test run. main hands the class to JUnitCore, and JUnitCore runs start() under the runner named
 * in @RunWith. start() has a fixed order: it starts the content server, routes traffic through it,
 * calls PhoneHost.setUp, then builds the activity. It then waits for the ad area, prints the
 * screen's texts, renders the screen to a PNG and stops the server last. Each failure trace goes
 * to stderr, and the exit status reports success or failure.
 */
package com.braridex.photoeditorcollagemakerpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (a launcher, not a test: `mvn test` does not run it; `./start` does). Serves
 * stubs/content/ with stubs/ContentServer, points this JVM's proxies at it, launches the launcher
 * activity SelectBeautyImage in Robolectric, prints the texts on the screen and saves a picture of
 * it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        // Running through JUnitCore rather than calling start() directly gives the method the
        // Android environment, qualifiers and native graphics set on the class.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when start() passed, so a caller can check it after reading
        // the traces printed above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // stubs/ContentServer is in the default package, so it is reached by name.
        Object server = Class.forName("ContentServer").getMethod("start", File.class, int.class)
                .invoke(null, new File("stubs/content"), 0);
        // The proxy is set before the activity is built, so anything the activity fetches while
        // starting up goes to the served content.
        server.getClass().getMethod("useAsProxy").invoke(server);
        PhoneHost.setUp();
        SelectBeautyImage activity = Robolectric.buildActivity(SelectBeautyImage.class).setup().get();
        // The loop keeps idling while adLayout is still null, or while it is visible but adImage
        // has no background yet. It ends on either outcome or at the 30 s deadline, and the real
        // sleep gives other threads time to work.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && (activity.adLayout == null
                || activity.adLayout.getVisibility() == View.VISIBLE && activity.adImage.getBackground() == null)) {
            PhoneHost.idle();
            Thread.sleep(50);
        }
        // One last pass runs whatever the final loop iteration posted before the screen is read.
        PhoneHost.idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(screen);
        // This repeats the loop's exit test, so after a timeout with no icon loaded the line
        // reports the ad as hidden.
        boolean adShown = activity.adLayout != null && activity.adLayout.getVisibility() == View.VISIBLE
                && activity.adImage.getBackground() != null;
        System.out.println(adShown ? "  [blink ad: icon from the feed, zooming in and out]" : "  [blink ad: hidden]");

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
        server.getClass().getMethod("stop").invoke(server);
    }

    private static void print(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, and empty texts print
        // nothing, so the output lists only what can show. The walk goes depth-first in child
        // order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
