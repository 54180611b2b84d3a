/*
 * Shows a skin photo comparison in one ImageView. Two downloaded images are scaled and merged, so
 * the left part comes from the first image and the rest from the second, split at batteryLevel
 * percent of the width. updateView picks the case. For two distinct remote URLs it downloads the
 * left image, whose callback posts message 0. dispatchHandler then downloads the right image,
 * whose callback posts message 1, which runs compose. bmpLeft, bmpRight and bmpResult are shared
 * between these steps and freed by resetRes.
 */
package com.galroto.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseFragment;
import com.galroto.util.DisplayImageOptionsMgr;
import com.wmw.c.R;

public class MaskFragment extends BaseFragment {
	private final String TAG = "MaskFragment";
	/**
	 * Percentage of the result width taken by the left image; with a 540-wide result and 50, the
	 * split falls at x=270. It is read only when compose runs.
	 */
	public int batteryLevel = 50;

	private View viewRoot;
	private ImageView resultView = null;
	/**
	 * Created once at bmpLeft's size and reused by later compose calls until resetRes drops it.
	 */
	private Bitmap bmpResult;
	private Bitmap bmpRight = null;
	private Bitmap bmpLeft = null;

	/**
	 * Empty means unset: updateView returns at once while either is empty, so the call in
	 * onCreateView only draws if both were assigned earlier.
	 */
	public String strRightImgUrl = "";
	public String strLeftImgUrl = "";

	private AsyncImageLoader loader;

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewRoot = inflater.inflate(R.layout.fragment_main, container, false);
		initHandler();

