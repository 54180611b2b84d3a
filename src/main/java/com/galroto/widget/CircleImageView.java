/*
 * Clips normal ImageView drawing to a shape inside the padding. By default the shape is a centred
 * circle whose diameter is the shorter side. After setRadius it is a rounded rectangle with that
 * corner radius.
 */
package com.galroto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 裁成圆形的 ImageView；setRadius 后改为该半径的圆角 */
public class CircleImageView extends ImageView {
	/**
	 * -1 means circle; setRadius(0) gives square corners.
	 */
	private int mRadius = -1;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRadius(int radius) {
		mRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		mPath.reset();
		if (mRadius < 0)
			mPath.addCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2, Path.Direction.CW);
		else
			mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// save and restore keep the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
