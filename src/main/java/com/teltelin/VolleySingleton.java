/*
 * Holds one process-wide Volley RequestQueue and ImageLoader, created lazily by the first
 * getInstance call. The queue is built from the application context, and addToRequestQueue tags
 * every request before adding it.
 */
package com.teltelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton instance;
    private ImageLoader imageLoader;
    /**
     * Only the first caller's context is kept, and later callers' contexts are ignored.
     */
    private Context context;
    private RequestQueue requestQueue;
    private VolleySingleton (Context context) {
        this.context = context;
        // requestQueue is still null here, so getRequestQueue creates it before the ImageLoader
        // needs it.
        this.requestQueue = getRequestQueue();
        this.imageLoader = new ImageLoader(this.requestQueue, new VolleyImageCache());
    }

    /**
     * synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag){
        // Volley can cancel queued requests by tag, for example all requests tagged with one URL.
        request.setTag(tag);
        getRequestQueue().add(request);
    }


    private static class VolleyImageCache implements ImageLoader.ImageCache {
        private final LruCache<String, Bitmap> cache;

        private VolleyImageCache() {
            // sizeOf is not overridden, so the limit counts entries: at most 20 bitmaps, whatever
            // their byte size.
            this.cache = new LruCache<>(20);
        }

        @Override
        public final Bitmap getBitmap(String url) {
            return this.cache.get(url);
        }

        @Override
        public final void putBitmap(String url, Bitmap bitmap) {
            this.cache.put(url, bitmap);
        }
    }
}