		getCommonViewOpt().initLoadingDlg(viewRoot.getContext());
		resultView = (ImageView) viewRoot.findViewById(R.id.showResult);
		Bundle argments = getArguments();
		// A "file" argument switches to single-image mode and skips the comparison entirely.
		if (argments != null && argments.containsKey("file")) {
			String strImgUrl = argments.getString("file");
			showSingleImage(strImgUrl);
			return viewRoot;
		}
		updateView(true);
		return viewRoot;
	}

	/**
	 * Creates the loader lazily, once, and only after the view exists, since it needs a Context;
	 * downloads are cached as files in the app cache directory.
	 */
	private void initLoader() {
		if (null != viewRoot && loader == null) {
			loader = new AsyncImageLoader(viewRoot.getContext());
			loader.setCache2File(true);
			loader.setCachedDir(viewRoot.getContext().getCacheDir()
					.getAbsolutePath());
		}
	}

	public void showSingleImage(String strPath) {
		ImageLoader.getInstance().displayImage(strPath, resultView);
	}

	/**
	 * bReload true downloads both images again; false recomposes from the bitmaps already held,
	 * which draws only if both are still loaded, otherwise compose just logs.
	 */
	public void updateView(boolean bReload) {
		if (strLeftImgUrl.equals("") || strRightImgUrl.equals("")) {
			return;
		}

		// A local left image is shown alone, and held bitmaps are recycled first since no
		// comparison follows.
		if (strLeftImgUrl.startsWith("file://")) {
			resetRes();
			showSingleImage(strLeftImgUrl);
			return;
		}

		// Identical URLs need no merge, so the image is displayed directly without a loading
		// placeholder.
		if (strLeftImgUrl.equals(strRightImgUrl)) {
			ImageLoader.getInstance().displayImage(
					strLeftImgUrl,
					resultView,
					DisplayImageOptionsMgr
							.getOptionsWithoutImageOnLoading());
			return;
		}

		if (bReload) {
			loadSkinImage(strLeftImgUrl, true);
		} else {
			compose();
		}
	}

	/**
	 * Runs on message 0, after bmpLeft is stored, and starts the right-image download, chaining
	 * the two loads so compose sees both.
	 */
	private void showLeft() {
		loadSkinImage(strRightImgUrl, false);
	}

	private void showRight() {
		compose();
	}

	/**
	 * The loading dialog is shown for each download but dismissed once, after message 1. A null
	 * bitmap is replaced by the pictures_no image, unless the fragment is detached and
	 * decodeResource also gives null.
	 */
	private void loadSkinImage(String imgUrl, final boolean bLeft) {
		if (null != imgUrl && null != viewRoot) {
			getCommonViewOpt().showLoadingDlg();

			initLoader();
			loader.downloadImage(imgUrl, false,
					new AsyncImageLoader.ImageCallback() {
						public void onImageLoaded(Bitmap bitmap, String imageUrl) {
							if (null != bitmap) {
								if (bLeft) {
									bmpLeft = transImg(bitmap);
								} else {
									bmpRight = transImg(bitmap);
								}
							} else {
								if (bLeft) {
									bmpLeft = transImg(decodeResource(R.mipmap.pictures_no));
								} else {
									bmpRight = transImg(decodeResource(R.mipmap.pictures_no));
								}
							}

							if (bLeft) {
								getHandler().sendEmptyMessage(0);
							} else {
								getHandler().sendEmptyMessage(1);
							}
						}
					});
		}
	}

	// 调整图片渲染
	private Bitmap transImg(Bitmap img) {
		Bitmap imgOut = null;
		if (null != img) {
			// Each factor maps the source onto half of 1080x1920; e.g. a 1080-wide source gives
			// 0.5 and a 270-wide one gives 2.0, so the output is about 540x960 whatever the aspect
			// ratio.
			float scaleWidth = ((float) 1080 / img.getWidth()) / 2;
			float scaleHeight = ((float) 1920 / img.getHeight()) / 2;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
			imgOut = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
					img.getHeight(), matrix, false);
			// The input is recycled, so callers must not touch it afterwards. An input already at
			// 540x960 comes back as the output itself and is kept.
			if (imgOut != img)
				img.recycle();
		}
		return imgOut;
	}

	private Bitmap decodeResource(int id) {
		Bitmap bmpRet = null;

		// Returns null while the fragment is not attached, since getResources needs an attached
		// fragment; transImg then returns null too.
		if (isAdded()) {
			bmpRet = BitmapFactory.decodeResource(getResources(), id);
		}
		return bmpRet;
	}

	private void compose() {
		// Both sources must exist and not be recycled; otherwise the call only logs and the view
		// keeps its current image.
		if (null == bmpLeft || bmpLeft.isRecycled()) {
			Log.e(TAG, "compose ERROR: bmpLeft is not valuable");
		} else if (null == bmpRight || bmpRight.isRecycled()) {
			Log.e(TAG, "compose ERROR: bmpRight is not valuable");
		} else {
			if (null == bmpResult) {
				bmpResult = Bitmap.createBitmap(bmpLeft.getWidth(),
						bmpLeft.getHeight(), Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(bmpResult);

			// 画上背景色
			canvas.drawColor(Color.BLACK);

			// 画上左边
			canvas.drawBitmap(bmpLeft, 0.0f, 0.0f, null);
			// 画上右边
			int nLeftWidth = bmpResult.getWidth() * batteryLevel / 100;
			// The same rectangle is used as source and destination, so the right image is copied
			// unscaled from x=nLeftWidth to its right edge; e.g. 540 wide at 50 percent covers x
			// 270 to 540.
			canvas.drawBitmap(bmpRight,
					new Rect(nLeftWidth, 0, bmpRight.getWidth(),
							bmpRight.getHeight()),
					new Rect(nLeftWidth, 0, bmpRight.getWidth(),
							bmpRight.getHeight()), new Paint(
							Paint.FILTER_BITMAP_FLAG));

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			resultView.setImageBitmap(bmpResult);
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	/**
	 * Recycles every held bitmap when the fragment is destroyed.
	 */
	public void onDestroy() {
		super.onDestroy();

		releaseRes();
	}

	private void resetRes() {
		if (null != resultView) {
			resultView.setImageBitmap(null);
		}

		// Each bitmap is set to null after recycling, so compose and later resets treat it as
		// absent.
		if (null !=bmpResult && !bmpResult.isRecycled()) {
			bmpResult.recycle();
			bmpResult = null;
		}

		if (null != bmpRight && !bmpRight.isRecycled()) {
			bmpRight.recycle();
			bmpRight = null;
		}

		if (null != bmpLeft && !bmpLeft.isRecycled()) {
			bmpLeft.recycle();
			bmpLeft = null;
		}
	}

	private void releaseRes() {
		if (null != resultView) {
			resultView.setImageBitmap(null);
		}

		resetRes();
		System.gc();
	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void dispatchHandler(Message msg) {
		// 0 follows the left download and 1 the right one; other codes are ignored.
		switch (msg.what) {
		case 0:
			showLeft();
			break;
		case 1:
			showRight();
			getCommonViewOpt().dismissLoadingDlg();
			break;
		}
	}
}
