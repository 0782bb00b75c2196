// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapUtils: loads an image from an http(s) URL or a file
// path on a worker thread, keeps it in a memory cache and a disk cache folder (no size limit on disk),
// and shows it on the main looper: on an ImageView as its bitmap, on any other view as its background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.WeakHashMap;

public class BitmapUtils {
    private final Context context;
    private final String diskCachePath;
    private final LruCache<String, Bitmap> memoryCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The last uri asked for each view, so a late answer for a recycled view is dropped. */
    private final WeakHashMap<View, String> pending = new WeakHashMap<View, String>();
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;
    private BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

    /** memoryCacheSize is in kilobytes; diskCacheSize is not enforced. */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context;
        this.diskCachePath = diskCachePath;
        this.memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024 + 1;
            }
        };
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig config) {
        displayConfig = config;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        final BitmapDisplayConfig config = displayConfig;
        pending.put(container, uri);
        Bitmap cached = memoryCacheEnabled && uri != null ? memoryCache.get(uri) : null;
        if (cached != null) {
            show(container, cached, null);
            return;
        }
        show(container, null, config.getLoadingDrawable());
        new Thread(new Runnable() {
            public void run() {
                final Bitmap bitmap = load(uri, config);
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (uri != pending.get(container))
                            return;
                        pending.remove(container);
                        if (bitmap != null && memoryCacheEnabled)
                            memoryCache.put(uri, bitmap);
                        show(container, bitmap, config.getLoadFailedDrawable());
                    }
                });
            }
        }).start();
    }

    private void show(View container, Bitmap bitmap, Drawable drawable) {
        if (bitmap != null && container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
            return;
        }
        if (bitmap != null)
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (drawable == null)
            return;
        if (container instanceof ImageView)
            ((ImageView) container).setImageDrawable(drawable);
        else
            container.setBackground(drawable);
    }

    /** Decoded image, scaled down to the config's max size, or null when it cannot be read. */
    private Bitmap load(String uri, BitmapDisplayConfig config) {
        try {
            byte[] data = read(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            BitmapSize max = config.getBitmapMaxSize();
            int sample = 1;
            while (max != null && (options.outWidth / sample > max.getWidth() || options.outHeight / sample > max.getHeight()))
                sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            options.inPreferredConfig = config.getBitmapConfig();
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] read(String uri) throws IOException {
        if (!uri.startsWith("http://") && !uri.startsWith("https://"))
            return readFile(new File(uri));
        File cacheFile = new File(diskCachePath, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
        if (diskCacheEnabled && cacheFile.isFile())
            return readFile(cacheFile);
        byte[] data = HttpUtils.get(uri);
        if (diskCacheEnabled) {
            try {
                FileOutputStream out = new FileOutputStream(cacheFile);
                out.write(data);
                out.close();
            } catch (IOException e) {
                // the image is still shown without its disk copy
            }
        }
        return data;
    }

    private static byte[] readFile(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        } finally {
            in.close();
        }
    }
}
