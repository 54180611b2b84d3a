/*
 * Makes an upload copy of an image file. It reads the size, picks a power-of-two sample and
 * decodes, then writes JPEG at quality 80 into a new cache file, or copies the raw bytes when
 * decoding fails.
 */
package com.galroto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galroto.MyApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpHelper {
	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 把图片缩到最长边不超过MAX_SIDE并存成JPEG副本，返回副本路径（原文件不动，副本由调用者删除）。
	 * 不能解码为图片时原样复制。
	 */
	public static String compressImageFromFile(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		opts.inSampleSize = 1;
		// Halves until the longest side fits. For example, 4000x3000 goes through 1, 2 and 4 and
		// decodes at about 1000x750, so the result can be well under 1280.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE)
			opts.inSampleSize *= 2;
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(srcPath, opts);

		// nanoTime keeps names apart when several images are prepared one after another.
		File out = new File(MyApplication.getContext().getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
		FileOutputStream fos = null;
		FileInputStream in = null;
		try {
			fos = new FileOutputStream(out);
			if (bmp != null) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				// Recycled right after writing, since only the file is kept.
				bmp.recycle();
			} else {
				in = new FileInputStream(srcPath);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; )
					fos.write(buf, 0, n);
				in.close();
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes both streams if an exception skipped the close calls above; closing an
			// already closed stream again has no effect.
			closeQuietly(in);
			closeQuietly(fos);
		}
		// The path is returned whether or not an IOException was caught.
		return out.getPath();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
