/*
 * Returns a new, not yet created JPEG path named by the current millisecond, in internal storage
 * when getExternalFilesDir returns null.
 */
package com.galroto.util;

import android.content.Context;
import android.os.Environment;

import com.galroto.MyApplication;

import java.io.File;

public class FileUtil {

	/**
	 * 新的图片文件（相机、裁剪等可写入的应用外部图片目录，不可用时用内部目录）
	 */
	public static File getImageFile() {
		Context c = MyApplication.getContext();
		File dir = c.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null)
			dir = c.getFilesDir();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
