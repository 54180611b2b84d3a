/*
 * Draws two round-capped arcs in the centred square of the view: a gray 270° track and a red arc
 * over it whose sweep is that percent of 270°.
 */
package com.galroto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 百分比表盘：灰色 270° 底弧上按百分比画出彩色弧 */
public class PanelView extends View {
	private float mPercent;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** percent 取 0～100 */
	public void setPercent(float percent) {
		// Values out of range are clamped; 120 draws as 100.
		mPercent = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		mPaint.setStrokeWidth(stroke);
		mRect.set(0, 0, size, size);
		mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		// Insetting by half the stroke keeps the thick line inside the square.
		mRect.inset(stroke / 2, stroke / 2);
		mPaint.setColor(0xFFE5E5E5);
		// Angles run clockwise from 3 o'clock, so 135° is bottom-left and the sweep ends
		// bottom-right, leaving the gap at the bottom. At 50 percent the red arc sweeps 135° and
		// ends at the top.
		canvas.drawArc(mRect, 135, 270, false, mPaint);
		mPaint.setColor(0xFFFF6256);
		canvas.drawArc(mRect, 135, 270 * mPercent / 100, false, mPaint);
	}
}
