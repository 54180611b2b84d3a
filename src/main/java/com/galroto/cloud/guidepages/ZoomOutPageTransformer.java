/*
 * Page transformer that shrinks pages to no less than 85% and fades them to no less than half
 * alpha as they move off center; pages more than one page away are hidden.
 */
package com.galroto.cloud.guidepages;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时缩小并淡出离开的页面
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setAlpha(0);
			return;
		}
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float vMargin = view.getHeight() * (1 - scale) / 2;
		float hMargin = view.getWidth() * (1 - scale) / 2;
		view.setTranslationX(position < 0 ? hMargin - vMargin / 2 : -hMargin + vMargin / 2);
		view.setScaleX(scale);
		view.setScaleY(scale);
		// Alpha maps scale 0.85 to 1 linearly onto 0.5 to 1; e.g. position 0.1 gives scale 0.9 and
		// alpha 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67.
		view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
