/*
 * Loads bitmaps by URL off the main thread and hands them to an ImageCallback. A request first
 * checks the shared in-memory soft-reference cache, then, on a new worker thread, an optional file
 * cache, and last the network. A downloaded result is written to the file cache when it is set up
 * and kept in memory when the caller asks.
 */
package com.galroto.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步下载图片，可缓存到内存和文件，结果在主线程回调
 */
public class AsyncImageLoader {
	/**
	 * Static, so every loader instance shares it; soft references let the system reclaim bitmaps
	 * under memory pressure, after which the entry simply misses.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private Handler handler;
	private boolean bCache2File = false;
	private String strCachedDir;

	public interface ImageCallback {
		public void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	public AsyncImageLoader(Context context) {
		// Callbacks posted through this handler run on the main thread of the given context.
		handler = new Handler(context.getMainLooper());
	}

	public void setCache2File(boolean flag) {
		bCache2File = flag;
	}

	public void setCachedDir(String dir) {
		strCachedDir = dir;
	}

	public void downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
		SoftReference<Bitmap> ref = imageCache.get(url);
		// A memory hit calls back at once on the caller's own thread rather than through the
		// handler.
		if (cache2Memory && ref != null && ref.get() != null && !ref.get().isRecycled()) {
			callback.onImageLoaded(ref.get(), url);
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap bmp = load(url);
				if (cache2Memory && bmp != null) {
					imageCache.put(url, new SoftReference<Bitmap>(bmp));
				}
				handler.post(new Runnable() {
					public void run() {
						// bmp is null when the download or decode failed, so callbacks must handle
						// a null bitmap.
						callback.onImageLoaded(bmp, url);
					}
				});
			}
		}.start();
	}

	// 先读文件缓存，没有再从网络下载
	private Bitmap load(String url) {
		File f = null;
		if (bCache2File && strCachedDir != null) {
			// The name is the hex form of the URL's hash code, so the same URL always maps to the
			// same file; a negative hash gives eight hex digits in two's complement.
			f = new File(strCachedDir, "img_" + Integer.toHexString(url.hashCode()));
			if (f.exists()) {
				Bitmap bmp = BitmapFactory.decodeFile(f.getPath());
				// A file that fails to decode falls through to a fresh download, which then
				// overwrites it.
				if (bmp != null) {
					return bmp;
				}
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				InputStream in = conn.getInputStream();
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			byte[] data = out.toByteArray();
			// f is set only when file caching is on and a directory was given, so only then are
			// the raw bytes saved.
			if (f != null) {
				FileOutputStream fos = new FileOutputStream(f);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
