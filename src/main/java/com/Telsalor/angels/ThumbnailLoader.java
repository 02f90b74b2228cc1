/*
 * Serves decoded asset thumbnails through one process-wide instance. load answers from an LRU
 * memory cache at once; on a miss it queues a decode on a single background thread and posts back
 * to the main thread, which caches the drawable and hands it to the target. Callers must show a
 * returned drawable themselves and leave a null return to the target.
 */
package com.Telsalor.angels;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset thumbnails in the background and keeps them in a memory cache.
 */
public class ThumbnailLoader {
    private static final String TAG = "ThumbnailLoader";
    private static ThumbnailLoader instance;

    private final Context context;
    /**
     * One thread, so thumbnails decode one at a time in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Counted in KB to match the budget: a 360×360 ARGB_8888 bitmap is 518400
                    // bytes, about 506 KB.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ThumbnailLoader(Context context) {
        this.context = context;
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        // Rebuilt when the application context differs from the stored one, so a new Application
        // gets a fresh cache and executor; only the application context is ever stored.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ThumbnailLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail at once; else returns null and hands the decoded thumbnail to
     * the target later, on the main thread.
     */
    public BitmapDrawable load(final String assetName, final ImageTarget target) {
        BitmapDrawable cached = cache.get(assetName);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(assetName)) {
                    final BitmapDrawable drawable =
                            new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                    // Cache and target are touched only on the main thread. Two misses for the
                    // same asset both decode, and the later put replaces the earlier; after an
                    // IOException the target is never called.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cache.put(assetName, drawable);
                            target.setDrawable(drawable);
                        }
                    });
                } catch (IOException ex) {
                    Log.w(TAG, "Cannot read " + assetName, ex);
                }
            }
        });
        return null;
    }
}
