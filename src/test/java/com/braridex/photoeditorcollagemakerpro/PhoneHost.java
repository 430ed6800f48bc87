package com.braridex.photoeditorcollagemakerpro;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Host setup for the runs and tests: Retrofit hands its answers to the main thread, as on a phone,
 * only when java.vm.name is "Dalvik"; Robolectric keeps the JVM's name. Call it in the sandbox
 * before the app makes its Retrofit client.
 */
final class PhoneHost {

    static void retrofitOnMainThread() {
        new OkHttpClient(); // OkHttp keeps the JVM's own platform (sockets, TLS)
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
