/*
 * Decodes a drawable resource off the main thread at a reduced sample size. The ImageView is held
 * weakly, so a view gone before decoding ends is simply not updated.
 */
package com.galroto.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 在后台解码图片资源后显示到ImageView。execute(资源id, 需要的宽, 需要的高)，按需要的宽高缩小取样
 */
public class BitmapResWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;
	private final Resources res;

	public BitmapResWorkerTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
		res = imageView.getResources();
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass fills only outWidth and outHeight, without decoding pixels.
		BitmapFactory.decodeResource(res, params[0], opts);
		opts.inSampleSize = 1;
		// Doubles the sample while one more halving still meets both required sizes. For example,
		// 2000x1000 with 400x300 required stops at 2, giving 1000x500, because the next step would
		// give a height of 250, below 300.
		while (opts.outWidth / (opts.inSampleSize * 2) >= params[1] && opts.outHeight / (opts.inSampleSize * 2) >= params[2])
			opts.inSampleSize *= 2;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, params[0], opts);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewReference.get();
		// bitmap is null when decoding failed, and the view keeps its old image.
		if (imageView != null && bitmap != null)
			imageView.setImageBitmap(bitmap);
	}
}
