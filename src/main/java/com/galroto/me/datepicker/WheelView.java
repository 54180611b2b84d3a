/*
 * A wheel picker that draws adapter item views in a vertical strip, with the current item centred
 * between two grey lines. Only the current item and three neighbours on each side are kept, in an
 * off-screen LinearLayout that is rebuilt whenever the current item or the adapter data changes.
 * That layout is drawn shifted by a drag offset. Dragging moves the offset and steps the current
 * item at each half row; releasing animates the offset back to zero, and a short tap reports the
 * tapped index.
 */
package com.galroto.me.datepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示 5 项，中间一项为当前项；上下拖动切换，松手后对齐，点击某项时通知点击监听。
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter mAdapter;
	private int currentItem;
	/**
	 * Drag shift of the drawn items in pixels, held within plus or minus half a row; a positive
	 * value moves the items down.
	 */
	private float offset;
	private float lastY;
	/**
	 * Y at touch-down, used on release to tell a tap from a drag.
	 */
	private float downY;
	private final LinearLayout itemsLayout;
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(0xFFCCCCCC);
	}

	/**
	 * The observer moves from the old adapter to the new one, so only the current adapter's
	 * changes rebuild the wheel. The adapter must not be null, and currentItem is kept rather than
	 * reset.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(dataObserver);
		mAdapter = adapter;
		adapter.registerDataSetObserver(dataObserver);
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range indexes and the current index are ignored without notice, so listeners hear
		// only real changes.
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		// Listeners run before the rebuild, and getCurrentItem already returns the new value.
		for (OnWheelChangedListener l : changingListeners)
			l.onChanged(this, old, index);
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/** 重建当前项上下各 VISIBLE_ITEMS/2+1 项，多出的一项供拖动时露出 */
	private void rebuild() {
		itemsLayout.removeAllViews();
		if (mAdapter != null && mAdapter.getItemsCount() > 0) {
			// half is 3, so seven views are built for indexes currentItem-3 to currentItem+3, and
			// the middle one, child 3, is the current item.
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				View v = i >= 0 && i < mAdapter.getItemsCount() ? mAdapter.getItem(i, null, itemsLayout)
						: mAdapter.getEmptyItem(null, itemsLayout);
				// 没有空白项时用不可见的第一项占位
				if (v == null) {
					v = mAdapter.getItem(0, null, itemsLayout);
					v.setVisibility(INVISIBLE);
				}
				itemsLayout.addView(v);
			}
		}
		// Lays out the items at once at the current width, so itemHeight and onDraw work before
		// the next layout pass.
		measureItems(getWidth());
		requestLayout();
		invalidate();
	}

	private void measureItems(int width) {
		// Width is fixed to the view's and height is unbounded, so the layout takes the full
		// height of all seven items.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	private int itemHeight() {
		// The height of child 3, the current item, is used as the height of every row. It is zero
		// when there are no adapter items.
		return itemsLayout.getChildCount() == 0 ? 0 : itemsLayout.getChildAt(VISIBLE_ITEMS / 2 + 1).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureItems(width);
		// Asks for five rows within the parent's limits, e.g. 5 × 40 = 200 px with 40 px rows.
		setMeasuredDimension(width, resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float center = getHeight() / 2f;
		canvas.save();
		// Child 3 starts 3h down the layout, so shifting by center - 3.5h puts its middle on the
		// view's centre. E.g. h 40 and height 200 give a shift of -40, which places child 3 from
		// 80 to 120.
		canvas.translate(0, center - h * (VISIBLE_ITEMS / 2 + 1.5f) + offset);
		itemsLayout.draw(canvas);
		canvas.restore();
		// The two lines frame the current item's row.
		canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
		canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = itemHeight();
		// Without an adapter or measured rows there is nothing to drag, so the event is not
		// consumed.
		if (mAdapter == null || h == 0)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingStarted(this);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半项即换当前项，两端不再越过
			while (offset > h / 2f && currentItem > 0) {
				// Taking off a full row keeps the drawing in place while the current item moves by
				// one. E.g. with h 40, an offset of 25 becomes -15 and the previous item becomes
				// current.
				offset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -h / 2f && currentItem < mAdapter.getItemsCount() - 1) {
				offset += h;
				setCurrentItem(currentItem + 1);
			}
			// At either end the loops stop, so this clamp is what keeps the first or last item
			// from being dragged more than half a row past the centre.
			offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Movement of less than the touch slop counts as a tap.
			if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				// Counts rows from the centre and rounds. E.g. height 200, h 40 and a tap at y 185
				// give round(2.125) = 2, which means currentItem + 2.
				int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / h);
				// Taps on the blank rows past either end report nothing.
				if (index >= 0 && index < mAdapter.getItemsCount())
					for (OnWheelClickedListener l : clickingListeners)
						l.onItemClicked(this, index);
			}
			// Eases the offset from its current value back to 0 in 150 ms. Scroll-finished
			// listeners run when it ends, after any tap has been reported.
			ValueAnimator anim = ValueAnimator.ofFloat(offset, 0).setDuration(150);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					offset = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					for (OnWheelScrollListener l : scrollingListeners)
						l.onScrollingFinished(WheelView.this);
				}
			});
			anim.start();
			break;
		}
		// Once an adapter with rows is set, every event is consumed, so the view receives the
		// whole gesture.
		return true;
	}
}
