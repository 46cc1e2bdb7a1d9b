package com.amazon.mosaic.android.components.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * Provides a shared Volley request queue and an image loader with an in-memory bitmap cache.
 * API for fetching images.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    private ImageLoader mImageLoader = null;
    private RequestQueue mRequestQueue = null;

    /**
     * Holds the singleton instance, which is created lazily on the first call to getInstance().
     */
    public static class SingletonHelper {
        private static final ImageUtils INSTANCE = new ImageUtils();

        private SingletonHelper() {
        }
    }

    /**
     * A private constructor, because this is a singleton object (its instance is a static field in the SingletonHelper
     * class).
     */
    private ImageUtils() {
    }

    /**
     * Get singleton instance.
     */
    public static ImageUtils getInstance() {
        return ImageUtils.SingletonHelper.INSTANCE;
    }

    /**
     * Get singleton ImageLoader instance.
     */
    public ImageLoader getImageLoader(Context context) {
        // The context is used only on the first call; later calls return the same loader whatever
        // context is passed.
        if (mImageLoader == null) {
            mRequestQueue = this.getRequestQueue(context);
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                // Without a sizeOf override, LruCache counts entries, so this holds up to 100
                // bitmaps regardless of their byte size.
                private final LruCache<String, Bitmap> mCache = new LruCache<>(100);

                @Override
                public Bitmap getBitmap(String url) {
                    return mCache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    mCache.put(url, bitmap);
                }
            });
        }

        return mImageLoader;
    }

    /**
     * Get singleton RequestQueue instance, started on first creation.
     */
    public RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            // Only the application context's cache directory is used; the singleton keeps no
            // context.
            Context applicationContext = context.getApplicationContext();
            BaseHttpStack stack = new HurlStack();
            Network network = new BasicNetwork(stack);
            File cacheDir = new File(applicationContext.getCacheDir(), "volley");
            Cache cache = new DiskBasedCache(cacheDir);
            RequestQueue queue = new RequestQueue(cache, network);
            // The queue is started once here and is not stopped by this class.
            queue.start();
            mRequestQueue = queue;
        }
        return mRequestQueue;
    }
}
