package com.braridex.photoeditorcollagemakerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host setup for the runs and tests, called in the sandbox before the app starts, and the waits
 * the tests share.
 */
public final class PhoneHost {

    static void setUp() {
        // Retrofit hands its answers to the main thread, as on a phone, only when java.vm.name is
        // "Dalvik"; Robolectric keeps the JVM's name.
        new OkHttpClient(); // OkHttp keeps the JVM's own platform (sockets, TLS)
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // The blink ad zooms in and out for ever: frames run only when the clock is moved on, so
        // that idling the main looper ends; idle() below moves it on.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper's work for the next frames (a pending layout holds the rest back). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main looper, moving the clock on for delayed results such as Picasso's, until the
     * condition holds; fails after 15 seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits for the activity to start a chooser, checks its title and returns what it offers. */
    public static Intent chooser(Activity activity, String title) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        assertEquals(title, started[0].getStringExtra(Intent.EXTRA_TITLE));
        Intent offered = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(offered);
        return offered;
    }
}
