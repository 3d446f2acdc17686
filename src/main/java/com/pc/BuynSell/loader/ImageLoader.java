/*
 * Serves a URL from an in-memory LRU cache. On a miss, a small background pool reads a saved copy
 * from disk, or downloads it over HTTP first, then decodes it downscaled and caches it. The bitmap
 * is posted to the main thread, where a per-view map of the last requested URL decides whether the
 * view still gets it. The memory cache and pool are static, so every ImageLoader instance shares
 * them, while each instance keeps its own view map and folder reference.
 */
package com.pc.BuynSell.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Lazy image loader: memory cache, then a file cache in the app's cache folder, then the network.
 * Bitmaps are set on the UI thread, and only if the view still wants that URL.
 */
public class ImageLoader {

	private static final int MAX_SIDE = 512;

	/**
	 * The budget is an eighth of the heap limit, in bytes, matching sizeOf in bytes. Example: a 64
	 * MB limit gives 8,388,608 bytes, room for two 1000x750 ARGB_8888 bitmaps at 3,000,000 bytes
	 * each but not three.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * Three daemon threads, so queued downloads never keep the JVM from exiting.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Weak keys let a discarded view be collected without anyone removing its entry.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the null check, so a null request still replaces the view's earlier URL
		// (the stored text becomes "null"), and that earlier load's late result is then dropped.
		imageViews.put(imageView, String.valueOf(url));
		if (url == null) {
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = getBitmap(url);
				if (b == null) {
					return;
				}
				// Cached before posting, so a later request for this URL hits memory even when
				// this view has moved on.
				memoryCache.put(url, b);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled view asks for another URL by now.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(b);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// Named by the URL's hash code, so the same URL finds the same file again in later runs
		// and skips the download.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!f.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				conn.disconnect();
			} catch (Exception e) {
				// Removes the partial file, so the next request downloads again instead of
				// decoding a truncated copy.
				f.delete();
				return null;
			}
		}
		// Decode at a power-of-two reduction that keeps both sides near MAX_SIDE.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int scale = 1;
		// Example: a 2000x1500 file passes at scale 1, since 1000 and 750 both reach 512. It then
		// stops at 2, since 2000/4 is 500, so the decode gives 1000x750.
		while (o.outWidth / (scale * 2) >= MAX_SIDE && o.outHeight / (scale * 2) >= MAX_SIDE) {
			scale *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off and this pass reads pixels.
		o = new BitmapFactory.Options();
		o.inSampleSize = scale;
		Bitmap b = BitmapFactory.decodeFile(f.getPath(), o);
		if (b == null) {
			// An undecodable file is removed, so the next request fetches it again.
			f.delete();
		}
		return b;
	}
}
