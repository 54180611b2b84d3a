/*
 * Decodes the image from the iamge_uri extra once in onCreate and keeps it for the OK handler. A
 * failed decode closes the screen at once. OK takes the largest centred square, writes it as JPEG
 * at quality 90 and returns its file Uri. Cancel and a successful save both finish, while a failed
 * save leaves the screen open.
 */
package com.galroto.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galroto.util.FileUtil;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪头像（android.intent.action.CROP）：显示 iamge_uri 的图片，确定时把居中的正方形存为 FileUtil 的图片文件，
 * 以 crop_image_uri 返回其 Uri；取消不返回结果
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/**
	 * Non-null whenever onClick can run, because onCreate finishes when decoding gave nothing.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		try {
			InputStream in = getContentResolver().openInputStream((Uri) getIntent().getParcelableExtra("iamge_uri"));
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// decodeStream returns null for data it cannot decode, and an IOException also leaves
		// bitmap null. Either way the screen closes.
		if (bitmap == null) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// The square side is the shorter edge. For example, 800×600 gives n = 600, an x offset
			// of 100 and a y offset of 0.
			int n = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - n) / 2, (bitmap.getHeight() - n) / 2, n, n);
			File f = FileUtil.getImageFile();
			try {
				FileOutputStream fos = new FileOutputStream(f);
				square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				// The result is set only after the file is written and closed.
				setResult(RESULT_OK, new Intent().putExtra("crop_image_uri", Uri.fromFile(f)));
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtil.showLongToast(this, "保存图片失败");
				// Returns before finish, so the screen stays open for another try.
				return;
			}
		}
		// Reached by cancel and by a successful save. Cancel sets no result.
		finish();
	}
}
