/*
 * Builds three image option sets once, all from the same cached() base, and hands out the shared
 * instances. Every caller therefore gets the same placeholders and cache settings.
 */
package com.galroto.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wmw.c.R;

/**
 * ImageLoader显示参数：都缓存在内存和磁盘中
 */
public class DisplayImageOptionsMgr {
	/**
	 * One placeholder serves for loading, an empty URI and failure alike.
	 */
	private static final DisplayImageOptions defaultOptions = cached().showImageOnLoading(R.mipmap.pictures_no)
			.showImageForEmptyUri(R.mipmap.pictures_no).showImageOnFail(R.mipmap.pictures_no).build();
	private static final DisplayImageOptions headOptions = cached().showImageOnLoading(R.mipmap.default_user_icon)
			.showImageForEmptyUri(R.mipmap.default_user_icon).showImageOnFail(R.mipmap.default_user_icon).build();
	/** 加载时保留原来的图片 */
	private static final DisplayImageOptions withoutImageOnLoading = cached()
			.showImageForEmptyUri(R.mipmap.pictures_no).showImageOnFail(R.mipmap.pictures_no).build();

	private static DisplayImageOptions.Builder cached() {
		// EXIF orientation is applied. RGB_565 uses two bytes per pixel with no alpha, half of
		// ARGB_8888, so transparency is lost.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static DisplayImageOptions getDefaultOptions() {
		return defaultOptions;
	}

	/** 用户头像 */
	public static DisplayImageOptions getDisplayHeadOptions() {
		return headOptions;
	}

	public static DisplayImageOptions getOptionsWithoutImageOnLoading() {
		return withoutImageOnLoading;
	}
}
