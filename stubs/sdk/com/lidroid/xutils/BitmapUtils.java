/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils), not the real library: shows images from
 * http(s) URLs or local file paths on views. A display puts the loading image on the view, then
 * loads on a background thread (from the memory cache, the disk cache in the app's cache folder,
 * or the source), decodes scaled to the screen, and reports to its callback on the main thread
 * (DefaultBitmapLoadCallBack when none is given). A view that was given another uri meanwhile is
 * left alone. The caches are shared by every BitmapUtils.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-bitmap");
            t.setDaemon(true);
            return t;
        }
    });
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /** The uri each view was last given (main thread only). */
    private static final Map<View, String> CURRENT = new WeakHashMap<View, String>();

    private final Context context;
    private final File diskCacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = new File(this.context.getCacheDir(), "xBitmapCache");
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        final BitmapDisplayConfig config = new BitmapDisplayConfig();
        final Drawable failed = drawable(loadFailedImage);
        if (uri == null || uri.length() == 0) {
            CURRENT.remove(container);
            cb.onLoadFailed(container, uri, failed);
            return;
        }
        CURRENT.put(container, uri);
        Bitmap cached = MEMORY.get(uri);
        if (cached != null) {
            cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        Drawable loading = drawable(loadingImage);
        if (loading != null) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageDrawable(loading);
            } else {
                container.setBackgroundDrawable(loading);
            }
        }
        cb.onLoadStarted(container, uri, config);
        final Bitmap.Config decodeConfig = bitmapConfig;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                Bitmap bitmap = null;
                try {
                    File file;
                    if (isRemote(uri)) {
                        file = diskFile(uri);
                        if (file.exists()) {
                            from = BitmapLoadFrom.DISK_CACHE;
                        } else {
                            download(uri, file, container, config, cb);
                        }
                    } else {
                        file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
                    }
                    bitmap = decode(file, decodeConfig);
                } catch (IOException e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    MEMORY.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom source = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(CURRENT.get(container))) {
                            return;
                        }
                        CURRENT.remove(container);
                        if (result != null) {
                            cb.onLoadCompleted(container, uri, result, config, source);
                        } else {
                            cb.onLoadFailed(container, uri, failed);
                        }
                    }
                });
            }
        });
    }

    /** Drops every cached image, in memory and on disk. */
    public void clearCache() {
        MEMORY.evictAll();
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Drops the cached image of one uri, in memory and on disk. */
    public void clearCache(String uri) {
        clearMemoryCache(uri);
        clearDiskCache(uri);
    }

    public void clearMemoryCache(String uri) {
        if (uri != null) {
            MEMORY.remove(uri);
        }
    }

    public void clearDiskCache(String uri) {
        if (uri != null && isRemote(uri)) {
            diskFile(uri).delete();
        }
    }

    private Drawable drawable(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isRemote(String uri) {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    private File diskFile(String uri) {
        return new File(diskCacheDir, md5(uri));
    }

    private <T extends View> void download(final String uri, File target, final T container,
                                           final BitmapDisplayConfig config, final BitmapLoadCallBack<T> cb)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() >= 300) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            final long total = conn.getContentLength();
            diskCacheDir.mkdirs();
            File part = new File(target.getPath() + ".part");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                long current = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    if (total > 0) {
                        final long now = current;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (uri.equals(CURRENT.get(container))) {
                                    cb.onLoading(container, uri, config, total, now);
                                }
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                part.delete();
                throw new IOException("cannot store " + target);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Decodes the file, halving its size until it fits within the screen. */
    private Bitmap decode(File file, Bitmap.Config config) {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int max = Math.max(Math.max(dm.widthPixels, dm.heightPixels), 1);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= max || options.outHeight / (sample * 2) >= max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
