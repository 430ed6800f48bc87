package com.braridex.photoeditorcollagemakerpro;

import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host setup for the runs and tests, called in the sandbox before the app starts.
 */
final class PhoneHost {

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
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
